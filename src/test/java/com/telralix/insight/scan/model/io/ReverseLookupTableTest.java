/*
 * Round-trips a one-entry ReverseLookupTable through the default writer and reader, once via a
 * file and once via byte streams, and checks that a different root element is refused. The shared
 * entry's name holds a non-ASCII character, so a mismatched encoding would change the name
 * returned by the lookup.
 */
package com.telralix.insight.scan.model.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.telralix.insight.scan.model.ReverseLookupTable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReverseLookupTableTest
{

    static ReverseLookupTable newTable() {
        ReverseLookupTable table = new ReverseLookupTable();
        table.add("5d41402abc4b2a76b9719d911017c592", "h\u00e9llo.jar");
        return table;
    }

    @Test
    void writesAndReadsFileInNewFolders(@TempDir File tmp) throws IOException {
        // Folders a and b do not exist under the temp folder, so the writer is expected to create
        // them.
        File file = new File(tmp, "a/b/table.xml");
        new DefaultReverseLookupTableWriter().write(file, newTable());

        ReverseLookupTable read = new DefaultReverseLookupTableReader().read(file);
        assertEquals("h\u00e9llo.jar", read.lookup("5d41402abc4b2a76b9719d911017c592"));
    }

    @Test
    void writesAndReadsUtf8Stream() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new DefaultReverseLookupTableWriter().write(out, newTable());

        // The reader gets only the raw bytes, so this passes only if writer and reader agree on
        // the character encoding.
        ReverseLookupTable read = new DefaultReverseLookupTableReader().read(new ByteArrayInputStream(out.toByteArray()));
        assertEquals("h\u00e9llo.jar", read.lookup("5d41402abc4b2a76b9719d911017c592"));
    }

    @Test
    void rejectsOtherRoot() {
        // A well-formed document with the wrong root must still raise IOException.
        byte[] xml = "<string>table</string>".getBytes(StandardCharsets.UTF_8);

        assertThrows(IOException.class, () -> new DefaultReverseLookupTableReader().read(new ByteArrayInputStream(xml)));
    }
}
