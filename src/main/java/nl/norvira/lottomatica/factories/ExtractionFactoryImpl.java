package nl.norvira.lottomatica.factories;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nl.norvira.lottomatica.model.Extraction;
import nl.norvira.lottomatica.model.GetExtractionsResult;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Implementation of a factory that delivers '<link>Extraction</link>s'.
 * <p/>
 */
public class ExtractionFactoryImpl implements ExtractionFactory {

    private static final String TAG = "ExtractionFactoryImpl";

    private static final String EXTRACTIONS_URL = System.getProperty("lottomatica.url", "http://www.lottomaticaitalia.it") + "/lotto/estrazioni/estrazioni_ultime.do";
    private static final String EXTRACTIONS_URL_PREFIX = System.getProperty("lottomatica.url", "http://www.lottomaticaitalia.it") + "/lotto/estrazioni/";
    private static final String MOST_RECENT_EXTRACTION_PREFIX = "ESTRAZIONE - ";
    private static final String ARCHIVED_EXTRACTION_PREFIX = "Estrazione del ";
    private static final String PREV_EXTRACTIONS_ID = "menuLaterale";

    private GetExtractionsResult getExtractionsResult = new GetExtractionsResult();

    @Override
    public GetExtractionsResult getExtractions() {
        // The cache is keyed on the extractions list being null. A failed fetch leaves it null
        // with the exception recorded, so the next call tries again. A successful fetch is
        // returned as-is until resetExtractions() is called.
        if (getExtractionsResult.getExtractions() == null) {
            // initialize connection
            Log.d(TAG, "fetching extractions");
            Connection con = Jsoup.connect(EXTRACTIONS_URL);
            con.timeout(10000);
            int i = 0;
            int maxTries = 3;
            boolean success = false;
            // This makes at most 3 attempts with a 100 ms pause between them. Only an IOException
            // triggers a retry. A parse failure (for example a NullPointerException on a missing
            // element) propagates at once and is not retried.
            while (!success && i < maxTries) {
                i++;
                try {
                    // retrieve the data
                    Document document = con.get();
                    Extraction mostRecentExtraction = getMostRecentExtraction(EXTRACTIONS_URL, document);
                    List<Extraction> archivedExtractions = getArchivedExtractions(document);
                    List<Extraction> extractions = new ArrayList<Extraction>();
                    // The first archived entry is taken to be the same draw as the most recent
                    // one. It gets the results parsed from the main page, and the separately built
                    // most-recent Extraction is discarded. If no archive list exists, that
                    // Extraction is used on its own.
                    if (archivedExtractions.size() > 0) {
                        archivedExtractions.get(0).setResults(mostRecentExtraction.getResults());
                        extractions.addAll(archivedExtractions);
                    } else {
                        extractions.add(mostRecentExtraction);
                    }
                    getExtractionsResult.setExtractions(extractions);
                    success = true;
                } catch (IOException e) {
                    // The exception is stored only after the last attempt. Earlier failures are
                    // dropped silently.
                    if (i == maxTries) {
                        getExtractionsResult.setIoException(e);
                    } else {
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e1) {
                            // well okay, whatever
                        }
                    }
                }
            }
        }
        return this.getExtractionsResult;
    }

    @Override
    public void resetExtractions() {
        this.getExtractionsResult = new GetExtractionsResult();
    }

    /**
     * Returns an <code>Extraction</code> representing the most recent extraction,
     * including its results.
     *
     * @param url      the url of the most recent extraction
     * @param document the JSoup <code>Document</code> representing the main web site data
     * @return the <code>Extraction</code> object
     */
    private Extraction getMostRecentExtraction(String url, Document document) {
        Extraction mostRecentExtraction = new Extraction();
        // This assumes at least one h4 on the page. Otherwise first() yields null and this line
        // throws.
        String name = document.getElementsByTag("h4").first().ownText();
        if (name.startsWith(MOST_RECENT_EXTRACTION_PREFIX)) {
            name = name.substring(MOST_RECENT_EXTRACTION_PREFIX.length());
        }
        mostRecentExtraction.setName(name);
        mostRecentExtraction.setUrl(url);
        // This relies on a ResultsFactory already registered in FactoryRegistry. Its Document
        // overload must parse the page without a network call.
        mostRecentExtraction.setResults(FactoryRegistry.getResultsFactory().getResults(document));
        return mostRecentExtraction;
    }

    /**
     * Returns a list of <code>Extraction</code> objects representing the list of 'previous
     * extractions' on the web site. The first object in the list represents the most recent
     * of these. Note that the <code>results</code> property is NOT populated.
     *
     * @param document the JSoup <code>Document</code> representing the main web site data
     * @return the list of <code>Extraction</code> objects
     */
    private List<Extraction> getArchivedExtractions(Document document) {
        List<Extraction> archivedExtractions = new ArrayList<Extraction>();
        // This requires the element with id PREV_EXTRACTIONS_ID to contain a ul. If either is
        // missing, this line throws.
        Elements as = document.getElementById(PREV_EXTRACTIONS_ID).getElementsByTag("ul").first().getElementsByTag("a");
        for (int i = 0; i < as.size(); i++) {
            Element a = as.get(i);
            Extraction extraction = new Extraction();
            String name = a.ownText();
            if (name.startsWith(ARCHIVED_EXTRACTION_PREFIX)) {
                name = name.substring(ARCHIVED_EXTRACTION_PREFIX.length());
            }
            extraction.setName(name);
            // The href is treated as relative and appended to EXTRACTIONS_URL_PREFIX as-is.
            extraction.setUrl(EXTRACTIONS_URL_PREFIX + a.attr("href"));
            archivedExtractions.add(extraction);
        }
        return archivedExtractions;
    }

}
