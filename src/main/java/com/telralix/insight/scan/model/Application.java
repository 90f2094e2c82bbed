/*
 * Plain holder for the id and version of the application a scan belongs to; both start null and
 * are set only through the setters.
 */
package com.telralix.insight.scan.model;

/**
 * The application a scan was made for.
 */
public class Application
{

    private String id;

    private String version;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
