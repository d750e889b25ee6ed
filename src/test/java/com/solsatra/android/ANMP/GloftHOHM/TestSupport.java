/*
 * Shared helpers for the tests: a launched game, the engine's log lines in order, a polling wait
 * that runs posted UI work, a loopback HTTP server and a JVM-wide response cache. The static block
 * runs once, when the class is first loaded, so any test that uses a helper also installs the
 * cache for every later URL connection in the process. engineCalls reads everything logged under
 * the "Engine" tag, so tests clear ShadowLog first when they want only the calls that follow.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.CacheResponse;
import java.net.InetSocketAddress;
import java.net.ResponseCache;
import java.net.SecureCacheResponse;
import java.net.URI;
import java.net.URLConnection;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the game's launch, the engine stand-in's log, waiting for the app's
 * threads, a local server, and an answer of "0" for the fixed .example hosts so that no test
 * reaches the network.
 */
public final class TestSupport {
    /** The URIs asked of .example hosts, which no test reaches. */
    public static final List<String> exampleRequests = Collections.synchronizedList(new ArrayList<>());

    static {
        // setDefault replaces the cache for the whole JVM, and connections that use caches ask it
        // before connecting; a non-null answer is used in place of a network fetch.
        ResponseCache.setDefault(new ResponseCache() {
            @Override
            public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
                if (!uri.getHost().endsWith(".example")) {
                    // Returning null means there is no cached answer, so every other host, the
                    // loopback server included, is fetched normally.
                    return null;
                }
                // The full URI is recorded, query included, so tests can check what was sent.
                exampleRequests.add(uri.toString());
                // A SecureCacheResponse also carries the TLS details, so the same canned answer
                // serves both https and http.
                return new SecureCacheResponse() {
                    @Override
                    public Map<String, List<String>> getHeaders() {
                        Map<String, List<String>> reply = new HashMap<>();
                        // HttpURLConnection keeps the status line under the null header key, so
                        // this reads as a 200 reply.
                        reply.put(null, List.of("HTTP/1.1 200 OK"));
                        return reply;
                    }

                    @Override
                    public InputStream getBody() {
                        // Every request to these hosts gets the body "0", whatever its path or
                        // query.
                        return new ByteArrayInputStream("0".getBytes());
                    }

                    @Override
                    public String getCipherSuite() {
                        return "TLS_AES_128_GCM_SHA256";
                    }

                    @Override
                    public List<Certificate> getLocalCertificateChain() {
                        return null;
                    }

                    @Override
                    public List<Certificate> getServerCertificateChain() {
                        return List.of();
                    }

                    @Override
                    public Principal getPeerPrincipal() {
                        return null;
                    }

                    @Override
                    public Principal getLocalPrincipal() {
                        return null;
                    }
                };
            }

            @Override
            public java.net.CacheRequest put(URI uri, URLConnection connection) {
                // Returning null stores nothing, so real responses are never cached.
                return null;
            }
        });
    }

    /** A 1x1 PNG image. */
    public static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** Starts the game as the launcher does, on a device with an Android ID. */
    public static ActivityController<MainActivity> startGame() {
        // The ID is written before the activity is built, so it is already set when the game reads
        // it at startup.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // setup() takes the activity through create, start and resume, as a launch would.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    public static MainActivity launchGame() {
        return startGame().get();
    }

    /** What the engine's stand-in was told, in order. */
    public static List<String> engineCalls() {
        List<String> calls = new ArrayList<>();
        // Only the message text is kept, in the order it was logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Engine")) {
            calls.add(item.msg);
        }
        return calls;
    }

    /** Runs the UI thread's posted work until condition holds, for up to ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is tested before each sleep, so an already true condition returns at once;
        // 1000 rounds of 10 ms give the ten seconds.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Idling the main looper runs work that background threads posted to the UI thread in
            // the meantime.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the condition never held, the test fails here.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * A server on loopback that answers each path with its body in replies (404 where it has
     * none) and records every request's path and query.
     */
    public static HttpServer serve(Map<String, byte[]> replies, List<String> requests) throws Exception {
        // Port 0 lets the system pick a free port, which base() reads back; a backlog of 0 uses
        // the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The raw request URI keeps the query, so tests can check the parameters that were
            // sent.
            requests.add(exchange.getRequestURI().toString());
            byte[] body = replies.get(exchange.getRequestURI().getPath());
            // A length of -1 sends a 404 with no body; a 200 declares the exact body length.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            // Closing the exchange ends the reply; without it the client would wait.
            exchange.close();
        });
        server.start();
        return server;
    }

    public static String base(HttpServer server) {
        // No trailing slash is added, so callers append paths that start with "/".
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
