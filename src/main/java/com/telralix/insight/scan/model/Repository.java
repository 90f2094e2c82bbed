/*
 * Plain holder for five strings describing the repository a scan covered: manager, id, name,
 * format and proxy URL. None is checked or derived; each is null until set, and Scan refers to one
 * of these through its repository field.
 */
package com.telralix.insight.scan.model;

/**
 * The repository a scan was made of.
 */
public class Repository
{

    private String manager;

    private String id;

    private String name;

    private String format;

    private String proxyUrl;

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getProxyUrl() {
        return proxyUrl;
    }

    public void setProxyUrl(String proxyUrl) {
        this.proxyUrl = proxyUrl;
    }
}
