/*
 * Extends ScanItem with a list of child items, which may themselves be folders or projects,
 * forming the nested tree a scan holds.
 */
package com.telralix.insight.scan.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder found by a scan, holding the items found in it.
 */
public class DirectoryScanItem
    extends ScanItem
{

    private List<ScanItem> items = new ArrayList<ScanItem>();

    /**
     * A folder read from a file without children has no list yet, so one is made here.
     */
    public List<ScanItem> getItems() {
        if (items == null) {
            items = new ArrayList<ScanItem>();
        }
        return items;
    }

    /**
     * Null is accepted and turned into an empty list by the next getItems call.
     */
    public void setItems(List<ScanItem> items) {
        this.items = items;
    }
}
