/*
 * A tree node: each dependency holds its id, whether it is direct, and a list of its own
 * dependencies, which may nest to any depth.
 */
package com.telralix.insight.scan.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A dependency, direct or not, with the dependencies it brings in turn.
 */
public class Dependency
{

    private String id;

    private boolean direct;

    private List<Dependency> dependencies = new ArrayList<Dependency>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isDirect() {
        return direct;
    }

    public void setDirect(boolean direct) {
        this.direct = direct;
    }

    /**
     * A dependency read from a file without children has no list yet, so one is made here.
     */
    public List<Dependency> getDependencies() {
        if (dependencies == null) {
            dependencies = new ArrayList<Dependency>();
        }
        return dependencies;
    }

    /**
     * Null is accepted; the next getDependencies call then swaps in a new empty list, so callers
     * of the getter never see null.
     */
    public void setDependencies(List<Dependency> dependencies) {
        this.dependencies = dependencies;
    }
}
