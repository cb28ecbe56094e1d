package nl.norvira.lottomatica.factories;

import nl.norvira.lottomatica.model.GetExtractionsResult;

/**
 * Interface for a factory that delivers '<link>Extraction</link>s'.
 *
 */
public interface ExtractionFactory {

    /**
     * Delivers a <code>GetExtractionsResult</code> that contains a list of all available '<link>
     * Extraction</link>s. Makes a network connection to obtain the data.
     * @return the result
     */
    public GetExtractionsResult getExtractions();

    /**
     * Resets any previous state, forcing a new network connection to be made when
     * getExtractions() is called the next time.
     */
    public void resetExtractions();
}
