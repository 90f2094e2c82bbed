/*
 * Root of the model that the scan reader and writers work on: it holds the format version, the
 * application, the configuration properties, the top-level item tree, the repository and a
 * summary. Only the version and the item list have starting values; the other parts start null
 * until set.
 */
package com.telralix.insight.scan.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The results of one scan: what ran it, how it was configured, the items found and a summary.
 */
public class Scan
{

    /**
     * The scan file format version that new scans carry.
     */
    public static final String CURRENT_VERSION = "1";

    /**
     * A new Scan carries CURRENT_VERSION; setVersion can replace it, and nothing here checks the
     * value.
     */
    private String version = CURRENT_VERSION;

    private Application application;

    private ScanConfiguration configuration;

    private List<ScanItem> items = new ArrayList<ScanItem>();

    private Repository repository;

    private ScanSummary summary;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public ScanConfiguration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(ScanConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * A scan read from a file without items has no list yet, so one is made here.
     */
    public List<ScanItem> getItems() {
        if (items == null) {
            items = new ArrayList<ScanItem>();
        }
        return items;
    }

    /**
     * Null is accepted; the next getItems call replaces it with an empty list.
     */
    public void setItems(List<ScanItem> items) {
        this.items = items;
    }

    public Repository getRepository() {
        return repository;
    }

    public void setRepository(Repository repository) {
        this.repository = repository;
    }

    public ScanSummary getSummary() {
        return summary;
    }

    public void setSummary(ScanSummary summary) {
        this.summary = summary;
    }
}
