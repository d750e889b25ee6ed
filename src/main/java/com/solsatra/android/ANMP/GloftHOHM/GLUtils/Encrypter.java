/*
 * Turns text into its UTF-8 bytes, two hex digits per byte.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLUtils;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a request's query for the data parameter: its UTF-8 bytes as lower-case hex, which is
 * safe in a URL and reversible.
 */
public class Encrypter {
    public static String crypt(String text) {
        StringBuilder out = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            // The mask turns a negative byte into 0..255, so "é" (bytes -61, -87) becomes "c3a9",
            // not a sign-extended value.
            out.append(String.format("%02x", b & 0xff));
        }
        return out.toString();
    }
}
