package com.telralix.insight.scan.model.io;

import com.telralix.insight.scan.model.Scan;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reader for scan data.
 */
public interface ScanReader
{

    /**
     * Reads the scan data from the specified file.
     * 
     * @param scanFile The path to the file to read, must not be {@code null}.
     * @return The scan data, never {@code null}.
     * @throws IOException If the scan file could not be read.
     */
    Scan read(File scanFile)
    throws IOException;

    /**
     * Reads the scan data from the specified stream.
     * 
     * @param scanStream The stream to read from, must not be {@code null}.
     * @return The scan data, never {@code null}.
     * @throws IOException If the scan file could not be read.
     */
    Scan read(InputStream scanStream)
    throws IOException;

}
