package nl.norvira.lottomatica.model;

import java.io.IOException;
import java.util.List;

/**
 * Result of fetching the list of '<link>Extraction</link>s': the list, or the
 * <code>IOException</code> that stopped the fetch.
 */
public class GetExtractionsResult {
    /**
     * Both fields start null. Nothing here keeps them exclusive, so both getters return null until
     * a setter runs.
     */
    private List<Extraction> extractions;
    private IOException ioException;

    public List<Extraction> getExtractions() {
        return extractions;
    }
    public void setExtractions(List<Extraction> extractions) {
        this.extractions = extractions;
    }

    public IOException getIoException() {
        return ioException;
    }
    public void setIoException(IOException ioException) {
        this.ioException = ioException;
    }
}
