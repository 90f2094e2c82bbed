/*
 * Wraps a Properties object by reference, not by copy, so changes the caller makes to it after
 * construction show through getProperties.
 */
package com.telralix.insight.scan.model;

import java.util.Properties;

/**
 * The properties a scan was run with.
 */
public class ScanConfiguration
{

    private Properties properties;

    public ScanConfiguration(Properties properties) {
        this.properties = properties;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }
}
