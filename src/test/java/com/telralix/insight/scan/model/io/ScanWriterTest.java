/*
 * Tests ScanWriter built by DefaultScanWriterFactory, reading each result back with
 * DefaultScanReader. newScan builds a fixed tree plus application, configuration, repository and
 * summary. The tree is a folder holding a hashed file and a project with one file. assertNewScan
 * checks every part, so the whole-scan tests to a file and to a Writer share one expectation.
 * Other tests drive the streaming calls by hand and check that proprietary properties are masked
 * only in the written copy. They also check that calls out of order, and closes that don't match
 * the open item, are refused.
 */
package com.telralix.insight.scan.model.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telralix.insight.scan.model.Application;
import com.telralix.insight.scan.model.DirectoryScanItem;
import com.telralix.insight.scan.model.ProjectScanItem;
import com.telralix.insight.scan.model.Repository;
import com.telralix.insight.scan.model.Scan;
import com.telralix.insight.scan.model.ScanConfiguration;
import com.telralix.insight.scan.model.ScanItem;
import com.telralix.insight.scan.model.ScanSummary;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScanWriterTest
{

    @TempDir
    File tmp;

    static ScanItem item(String path) {
        ScanItem item = new ScanItem();
        item.setPath(path);
        return item;
    }

    /**
     * The folder dir holds a.jar first and the project second; assertNewScan reads them back by
     * these indexes, so reordering here breaks it.
     */
    static Scan newScan() {
        Scan scan = new Scan();
        Application application = new Application();
        application.setId("app");
        scan.setApplication(application);
        Properties props = new Properties();
        props.setProperty("depth", "3");
        scan.setConfiguration(new ScanConfiguration(props));

        ScanItem file = item("dir/a.jar");
        // 0xff needs the cast because it is above the byte range; written as hex these two bytes
        // appear as 0aff.
        file.setSha1(new byte[] { 0x0a, (byte) 0xff });
        ProjectScanItem project = new ProjectScanItem();
        project.setPath("dir/project");
        project.getItems().add(item("dir/project/b.jar"));
        DirectoryScanItem dir = new DirectoryScanItem();
        dir.setPath("dir");
        dir.getItems().add(file);
        dir.getItems().add(project);
        scan.getItems().add(dir);

        Repository repository = new Repository();
        repository.setName("releases");
        scan.setRepository(repository);
        ScanSummary summary = new ScanSummary();
        summary.setClientInfo("client");
        summary.getIpAddresses().add("127.0.0.1");
        scan.setSummary(summary);
        return scan;
    }

    static void assertNewScan(Scan read) {
        assertEquals("app", read.getApplication().getId());
        assertEquals("3", read.getConfiguration().getProperties().getProperty("depth"));
        assertEquals("releases", read.getRepository().getName());
        assertEquals("client", read.getSummary().getClientInfo());
        assertEquals("127.0.0.1", read.getSummary().getIpAddresses().get(0));

        // The cast and get(0) come before the size check, so an empty or wrongly typed list fails
        // with an exception rather than an assertion message.
        DirectoryScanItem dir = (DirectoryScanItem) read.getItems().get(0);
        assertEquals(1, read.getItems().size());
        assertEquals("dir", dir.getPath());
        assertArrayEquals(new byte[] { 0x0a, (byte) 0xff }, dir.getItems().get(0).getSha1());
        ProjectScanItem project = (ProjectScanItem) dir.getItems().get(1);
        assertEquals("dir/project/b.jar", project.getItems().get(0).getPath());
    }

    /**
     * Reads from the UTF-8 bytes of the string, so tests can feed hand-written XML and writer
     * output alike.
     */
    static Scan readString(String xml) throws IOException {
        return new DefaultScanReader().read(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    void writesWholeScanToGzipFileInNewFolders() throws IOException {
        // Neither a nor b exists yet, and the name ends in .gz; writer and reader must both handle
        // that for this to pass.
        File file = new File(tmp, "a/b/scan.xml.gz");
        new DefaultScanWriterFactory().newWriter(file).writeWholeScan(newScan());

        assertNewScan(new DefaultScanReader().read(file));
    }

    @Test
    void writesWholeScanToWriter() throws IOException {
        StringWriter out = new StringWriter();
        new DefaultScanWriterFactory().newWriter(out).writeWholeScan(newScan());

        // The hash must be written as a hex attribute; the message argument prints the whole XML
        // if it isn't.
        assertTrue(out.toString().contains("sha1=\"0aff\""), out.toString());
        assertNewScan(readString(out.toString()));
    }

    @Test
    void streamsNestedScan() throws IOException {
        Scan scan = newScan();
        DirectoryScanItem dir = (DirectoryScanItem) scan.getItems().get(0);
        ProjectScanItem project = (ProjectScanItem) dir.getItems().get(1);
        // The same relative paths must be given to each open and its matching close; the writer
        // compares them, as rejectsWrongOrderAndUnbalancedNesting shows.
        File dirPath = new File("dir");
        File projectPath = new File("dir/project");

        StringWriter out = new StringWriter();
        ScanWriter writer = new DefaultScanWriterFactory().newWriter(out);
        // An empty Scan is opened; application, configuration, items, repository and summary are
        // then written one call at a time, in that order.
        writer.openScan(new Scan());
        writer.writeApplication(scan.getApplication());
        writer.writeConfiguration(scan.getConfiguration());
        writer.openDirectoryScanItem(new DirectoryScanItem(), dirPath);
        writer.writeScanItem(dir.getItems().get(0));
        // The project passed here already holds b.jar in its list; the size check below shows that
        // opening it does not write that child, and only the explicit writeScanItem does.
        writer.openProjectScanItem(project, projectPath);
        writer.writeScanItem(project.getItems().get(0));
        writer.closeProjectScanItem(projectPath);
        writer.closeDirectoryScanItem(dirPath);
        writer.writeRepository(scan.getRepository());
        writer.writeSummary(scan.getSummary());
        writer.closeScan();
        writer.close();

        Scan read = readString(out.toString());
        DirectoryScanItem readDir = (DirectoryScanItem) read.getItems().get(0);
        assertEquals("dir/a.jar", readDir.getItems().get(0).getPath());
        ProjectScanItem readProject = (ProjectScanItem) readDir.getItems().get(1);
        assertEquals("dir/project/b.jar", readProject.getItems().get(0).getPath());
        assertEquals(1, readProject.getItems().size());
        assertEquals("client", read.getSummary().getClientInfo());
    }

    @Test
    void masksProprietaryPropertiesInCopy() throws IOException {
        Scan scan = newScan();
        Properties props = scan.getConfiguration().getProperties();
        props.setProperty("proprietaryPackages", "com.example");
        // A blank value for a proprietary property is expected to be written unchanged, not
        // masked.
        props.setProperty("proprietaryRegexes", "");

        StringWriter out = new StringWriter();
        new DefaultScanWriterFactory().newWriter(out).writeWholeScan(scan);

        Properties read = readString(out.toString()).getConfiguration().getProperties();
        // Only the proprietary value that is set is replaced by ScanWriter.PROPERTY_MASKED; depth
        // passes through unchanged.
        assertEquals(ScanWriter.PROPERTY_MASKED, read.getProperty("proprietaryPackages"));
        assertEquals("", read.getProperty("proprietaryRegexes"));
        assertEquals("3", read.getProperty("depth"));
        // The caller's own Properties still hold the real value, so masking works on a copy.
        assertEquals("com.example", props.getProperty("proprietaryPackages"));
    }

    @Test
    void rejectsWrongOrderAndUnbalancedNesting() throws IOException {
        ScanWriter writer = new DefaultScanWriterFactory().newWriter(new StringWriter());
        // closeScan before any openScan must fail with IOException.
        assertThrows(IOException.class, writer::closeScan);
        writer.openScan(new Scan());
        // A second openScan on the same writer must fail too.
        assertThrows(IOException.class, () -> writer.openScan(new Scan()));

        // With no item open, closing either kind fails.
        assertThrows(IOException.class, () -> writer.closeDirectoryScanItem(new File("a")));
        assertThrows(IOException.class, () -> writer.closeProjectScanItem(new File("a")));
        writer.openDirectoryScanItem(new DirectoryScanItem(), new File("a"));
        writer.openProjectScanItem(new ProjectScanItem(), new File("a/b"));
        // The project is innermost, so closing the folder first is refused even though its path
        // matches.
        assertThrows(IOException.class, () -> writer.closeDirectoryScanItem(new File("a")));
        writer.closeProjectScanItem(new File("a/b"));
        // After the project closes, the folder is innermost, so a project close fails here; the
        // folder then closes normally.
        assertThrows(IOException.class, () -> writer.closeProjectScanItem(new File("b")));
        writer.closeDirectoryScanItem(new File("a"));
    }
}
