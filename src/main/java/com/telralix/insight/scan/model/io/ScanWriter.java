package com.telralix.insight.scan.model.io;

import com.telralix.insight.scan.model.Application;
import com.telralix.insight.scan.model.DirectoryScanItem;
import com.telralix.insight.scan.model.ProjectScanItem;
import com.telralix.insight.scan.model.Repository;
import com.telralix.insight.scan.model.Scan;
import com.telralix.insight.scan.model.ScanConfiguration;
import com.telralix.insight.scan.model.ScanItem;
import com.telralix.insight.scan.model.ScanSummary;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.Stack;
import java.util.zip.GZIPOutputStream;

import org.slf4j.Logger;

/**
 * STREAMING Writer for scan data.
 * 
 * Best practice is to write an entire scan through writeWholeScan, then close.
 * 
 * To write a whole scan manually: <br />
 * 1. openScan(scan) <br />
 * 2. writeApplication(application) <br />
 * 3. writeConfiguration(config) <br />
 * 4. openDirectoryScanItem(scanDir, file) <br />
 * 5. writeScanItem(child dir scan item) <br />
 * (6. .... ScanItem's and children can be ScanDir's) <br />
 * 7. closeDirectoryScanItem(file) <br />
 * 8. openProjectScanItem(project, file) <br />
 * 9. writeScanItem(child dir scan item) <br />
 * (10 .... ScanItem's and children can be ScanDir's or Projects) <br />
 * 11. closeProjectScanItem(file) <br />
 * 12. writeRepository(repository) <br />
 * 13. writeSummary(summary) <br />
 * 14. closeScan()
 * 
 * The XML header isn't written--the writer assumes that it was opened with an appropriate OutputStreamWriter/Writer
 * already.
 */
public class ScanWriter
        implements Closeable {

    // marker value written into masked properties
    public static final String PROPERTY_MASKED = Boolean.TRUE.toString();

    /**
     * Configuration property names whose non-empty values are replaced by PROPERTY_MASKED before
     * writing.
     */
    private static final Set<String> maskedConfigProperties = new HashSet<String>();

    static {
        // fixme: why aren't these coming from a shared constants interface?
        // fixme: why do proprietary package side have inverse properties?
        maskedConfigProperties.add("proprietaryPackages");
        maskedConfigProperties.add("proprietaryRegexes");
    }

    /**
     * Either the gzip file writer opened by this class or a writer supplied by the caller. close()
     * closes it in both cases.
     */
    private final Writer writer;

    /**
     * Built per writer, so initializeXStream can customise it without affecting other instances.
     */
    private final XStream xstream = XStreamFactory.newInstance();

    // Stack to keep track of max depth in directory tree and ensure directories are balanced.
    private Stack<File> dirStack = new Stack<File>();

    /**
     * Lets a scan tag be opened only once before it is closed.
     */
    private boolean scanOpen = false;

    private final Logger logger;

    ScanWriter(File scanFile, Logger logger)
            throws IOException {
        this.logger = logger;
        // Parent directories are created before the file is opened. Output is buffered in 32 KB
        // blocks, gzip-compressed and encoded as UTF-8.
        scanFile.getAbsoluteFile().getParentFile().mkdirs();
        this.writer = new OutputStreamWriter(
                new GZIPOutputStream(new BufferedOutputStream(new FileOutputStream(scanFile), 32768)), "UTF-8");
        // Runs during construction, before any subclass fields are initialised.
        initializeXStream(xstream);
    }

    ScanWriter(Writer writer, Logger logger) {
        this.logger = logger;
        this.writer = writer;
        initializeXStream(xstream);
    }

    /**
     * Hook for subclasses. The default adds nothing to the factory settings.
     */
    protected void initializeXStream(XStream xstream) {
    }

    /**
     * Write an entire scan to the scan file, then close it.
     * 
     * @param scan scan to write
     * @throws IOException on error
     */
    public void writeWholeScan(Scan scan)
            throws IOException {
        logger.debug("Writing whole scan to stream and closing when complete");

        // The write order below fixes the element order inside the scan tag. The writer is closed
        // even if a step fails, so this ScanWriter cannot be reused afterwards.
        try {
            openScan(scan);

            writeApplication(scan.getApplication());
            writeConfiguration(scan.getConfiguration());

            for (ScanItem scanItem : scan.getItems()) {
                writeScanItem(scanItem);
            }

            writeRepository(scan.getRepository());

            writeSummary(scan.getSummary());

            closeScan();
        } finally {
            close();
        }
    }

    /**
     * Tries to get the substring of 'xml' that is the open tag for a Scan
     * 
     * @param xml xml to parse for the open scan tag
     * @return string containing the open tag for an scan (full scan tag, newline)
     */
    private String getOpenScanTag(String xml) {
        // With attributes, the open tag ends at the first quote followed by '>'. For example,
        // '<scan version="1">' followed by the items yields '<scan version="1">' plus a newline.
        int index = xml.indexOf("\">");
        if (index > -1) {
            return xml.substring(0, index + "\">".length()) + '\n';
        }
        // A scan with no children serialises self-closed, so '<scan version="1"/>' becomes '<scan
        // version="1">'.
        index = xml.indexOf("/>");
        if (index > -1) {
            return xml.substring(0, index) + ">" + '\n';
        }
        return null;
    }

    /**
     * Gets the open dir scan item tag
     * 
     * @param xml xml to parse for the open directory scan item tag
     * @return string containing the open tag for the directory (no closing), newline
     */
    private String getOpenDirectoryItemTag(String xml) {
        // An item with an end tag keeps only its open tag, up to the first '>'. For example,
        // '<dir path="a">\n  <item/>\n</dir>' yields '<dir path="a">', so children already held
        // by the item are left for the caller to write.
        int index = xml.lastIndexOf("</");
        if (index > -1) {
            return xml.substring(0, xml.indexOf('>') + 1) + '\n';
        }
        // A childless item serialises self-closed, so '<dir path="a"/>' becomes '<dir path="a">'.
        index = xml.lastIndexOf("/>");
        if (index > -1) {
            return xml.substring(0, index) + ">" + '\n';
        }
        return null;
    }

    /**
     * Open a scan tag, without closing it.
     * 
     * @param scan scan to write the tag for
     * @throws IOException on error
     */
    public void openScan(Scan scan)
            throws IOException {
        logger.debug("Opening scan tag");

        if (scanOpen) {
            throw new IOException("Scan already open, cannot open a new one");
        }
        // The flag is set before serialising, so a failed open still counts as open and a second
        // openScan throws.
        scanOpen = true;

        // The whole scan, items included, is serialised only to extract its open tag.
        String xml = xstream.toXML(scan);
        String openTag = getOpenScanTag(xml);
        if (openTag != null && !openTag.isEmpty()) {
            writer.write(openTag);
        } else {
            throw new IOException("XML Parse Error: Unable to retrieve open tag for scan." + '\n' + xml + '\n');
        }
    }

    /**
     * Close a scan tag.
     * 
     * @throws IOException on error
     */
    public void closeScan()
            throws IOException {
        logger.debug("Closing scan tag");

        if (!scanOpen) {
            throw new IOException("Scan not open, cannot close it");
        }
        // The tag name must match the 'scan' alias in XStreamFactory.
        writer.write("</scan>" + '\n');
        scanOpen = false;
    }

    /**
     * Open a directory item tag, without closing it.
     * 
     * @param dir directory to write data for
     * @param dirPath FQN path to dir
     * @throws IOException on error
     */
    public void openDirectoryScanItem(DirectoryScanItem dir, File dirPath)
            throws IOException {
        logger.debug("Opening directory " + dirPath);

        String xml = xstream.toXML(dir);
        String openTag = getOpenDirectoryItemTag(xml);
        if (openTag != null && !openTag.isEmpty()) {
            // The indent is taken before the push, so the open tag sits at its parent's child
            // depth.
            indent();
            writer.write(openTag);
            // The path is pushed only after a successful write, so a failed open leaves the stack
            // unchanged.
            dirStack.push(dirPath);
        } else {
            throw new IOException("XML Parse Error: Unable to retrieve open tag for directory." + '\n' + xml + '\n');
        }
    }

    /**
     * Close a directory item tag.
     * 
     * @param dirPath FQN path to dir
     * @throws IOException on error
     */
    public void closeDirectoryScanItem(File dirPath)
            throws IOException {
        logger.debug("Closing directory " + dirPath);

        if (dirStack.isEmpty()) {
            throw new IOException("Tried to close a directory item when none were open");
        }
        // Directories and projects share one stack and must nest strictly. The path is compared
        // with equals, and null matches only null.
        if (!eq(dirStack.peek(), dirPath)) {
            throw new IOException("Tried to close a directory that isn't on top of stack, " + dirPath);
        }
        dirStack.pop();
        // The stack is popped before indenting, so the end tag lines up with its open tag.
        indent();
        // The tag must match the 'dir' alias in XStreamFactory.
        writer.write("</dir>" + '\n');
    }

    /**
     * Open a project scan item tag, without closing it.
     * 
     * @param project project to write tag for
     * @param projectPath FQN path to the project
     * @throws IOException on error
     */
    public void openProjectScanItem(ProjectScanItem project, File projectPath)
            throws IOException {
        logger.debug("Opening project " + projectPath);

        String xml = xstream.toXML(project);
        // Projects reuse the directory open-tag extraction. Only the end tag differs.
        String openTag = getOpenDirectoryItemTag(xml);
        if (openTag != null && !openTag.isEmpty()) {
            indent();
            writer.write(openTag);
            dirStack.push(projectPath);
        } else {
            throw new IOException("XML Parse Error: Unable to retrieve open tag for project." + '\n' + xml + '\n');
        }
    }

    /**
     * Close a project scan item tag.
     * 
     * @param projectPath FQN path to the project
     * @throws IOException on error
     */
    public void closeProjectScanItem(File projectPath)
            throws IOException {
        logger.debug("Closing project " + projectPath);

        if (dirStack.isEmpty()) {
            throw new IOException("Tried to close a project item when none were open");
        }
        if (!eq(dirStack.peek(), projectPath)) {
            throw new IOException("Tried to close a project that isn't on top of stack, " + projectPath);
        }
        dirStack.pop();
        indent();
        // The stack holds only paths, so a project must be closed with this method to get the
        // matching '</project>' tag.
        writer.write("</project>" + '\n');
    }

    /**
     * Check if the 2 values are equal to each other, including if 1 or both values are <code>null</code>. Both
     * <code>null</code> returns true as well as o1.equals(o2)
     * 
     * @param o1 object 1
     * @param o2 object 2
     * @return true if o1 equals o2, including null.
     */
    private static <T> boolean eq(T o1, T o2) {
        return o1 != null ? o1.equals(o2) : o2 == null;
    }

    /**
     * Write a scan item to the scan file.
     * 
     * @param scanItem scan item to write
     * @throws IOException on error
     */
    public void writeScanItem(ScanItem scanItem)
            throws IOException {
        // Only the first line is indented. Further lines of a nested item keep XStream's own
        // indentation.
        indent();
        writeObject(scanItem);
    }

    /**
     * Write scan summary to the scan file.
     * 
     * @param summary the scan summary to write
     * @throws IOException on error
     */
    public void writeSummary(ScanSummary summary)
            throws IOException {
        logger.debug("Writing scan summary");
        writeObject(summary);
    }

    /**
     * Write scan config to the scan file.
     * 
     * @param scanConfig the scan config to write
     * @throws IOException on error
     */
    public void writeConfiguration(ScanConfiguration scanConfig)
            throws IOException {
        logger.debug("Writing scan configuration");
        // A masked copy is written, so the caller's configuration is not changed.
        writeObject(copyConfigWithMaskedProperties(scanConfig));
    }

    /**
     * Write scan application to the scan file.
     * 
     * @param application the scan application to write
     * @throws IOException on error
     */
    public void writeApplication(Application application)
            throws IOException {
        logger.debug("Writing scan application");
        writeObject(application);
    }

    /**
     * Write scan repository information to the scan file.
     * 
     * @param repository the scan repository info to write
     * @throws IOException on error
     */
    public void writeRepository(Repository repository)
            throws IOException {
        logger.debug("Writing scan repository");
        writeObject(repository);
    }

    /**
     * Close the writer.
     * 
     * @throws IOException on error
     */
    @Override
    public void close()
            throws IOException {
        logger.debug("Closing writer");
        // Closes the writer even when the caller supplied it. For file writers this also finishes
        // the gzip stream, so the file is incomplete until this runs.
        writer.close();
    }

    private void writeObject(Object obj)
            throws IOException {
        // Null sections are skipped, so a scan without an application, repository or summary still
        // writes.
        if (obj != null) {
            try {
                xstream.toXML(obj, writer);
                writer.write('\n');
            } catch (XStreamException e) {
                // Mapping errors become IOException to match the public method signatures.
                throw new IOException(e.getMessage(), e);
            }
        }
    }

    private void indent()
            throws IOException {
        indent(dirStack.size());
    }

    /**
     * Two spaces per open directory or project, so a depth of 3 gives six spaces.
     */
    private void indent(int indentCount)
            throws IOException {
        for (int i = 0; i < indentCount; i++) {
            writer.write("  ");
        }
    }

    private ScanConfiguration copyConfigWithMaskedProperties(ScanConfiguration orig) {
        Properties origProps = orig.getProperties();
        Properties copyProps = new Properties();

        // stringPropertyNames also covers defaults, but only entries whose key and value are both
        // strings.
        for (String prop : origProps.stringPropertyNames()) {
            String val = origProps.getProperty(prop);
            // Properties that should be masked get the marker value unless they are empty; all others are copied as is.
            if (maskedConfigProperties.contains(prop) && !val.isEmpty()) {
                copyProps.setProperty(prop, PROPERTY_MASKED);
            } else {
                copyProps.setProperty(prop, val);
            }
        }
        // The copy is built from new Properties, so the original configuration is left unchanged.
        return new ScanConfiguration(copyProps);
    }
}
