/*
 * Reads draw numbers out of an HTML results page with Jsoup. getResults(String) downloads the page
 * and hands it to getResults(Document); when the URL is null it returns an empty list without any
 * network call, and download errors pass to the caller. The Document variant fills one list in two
 * passes. It first adds a String[6] for each data row of the first table under the element with id
 * mainColMain. It then adds a String[10] for each data row of the first table in that element's
 * diecielottoHomeBox.
 */
package nl.norvira.lottomatica.factories;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Factory for 'results' as defined by <code>Extraction</code>.
 *
 */
public class ResultsFactoryImpl implements ResultsFactory {

    private static final String TAG = "ResultsFactoryImpl";

    @Override
    public List<String[]> getResults(String url) throws IOException {
        Log.d(TAG, "fetching results for " + url);
        List<String[]> results;
        if (url != null) {
            Document document = Jsoup.connect(url).get();
            results = getResults(document);
        } else {
            results = new ArrayList<String[]>();
        }
        return results;
    }

    @Override
    public List<String[]> getResults(Document document) {

        List<String[]> results = new ArrayList<String[]>();

        // standard draws (one number per value)
        Element div = document.getElementById("mainColMain");
        Elements trs = div.getElementsByTag("table").first().getElementsByTag("tbody").first().getElementsByTag("tr");
        for (int i = 0; i < trs.size(); i++) {
            Element tr = trs.get(i);
            Elements tds = tr.getElementsByTag("td");
            // Rows with no td cells, such as header rows, are skipped. A row with fewer cells than
            // slots leaves the trailing entries null.
            if (tds.size() > 0) {
                String[] values = new String[6];
                for (int j = 0; j < tds.size(); j++) {
                    Element td = tds.get(j);
                    values[j] = td.ownText();
                }
                results.add(values);
            }
        }

        // the special 'diecielotto' numbers - one set for the whole draw
        div = div.getElementsByAttributeValue("class", "diecielottoHomeBox").first();
        // The search starts from the mainColMain element, so the diecielotto box must sit inside
        // it; its rows follow all standard rows in the list.
        trs = div.getElementsByTag("table").first().getElementsByTag("tbody").first().getElementsByTag("tr");
        for (int i = 0; i < trs.size(); i++) {
            Element tr = trs.get(i);
            Elements tds = tr.getElementsByTag("td");
            if (tds.size() > 0) {
                String[] values = new String[10];
                for (int j = 0; j < tds.size(); j++) {
                    Element td = tds.get(j);
                    values[j] = td.ownText();
                }
                results.add(values);
            }
        }
        return results;
    }
}
