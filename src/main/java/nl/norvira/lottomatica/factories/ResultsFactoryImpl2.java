/*
 * Fetches the numbers of one draw as JSON: getResultsFeed posts the given date to a results
 * endpoint, and getResults(String) turns the reply into the List<String[]> shape the HTML factory
 * produces. Entries come in a fixed order: one array per wheel, then at most one array of
 * diecielotto winning numbers, then the special number on its own. Network failures escape as
 * IOException. A malformed or empty reply is only logged and returns the entries parsed so far.
 * getResults(Document) does no work and returns null, so results come only through the date
 * variant.
 */
package nl.norvira.lottomatica.factories;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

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
import org.jsoup.nodes.Document;

/**
 * JSON-based implementation of a ResultsFactory
 */
public class ResultsFactoryImpl2 implements ResultsFactory {

    private static final String EXTRACTIONS_URL = System.getProperty("lottomatica.url", "https://www.lottomaticaitalia.it") + "/gdl/estrazioni-e-vincite/estrazioni-del-lotto.json";


    @Override
    public List<String[]> getResults(String date) throws IOException {

        String jsonText = getResultsFeed(date);

        List<String[]> results = new ArrayList<String[]>();

        try {
            // An empty feed after a non-200 answer makes this throw. The exception is caught below
            // and yields an empty list.
            JSONObject jsonObject = new JSONObject(jsonText);

            // standard draws: wheel name followed by its numbers
            JSONArray estrazioni = jsonObject.getJSONArray("estrazione");
            for (int i = 0; i < estrazioni.length(); i++) {
                // Each wheel array starts with its ruotaExtended name, followed by the numbers in
                // feed order; a wheel with five numbers gives a String[6].
                JSONObject estrazione = (JSONObject)estrazioni.get(i);
                List<String> vals = new ArrayList<String>();
                vals.add(estrazione.getString("ruotaExtended"));
                JSONArray numbers = estrazione.getJSONArray("numeri");
                for (int j = 0; j < numbers.length(); j++) {
                    vals.add(numbers.getString(j));
                }
                results.add(vals.toArray(new String[0]));
            }

            // diecielotto - the top-level list of winning numbers, added only when not empty
            JSONArray dieciLotto = jsonObject.getJSONArray("numeriVincenti");
            if (dieciLotto.length() > 0) {
                List<String> vals = new ArrayList<String>();
                for (int i = 0; i < dieciLotto.length(); i++) {
                    vals.add(dieciLotto.getString(i));
                }
                results.add(vals.toArray(new String[0]));
            }

            // the 'special' number
            String special = jsonObject.getString("numeroSpeciale");
            // When present, the special number is always last, as a one-element array. getString
            // throws JSONException if the key is missing, and the earlier rows are still returned.
            if (special != null) {
                results.add(new String[]{special});
            }

        } catch (JSONException e) {
            // Rows are appended as they are parsed, so a JSON error partway through returns a
            // partial list rather than an empty one.
            Log.e(ResultsFactoryImpl2.class.toString(), e.getMessage());
        }
        return results;
    }

    @Override
    public List<String[]> getResults(Document document) {
        // No HTML parsing happens here; callers always receive null.
        return null;
    }

    /**
     * Posts {"data": date} and returns the reply lines joined without separators. Unlike the
     * calendar request, transport errors are rethrown to the caller. A non-200 status is only
     * logged, and an empty string is returned.
     */
    public String getResultsFeed(String date) throws IOException {
        StringBuilder builder = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(EXTRACTIONS_URL);
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.accumulate("data", date);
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
                Log.e(ExtractionFactoryImpl2.class.toString(), "Failed to download exractions data");
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            // ClientProtocolException extends IOException, so it has to be caught before the
            // broader clause; both are printed and rethrown unchanged.
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } catch (JSONException e) {
            // Only building the request body can raise JSONException here; it is printed, and the
            // empty builder is returned.
            e.printStackTrace();
        } finally {
            // Runs on every path, including the rethrows, and releases the per-call client.
            client.getConnectionManager().shutdown();
        }
        return builder.toString();
    }
}
