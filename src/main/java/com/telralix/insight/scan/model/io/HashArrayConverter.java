/*
 * XStream single-value converter that turns a byte[] into lowercase hex text and back, so hashes
 * can be written as XML attributes; for example, the bytes 0x0a, 0xff become 0aff.
 */
package com.telralix.insight.scan.model.io;

import com.thoughtworks.xstream.converters.SingleValueConverter;

import java.util.HexFormat;

/**
 * Writes a byte[] hash as lowercase hex and reads it back, so a hash can be an attribute.
 */
class HashArrayConverter
    implements SingleValueConverter
{

    private static final HexFormat HEX = HexFormat.of();

    @Override
    public boolean canConvert(Class type) {
        return byte[].class.equals(type);
    }

    @Override
    public String toString(Object obj) {
        return HEX.formatHex((byte[]) obj);
    }

    @Override
    public Object fromString(String str) {
        // HexFormat.parseHex throws IllegalArgumentException on odd length or non-hex characters.
        return HEX.parseHex(str);
    }
}
