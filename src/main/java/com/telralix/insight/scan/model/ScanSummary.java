/*
 * Holds client text and a list of addresses for the scan; the list starts empty and is never null
 * when read through the getter.
 */
package com.telralix.insight.scan.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Facts about the machine and client that ran a scan.
 */
public class ScanSummary
{

    private String clientInfo;

    private List<String> ipAddresses = new ArrayList<String>();

    public String getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(String clientInfo) {
        this.clientInfo = clientInfo;
    }

    /**
     * A summary read from a file without addresses has no list yet, so one is made here.
     */
    public List<String> getIpAddresses() {
        if (ipAddresses == null) {
            ipAddresses = new ArrayList<String>();
        }
        return ipAddresses;
    }

    /**
     * Null is accepted; getIpAddresses then supplies a new empty list on its next call.
     */
    public void setIpAddresses(List<String> ipAddresses) {
        this.ipAddresses = ipAddresses;
    }
}
