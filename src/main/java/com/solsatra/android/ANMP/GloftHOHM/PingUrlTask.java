/*
 * Sends one GET request to MainActivity.pingUrl with a two-second connect timeout and discards any
 * error.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import java.net.HttpURLConnection;
import java.net.URL;

final class PingUrlTask implements Runnable {
    PingUrlTask() {
    }

    @Override
    public void run() {
        try {
            HttpURLConnection urlc = (HttpURLConnection) new URL(MainActivity.pingUrl).openConnection();
            urlc.setRequestMethod("GET");
            urlc.setConnectTimeout(2000);
            urlc.setRequestProperty("Connection", "close");
            // Forces the request to be sent and waits for the reply; the returned code is not
            // used.
            urlc.getResponseCode();
            urlc.disconnect();
        } catch (Exception e) {
        }
    }
}
