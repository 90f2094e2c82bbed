package com.telralix.insight.scan.model.io;

import com.telralix.insight.scan.model.ReverseLookupTable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reader for reverse lookup table data.
 */
public interface ReverseLookupTableReader
{

    /**
     * Reads the reverse lookup table from the specified file.
     * 
     * @param scanFile The path to the file to read, must not be {@code null}.
     * @return The reverse lookup table, never {@code null}.
     * @throws IOException If the scan file could not be read.
     */
    ReverseLookupTable read(File scanFile)
    throws IOException;

    /**
     * Reads the reverse lookup table from the specified stream.
     * 
     * @param scanStream The stream to read from, must not be {@code null}.
     * @return The reverse lookup table, never {@code null}.
     * @throws IOException If the scan file could not be read.
     */
    ReverseLookupTable read(InputStream scanStream)
    throws IOException;

}
