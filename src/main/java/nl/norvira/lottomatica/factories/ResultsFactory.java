package nl.norvira.lottomatica.factories;

import java.io.IOException;
import java.util.List;

import org.jsoup.nodes.Document;

/**
 * Interface of a factory that delivers 'results' (the numbers!)
 *
 */
public interface ResultsFactory {

    /**
     * Retrieves the results for a certain extraction directly from the website.
     *
     * @param url the url of the extraction's page
     * @return a list of numbers, one item per draw
     */
    public List<String[]> getResults(String url) throws IOException;

    /**
     * Extracts the results for a certain extraction from its web site's <code>Document</code>
     * representation. Will not make any network connections.
     *
     * @param document the donwloaded document
     * @return a list of numbers, one item per draw
     */
    public List<String[]> getResults(Document document);
}
