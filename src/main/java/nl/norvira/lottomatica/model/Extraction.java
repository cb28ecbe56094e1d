package nl.norvira.lottomatica.model;

import java.io.IOException;
import java.util.List;

import nl.norvira.lottomatica.factories.FactoryRegistry;

/**
 * Encapsulates the data on a particular extractions. A getter is used to get the extractions
 * from the web. A exception can occur since we use HTTP. The extractions are then retrieved from another
 * page and stored. This allows to show the name of the extractions without loading all the data from the
 * network.
 */
public class Extraction {
    private String name;
    private String url;
    private List<String[]> results;

    public Extraction(String name, String url, List<String[]> results) {
        this.name = name;
        this.url = url;
        this.results = results;
    }

    /**
     * Leaves url and results null, so getResults would ask the factory with a null URL.
     */
    public Extraction() {
        this("", null, null);
    }

    public String getName() {
        return name;
    }
    public void setName(String naam) {
        this.name = naam;
    }

    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Loads results lazily on first call and caches them, so a later call makes no network
     * request; passing null to setResults makes the next call fetch again.
     */
    public List<String[]> getResults() throws IOException {
        if (results == null) {
            results = FactoryRegistry.getResultsFactory().getResults(getUrl());
        }
        return results;
    }
    public void setResults(List<String[]> results) {
        this.results = results;
    }

    @Override
    public boolean equals(Object o) {
        boolean equals;
        if (o != null && o instanceof Extraction) {
            Extraction extraction = (Extraction)o;
            // Equality is decided by the URL alone. A null URL in either object throws
            // NullPointerException, and hashCode is not overridden to match.
            equals = extraction.getUrl().equals(getUrl());
        } else {
            equals = false;
        }
        return equals;
    }
}
