/*
 * Builds the XStream that DefaultReverseLookupTableReader, DefaultReverseLookupTableWriter,
 * DefaultScanReader and ScanWriter all use. It limits which classes may be read, maps model
 * classes to short element names, flattens collections and turns scalar fields into attributes.
 * Because readers and writers share this method, any change here changes the file format on both
 * sides.
 */
package com.telralix.insight.scan.model.io;

import com.telralix.insight.scan.model.Application;
import com.telralix.insight.scan.model.ArtifactId;
import com.telralix.insight.scan.model.Dependency;
import com.telralix.insight.scan.model.DirectoryScanItem;
import com.telralix.insight.scan.model.ProjectScanItem;
import com.telralix.insight.scan.model.Repository;
import com.telralix.insight.scan.model.ReverseLookupTable;
import com.telralix.insight.scan.model.Scan;
import com.telralix.insight.scan.model.ScanConfiguration;
import com.telralix.insight.scan.model.ScanItem;
import com.telralix.insight.scan.model.ScanSummary;
import com.thoughtworks.xstream.XStream;

import java.lang.reflect.Field;

class XStreamFactory
{

    static XStream newInstance() {
        // Each call returns a new instance, so callers can add settings without affecting other
        // users. DefaultScanReader, for example, adds a field alias.
        XStream xstream = new XStream();

        // Resolve model classes through this library's class loader
        xstream.setClassLoader(XStreamFactory.class.getClassLoader());

        // Restrict unmarshalling to standard value/collection types and the scan model
        XStream.setupDefaultSecurity(xstream);
        // After the default security setup, this wildcard also allows every class in the scan
        // model package and its subpackages. An element that maps to any other class fails with an
        // XStreamException, which the readers report as IOException.
        xstream.allowTypesByWildcard(new String[] { "com.telralix.insight.scan.model.**" });

        // These element names must match the closing tags that ScanWriter writes by hand, such as
        // "</scan>", "</dir>" and "</project>".
        xstream.alias("scan", Scan.class);
        xstream.alias("summary", ScanSummary.class);
        xstream.alias("configuration", ScanConfiguration.class);
        xstream.alias("item", ScanItem.class);
        xstream.alias("dir", DirectoryScanItem.class);
        xstream.alias("project", ProjectScanItem.class);
        xstream.alias("dep", Dependency.class);
        xstream.alias("id", ArtifactId.class);
        xstream.alias("application", Application.class);
        xstream.alias("repository", Repository.class);
        xstream.alias("reverse-lookup-table", ReverseLookupTable.class);

        // Implicit collections drop the wrapper element, so each item sits directly under <scan>
        // or <dir> instead of inside <items>. This is what lets ScanWriter stream items one at a
        // time between an open tag and a close tag.
        xstream.addImplicitCollection(Scan.class, "items");
        xstream.addImplicitCollection(DirectoryScanItem.class, "items");
        xstream.addImplicitCollection(Dependency.class, "dependencies");
        // Each ipAddresses entry is written as its own <ipAddress> element holding a String.
        xstream.addImplicitCollection(ScanSummary.class, "ipAddresses", "ipAddress", String.class);

        HashArrayConverter hashArrayConverter = new HashArrayConverter();

        // Attribute fields stay inside an element's opening tag, which ScanWriter cuts out of a
        // full serialization to open a scan, directory or project.
        xstream.useAttributeFor(Scan.class, "version");
        xstream.useAttributeFor(ScanItem.class, "path");
        xstream.useAttributeFor(ScanItem.class, "noPathReason");
        xstream.useAttributeFor(ScanItem.class, "proprietary");
        xstream.useAttributeFor(ScanItem.class, "size");
        xstream.useAttributeFor(ScanItem.class, "lastModified");
        // Every field declared on ScanItem whose name starts with "sha1" becomes an attribute, and
        // the array-typed ones also get the shared HashArrayConverter. getDeclaredFields only sees
        // fields declared on ScanItem itself, not on its superclasses or subclasses.
        for (Field field : ScanItem.class.getDeclaredFields()) {
            if (field.getName().startsWith("sha1")) {
                xstream.useAttributeFor(ScanItem.class, field.getName());
                if (field.getType().isArray()) {
                    xstream.registerLocalConverter(ScanItem.class, field.getName(), hashArrayConverter);
                }
            }
        }
        xstream.useAttributeFor(ScanItem.class, "nameSha1");
        xstream.useAttributeFor(ScanItem.class, "lastAccess");
        xstream.useAttributeFor(ScanItem.class, "kind");
        xstream.useAttributeFor(ScanItem.class, "id");
        xstream.useAttributeFor(ScanItem.class, "hasError");
        xstream.useAttributeFor(ScanItem.class, "dependency");
        xstream.useAttributeFor(ScanItem.class, "dailyDownloadCounts");
        xstream.useAttributeFor(ScanItem.class, "monthlyDownloadCounts");

        xstream.useAttributeFor(Application.class, "id");
        xstream.useAttributeFor(Application.class, "version");

        xstream.useAttributeFor(Repository.class, "manager");
        xstream.useAttributeFor(Repository.class, "id");
        xstream.useAttributeFor(Repository.class, "name");
        xstream.useAttributeFor(Repository.class, "format");
        xstream.useAttributeFor(Repository.class, "proxyUrl");

        xstream.useAttributeFor(ArtifactId.class, "kind");
        xstream.useAttributeFor(ArtifactId.class, "id");

        xstream.useAttributeFor(Dependency.class, "id");
        xstream.useAttributeFor(Dependency.class, "direct");

        return xstream;
    }

}
