/*
 * Writes a ReverseLookupTable as UTF-8 XML using the XStream configuration from XStreamFactory.
 * The File overload creates any missing parent directories, opens the file, passes the stream to
 * the stream overload and closes the file in a finally block.
 */
package com.telralix.insight.scan.model.io;

import com.telralix.insight.scan.model.ReverseLookupTable;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import javax.inject.Inject;
import javax.inject.Named;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default {@link ReverseLookupTableWriter} implementation which uses an {@link XStream}-based serializer.
 */
@Named
public class DefaultReverseLookupTableWriter
        implements ReverseLookupTableWriter {

    private final Logger log;

    @Inject
    public DefaultReverseLookupTableWriter() {
        this(LoggerFactory.getLogger(DefaultReverseLookupTableWriter.class));
    }

    public DefaultReverseLookupTableWriter(final Logger log) {
        this.log = log;
    }

    @Override
    public void write(File file, ReverseLookupTable table)
    throws IOException
    {
        log.info("Writing reverse lookup table to {}", file);
        // The absolute path is used so that a bare name such as "table.xml" still has a parent
        // directory. The result of mkdirs is ignored, so a failure only shows when the file is
        // opened.
        file.getAbsoluteFile().getParentFile().mkdirs();

        FileOutputStream fos = new FileOutputStream(file);
        try {
            write(fos, table);
        } finally {
            fos.close();
        }
    }

    @Override
    public void write(OutputStream out, ReverseLookupTable table)
            throws IOException {
        XStream xstream = XStreamFactory.newInstance();
        xstream.toXML(table, new OutputStreamWriter(out, "UTF-8"));
    }
}
