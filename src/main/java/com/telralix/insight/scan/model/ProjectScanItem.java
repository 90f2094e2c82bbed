package com.telralix.insight.scan.model;

/**
 * A project folder found by a scan; its children are held in the inherited items.
 */
public class ProjectScanItem
    extends DirectoryScanItem
{
}
