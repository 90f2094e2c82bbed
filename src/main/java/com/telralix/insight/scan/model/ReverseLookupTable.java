/*
 * Keeps a HashMap from name hash to name; add fills it and lookup reads it, with no check on
 * either string.
 */
package com.telralix.insight.scan.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the sha1 of a name, as held in {@link ScanItem#getNameSha1()} for items whose path is
 * withheld, back to that name.
 */
public class ReverseLookupTable
{

    private Map<String, String> names = new HashMap<String, String>();

    /**
     * Adding a hash that is already present replaces its name, so the last add wins.
     */
    public void add(String nameSha1, String name) {
        names.put(nameSha1, name);
    }

    /**
     * @return the name whose sha1 is given, or {@code null} if the table does not hold it.
     */
    public String lookup(String nameSha1) {
        return names.get(nameSha1);
    }
}
