/*
 * Holds one ExtractionFactory and one ResultsFactory in static fields so any code can reach them.
 * Each getter returns null until its setter has run, and ExtractionFactoryImpl gets its results
 * factory from here.
 */
package nl.norvira.lottomatica.factories;

/**
 * Registry for end-user-facing factories, e.g. the <code>ExtractionFactory</code>.
 *
 */
public class FactoryRegistry {

    private static ExtractionFactory extractionFactory;
    private static ResultsFactory resultsFactory;

    public static void setResultsFactory(ResultsFactory resultsFactory) {
        FactoryRegistry.resultsFactory = resultsFactory;
    }

    public static ResultsFactory getResultsFactory() {
        return resultsFactory;
    }

    public static void setExtractionFactory(ExtractionFactory extractionFactory) {
        FactoryRegistry.extractionFactory = extractionFactory;
    }

    public static ExtractionFactory getExtractionFactory() {
        return extractionFactory;
    }
}
