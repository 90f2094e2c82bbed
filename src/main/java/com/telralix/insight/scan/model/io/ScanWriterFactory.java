package com.telralix.insight.scan.model.io;

import java.io.File;
import java.io.IOException;
import java.io.Writer;

public interface ScanWriterFactory {

    /**
     * Create a writer to a file. The file should not be open by anything else, as the writer exclusively owns it. At the
     * end of writing, close() *MUST* be called to close/release the file properly.
     *
     * @param scanFile file to create and own
     * @return scan writer
     * @throws java.io.IOException on failure
     */
    ScanWriter newWriter(File scanFile)
            throws IOException;

    /**
     * Create a writer using a given open writer. The writer's lifecycle (i.e. close) has to be managed outside of the
     * ScanWriter.
     *
     * @param writer writer to use
     * @return scan writer
     * @throws java.io.IOException on failure
     */
    ScanWriter newWriter(Writer writer)
            throws IOException;

}
