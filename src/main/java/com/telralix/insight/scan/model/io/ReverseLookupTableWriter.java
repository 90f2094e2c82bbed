package com.telralix.insight.scan.model.io;

import com.telralix.insight.scan.model.ReverseLookupTable;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writer for reverse lookup table data.
 */
public interface ReverseLookupTableWriter
{

    /**
     * Writes the specified reverse lookup table to the specified file.
     * 
     * @param scanFile The path to the file to write to, must not be {@code null}.
     * @param lookupTable The reverse lookup table to write, must not be {@code null}.
     * @throws IOException If the scan data could not be written.
     */
    void write(File scanFile, ReverseLookupTable lookupTable)
    throws IOException;
    
    /**
     * Writes the specified reverse lookup table to the specified stream.
     * 
     * @param scanStream The stream to write to, must not be {@code null}.
     * @param lookupTable The reverse lookup table to write, must not be {@code null}.
     * @throws IOException If the scan data could not be written.
     */
    void write(OutputStream scanStream, ReverseLookupTable lookupTable)
    throws IOException;
    
}
