/*
 * Plain pair of strings, kind and id, each null until set; no method checks or combines them.
 */
package com.telralix.insight.scan.model;

/**
 * Identifies an artifact by its kind and an id of that kind.
 */
public class ArtifactId
{

    private String kind;

    private String id;

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
