/*
 * Flat record for one file in the scan tree, and the base class of DirectoryScanItem. Either path
 * is set, or path is null and noPathReason with nameSha1 stand in, as ScanExample shows; nothing
 * here enforces that. The other fields are plain values that start as null, 0 or false until set.
 */
package com.telralix.insight.scan.model;

/**
 * One file found by a scan. Where the path is withheld, noPathReason says why and nameSha1 holds
 * the sha1 of the name, which a {@link ReverseLookupTable} maps back.
 */
public class ScanItem
{

    /**
     * Null when the path is withheld; ScanExample then prints noPathReason instead.
     */
    private String path;

    private String noPathReason;

    /**
     * Hex text of a hash of the name, used as the key for ReverseLookupTable.lookup; ScanExample
     * makes it as 40 lowercase hex digits of SHA-1.
     */
    private String nameSha1;

    private String kind;

    private String id;

    /**
     * This and the flags below read as false, and the numbers below as 0, when never set.
     */
    private boolean proprietary;

    private boolean hasError;

    private boolean dependency;

    private long size;

    private long lastModified;

    private long lastAccess;

    private int dailyDownloadCounts;

    private int monthlyDownloadCounts;

    /**
     * The sha1 hash of the content.
     */
    private byte[] sha1;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getNoPathReason() {
        return noPathReason;
    }

    public void setNoPathReason(String noPathReason) {
        this.noPathReason = noPathReason;
    }

    public String getNameSha1() {
        return nameSha1;
    }

    public void setNameSha1(String nameSha1) {
        this.nameSha1 = nameSha1;
    }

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

    public boolean isProprietary() {
        return proprietary;
    }

    public void setProprietary(boolean proprietary) {
        this.proprietary = proprietary;
    }

    public boolean isHasError() {
        return hasError;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    public boolean isDependency() {
        return dependency;
    }

    public void setDependency(boolean dependency) {
        this.dependency = dependency;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public long getLastAccess() {
        return lastAccess;
    }

    public void setLastAccess(long lastAccess) {
        this.lastAccess = lastAccess;
    }

    public int getDailyDownloadCounts() {
        return dailyDownloadCounts;
    }

    public void setDailyDownloadCounts(int dailyDownloadCounts) {
        this.dailyDownloadCounts = dailyDownloadCounts;
    }

    public int getMonthlyDownloadCounts() {
        return monthlyDownloadCounts;
    }

    public void setMonthlyDownloadCounts(int monthlyDownloadCounts) {
        this.monthlyDownloadCounts = monthlyDownloadCounts;
    }

    /**
     * Raw hash bytes, not hex; ScanWriterTest shows the bytes 0x0a, 0xff written as the attribute
     * sha1="0aff", the form HashArrayConverter produces.
     */
    public byte[] getSha1() {
        return sha1;
    }

    /**
     * The array is stored as given, so later changes by the caller to the same array change this
     * item.
     */
    public void setSha1(byte[] sha1) {
        this.sha1 = sha1;
    }
}
