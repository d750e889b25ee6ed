/*
 * Runs blocking HTTP GETs that return the whole body as a UTF-8 string or null. Also holds the
 * language codes whose index MainActivity records.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * The game's HTTP requests and the language codes that they send.
 */
public class IGPFreemiumActivity {
    /**
     * The order matters: MainActivity stores the index of the device language here, and a language
     * not in the list falls back to 0, "EN".
     */
    public static final String[] languageCodes = {"EN", "FR", "DE", "IT", "ES", "JA", "KO", "ZH", "PT", "RU"};

    /**
     * A GET of url. Returns the body, or null on any failure.
     */
    public static String getHttpResponse(String url) {
        try {
            return getHttpResponse(new URL(url).openConnection());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the body of an opened connection. Returns null on any failure.
     */
    public static String getHttpResponse(URLConnection connection) {
        try {
            // Ten seconds for the connection and for each read, so a stalled server ends as null
            // here and does not block the caller indefinitely.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
                // Decoding once at the end keeps a multi-byte character intact even when it is
                // split across two 4096-byte reads.
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
