/*
 * Checks two reader rules: an old summary element name is still read, and input that is not a
 * complete scan fails with IOException rather than returning a partial model.
 */
package com.telralix.insight.scan.model.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DefaultScanReaderTest
{

    @Test
    void readsLegacyJreInfoIntoClientInfo() throws IOException {
        // Uses the legacy jreInfo element, which the reader is expected to map onto clientInfo.
        String xml = "<scan version=\"1\"><summary><jreInfo>java 8</jreInfo></summary></scan>";

        assertEquals("java 8", ScanWriterTest.readString(xml).getSummary().getClientInfo());
    }

    @Test
    void rejectsWhatIsNoScan(@TempDir File tmp) throws IOException {
        File plain = new File(tmp, "plain.xml");
        Files.writeString(plain.toPath(), "<scan/>");

        // Three inputs must fail: a bare <scan/> read from a file, a document with a different
        // root element, and XML whose tags don't nest.
        assertThrows(IOException.class, () -> new DefaultScanReader().read(plain));
        assertThrows(IOException.class, () -> ScanWriterTest.readString("<string>scan</string>"));
        assertThrows(IOException.class, () -> ScanWriterTest.readString("<scan><summary></scan>"));
    }
}
