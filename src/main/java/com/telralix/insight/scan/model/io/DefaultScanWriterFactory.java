/*
 * Creates ScanWriter instances for either a file or an existing Writer, and passes each one the
 * logger this factory holds. The injected constructor uses a logger named after this class; the
 * other constructor lets callers supply their own.
 */
package com.telralix.insight.scan.model.io;

import java.io.File;
import java.io.IOException;
import java.io.Writer;

import javax.inject.Inject;
import javax.inject.Named;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Named
public class DefaultScanWriterFactory implements ScanWriterFactory {

    private final Logger log;

    @Inject
    public DefaultScanWriterFactory() {
        this(LoggerFactory.getLogger(DefaultScanWriterFactory.class));
    }

    public DefaultScanWriterFactory(final Logger log) {
        this.log = log;
    }

    @Override
    public ScanWriter newWriter(File scanFile)
            throws IOException {
        return new ScanWriter(scanFile, log);
    }

    @Override
    public ScanWriter newWriter(Writer writer)
            throws IOException {
        return new ScanWriter(writer, log);
    }
}
