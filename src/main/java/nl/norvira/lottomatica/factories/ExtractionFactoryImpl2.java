/*
 * Lists the draw dates of the current month by posting the year and month as JSON to a calendar
 * endpoint and turning the returned array of day numbers into Extraction objects without results.
 * getExtractions builds the list once and keeps it in extractionsResult, and later calls return
 * that same object until resetExtractions swaps in an empty one. getCalendarFeed does the network
 * work and catches its checked exceptions, so a failure ends as an empty or partial string. The
 * JSON parse in getExtractions then turns that string into a stored IOException. A system property
 * can replace the host part of the URL.
 */
package nl.norvira.lottomatica.factories;

import android.text.format.Time;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nl.norvira.lottomatica.model.Extraction;
import nl.norvira.lottomatica.model.GetExtractionsResult;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON-based implementation of an ExtractionFactory.
 */
public class ExtractionFactoryImpl2 implements ExtractionFactory {

    private static final String CALENDAR_URL = System.getProperty("lottomatica.url", "https://www.lottomaticaitalia.it") + "/gdl/estrazioni-e-vincite/calendario-estrazioni-del-lotto.json";

    /**
     * Cache shared by both public methods; a null extraction list means either nothing has been
     * loaded yet or the last load failed.
     */
    private GetExtractionsResult extractionsResult = new GetExtractionsResult();

    @Override
    public GetExtractionsResult getExtractions() {
        if (extractionsResult.getExtractions() == null) {

            List<Extraction> extractions = new ArrayList<Extraction>();

            Time now = new Time();
            now.setToNow();

            // Time.month counts from 0, so month index 2 becomes "03"; both the request and the
            // built names use this two-digit form.
            String month = String.format(Locale.US, "%02d", now.month + 1); // January is 0
            String year = String.valueOf(now.year);

            String calendarFeed = getCalendarFeed(month, year);

            try {
                JSONArray extractionDays = new JSONArray(calendarFeed);
                // Walks the day array from its last element to its first, so the list holds the
                // days in reverse feed order: a feed of [3, 7] yields day 07 before day 03.
                for (int i = extractionDays.length() - 1; i >= 0; i--) {
                    String day = String.format(Locale.US, "%02d", extractionDays.getInt(i));
                    // The name is day/month/year and the second argument is year, month and day
                    // joined. Day 7 of month "03" in year Y gives "07/03/Y" and "Y0307". Results
                    // stay null here.
                    Extraction extraction = new Extraction(day + "/" + month + "/" + year, year + month + day, null);
                    extractions.add(extraction);
                }
                extractionsResult.setExtractions(extractions);
            } catch (JSONException e) {
                Log.e(ExtractionFactoryImpl2.class.toString(), e.getMessage());
                // A failed download yields an empty string, which JSONArray rejects, so the
                // network problem surfaces here as an IOException. The extraction list stays null,
                // so the next call tries again.
                extractionsResult.setIoException(new IOException(e.getMessage()));
            }
        }
        return extractionsResult;
    }

    @Override
    public void resetExtractions() {
        extractionsResult = new GetExtractionsResult();
    }

    /**
     * Posts {"anno": year, "mese": month} and joins the response lines without separators. A
     * non-200 status or a caught exception leaves the builder empty or partly filled, and that
     * text is returned instead of an error.
     */
    public String getCalendarFeed(String month, String year) {
        StringBuilder builder = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(CALENDAR_URL);
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.accumulate("anno", year);
            requestBody.accumulate("mese", month);
            StringEntity se = new StringEntity(requestBody.toString());
            httpPost.setEntity(se);
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");
            HttpResponse response = client.execute(httpPost);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            } else {
                Log.e(ExtractionFactoryImpl2.class.toString(), "Failed to download calender data");
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // A new client is created on each call, so its connection manager is shut down here
            // whether or not the request succeeded.
            client.getConnectionManager().shutdown();
        }
        return builder.toString();
    }

}
