/*
 * Reads a ReverseLookupTable from XML in the format set up by XStreamFactory. The File overload
 * opens the file, passes the stream to the stream overload and closes it in a finally block, even
 * when parsing fails. The stream overload builds a new XStream on each call, so calls share no
 * parser state. Malformed XML and a root object of some other type are both reported as
 * IOException.
 */
package com.telralix.insight.scan.model.io;

import com.telralix.insight.scan.model.ReverseLookupTable;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Named;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default {@link ReverseLookupTableReader} implementation which uses an {@link XStream}-based serializer.
 */
@Named
public class DefaultReverseLookupTableReader
    implements ReverseLookupTableReader
{

    private final Logger log;

    /**
     * Constructor used for injection; it delegates to the other constructor with a logger named
     * after this class.
     */
    @Inject
    public DefaultReverseLookupTableReader() {
        this(LoggerFactory.getLogger(DefaultReverseLookupTableReader.class));
    }

    public DefaultReverseLookupTableReader(final Logger log) {
        this.log = log;
    }

    @Override
    public ReverseLookupTable read(File file)
            throws IOException {
        log.info("Reading reverse lookup table data from {}", file);

        InputStream fis = new FileInputStream(file);
        try {
            return read(fis);
        } finally {
            // This runs on success and when the stream overload throws, so the file is released
            // either way.
            fis.close();
        }
    }

    @Override
    public ReverseLookupTable read(InputStream in)
            throws IOException {
        XStream xstream = XStreamFactory.newInstance();
        // Model classes are resolved through the class loader that loaded this reader.
        xstream.setClassLoader(DefaultReverseLookupTableReader.class.getClassLoader());

        Object root;
        try {
            root = xstream.fromXML(in);
        }
        catch (XStreamException e) {
            throw new IOException("Unsupported reverse lookup table file format", e);
        }

        // Well-formed XML whose root maps to another aliased type, for example a <scan> element,
        // is rejected here instead of failing later with a ClassCastException at the caller.
        if (!(root instanceof ReverseLookupTable)) {
            throw new IOException("Corrupted scan file, got unexpected root element " + root.getClass().getName());
        }
        return (ReverseLookupTable) root;
    }
}
