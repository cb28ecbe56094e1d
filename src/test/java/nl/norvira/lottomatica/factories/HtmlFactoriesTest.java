/*
 * Tests the HTML-reading ExtractionFactoryImpl and ResultsFactoryImpl as FactoryRegistry holds
 * them. register() runs before each test and is called again in the middle of a test to restore
 * the registry after it has been cleared. The tests check the format and order of the draw list,
 * that the newest draw's results come from the page already read, that the list is cached until
 * resetExtractions(), and that an older draw's HTML results match the JSON results of
 * ResultsFactoryImpl2.
 */
package nl.norvira.lottomatica.factories;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.List;

import nl.norvira.lottomatica.model.Extraction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The HTML factories, registered as a caller joins them, against the lottery site stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HtmlFactoriesTest {

    private final ExtractionFactoryImpl extractionFactory = new ExtractionFactoryImpl();

    @Before
    public void register() {
        FactoryRegistry.setExtractionFactory(extractionFactory);
        FactoryRegistry.setResultsFactory(new ResultsFactoryImpl());
    }

    /**
     * Turns a name such as "30/03/2024" into "20240330", so comparing strings compares dates.
     */
    private static String key(Extraction extraction) {
        String[] date = extraction.getName().split("/");
        return date[2] + date[1] + date[0];
    }

    @Test
    public void listsTheDrawsNewestFirstWithTheNewestResults() throws IOException {
        List<Extraction> extractions = extractionFactory.getExtractions().getExtractions();
        assertEquals(10, extractions.size());
        for (int i = 0; i < extractions.size(); i++) {
            assertTrue(extractions.get(i).getName().matches("\\d\\d/\\d\\d/\\d{4}"));
            // A strictly greater key means newest first and no repeated date.
            assertTrue(i == 0 || key(extractions.get(i - 1)).compareTo(key(extractions.get(i))) > 0);
        }
        // the newest draw's results come from the page already read, not from another request
        FactoryRegistry.setResultsFactory(null);
        List<String[]> results = extractions.get(0).getResults();
        // 13 lists: 11 wheels of a name plus five numbers, then the 20 numbers of 10eLotto split
        // into two rows of ten.
        assertEquals(13, results.size());
        assertEquals(6, results.get(0).length);
        assertEquals(10, results.get(11).length);

        register();
        // The same list comes back until resetExtractions() makes the next call build a new one.
        assertSame(extractions, extractionFactory.getExtractions().getExtractions());
        extractionFactory.resetExtractions();
        assertNotSame(extractions, extractionFactory.getExtractions().getExtractions());
    }

    @Test
    public void anOlderDrawHasTheResultsTheSiteDrewForItsDate() throws IOException {
        // Index 3 is not the newest draw, so its results must come through the registered results
        // factory.
        Extraction older = extractionFactory.getExtractions().getExtractions().get(3);
        List<String[]> page = older.getResults();
        List<String[]> json = new ResultsFactoryImpl2().getResults(key(older));
        for (int i = 0; i < 11; i++) {
            assertArrayEquals(json.get(i), page.get(i));
        }
        // The page splits the 20 numbers of 10eLotto over two rows, while the JSON gives them as
        // one array, so the rows are joined before the comparison.
        String[] diecielotto = new String[20];
        System.arraycopy(page.get(11), 0, diecielotto, 0, 10);
        System.arraycopy(page.get(12), 0, diecielotto, 10, 10);
        assertArrayEquals(json.get(11), diecielotto);
    }

    /**
     * ResultsFactoryImpl takes a full page address, unlike ResultsFactoryImpl2, which takes a
     * yyyyMMdd key.
     */
    @Test(expected = IOException.class)
    public void aDrawTheSiteDoesNotKnowThrows() throws IOException {
        // Sunday 31 March 2024: no draw
        new ResultsFactoryImpl().getResults(System.getProperty("lottomatica.url") + "/lotto/estrazioni/estrazione.do?data=20240331");
    }
}
