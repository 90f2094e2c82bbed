package com.telralix.insight.scan.model.io;

import com.telralix.insight.scan.model.Scan;
import com.telralix.insight.scan.model.ScanSummary;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import javax.inject.Inject;
import javax.inject.Named;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default {@link ScanReader} implementation which uses an {@link XStream}-based serializer.
 */
@Named
public class DefaultScanReader
    implements ScanReader
{

    private final Logger log;

    /**
     * One XStream instance is built per reader and reused for every read.
     */
    private final XStream xstream;

    @Inject
    public DefaultScanReader() {
        this(LoggerFactory.getLogger(DefaultScanReader.class));
    }

    public DefaultScanReader(final Logger log) {
        this.log = log;
        this.xstream = newXStream();
    }

    /**
     * Maps the legacy element name jreInfo onto the clientInfo field of ScanSummary, so older scan
     * files still load.
     */
    private XStream newXStream() {
        XStream xstream = XStreamFactory.newInstance();

        // NOTE: Handle scan files with old naming
        xstream.aliasField("jreInfo", ScanSummary.class, "clientInfo");

        return xstream;
    }

    @Override
    public Scan read(File file)
            throws IOException {
        log.info("Reading scan data from {}", file);

        // Scan files are read as gzip. A file without a gzip header fails here with an IOException
        // before any XML is parsed, and the file is still closed.
        InputStream fis = new FileInputStream(file);
        try {
            fis = new GZIPInputStream(fis);
            return read(fis);
        } finally {
            fis.close();
        }
    }

    @Override
    public Scan read(InputStream in)
            throws IOException {
        try {
            Object root = xstream.fromXML(in);

            if (!(root instanceof Scan)) {
                throw new IOException("Corrupted scan file, got unexpected root element " + root.getClass().getName());
            }
            return (Scan) root;
        }
        catch (XStreamException e) {
            throw new IOException("Unsupported scan file format", e);
        }
    }

}
