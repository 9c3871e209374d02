/*
 * Shared helpers for the Robolectric tests. serveLists starts one JDK HttpServer per JVM on a free
 * localhost port, points the splash and exit URLs in Globals at it, and resets the other shared
 * Globals fields. setOnline replaces the active network that Robolectric reports. waitFor pumps
 * the main looper until a condition holds. Tests call serveLists in setUp so that each one starts
 * with empty lists; the server is never stopped and later tests reuse it.
 */
package com.pelnotra.musicmedia.hdcamera;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelnotra.musicmedia.splashexit.global.Globals;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Serves the stand-in server's files from stubs/server on a free port, for the tests. */
final class TestSupport {
    /**
     * Static so that the server is created once and shared by every test in the JVM; its port is
     * only known after create.
     */
    private static HttpServer server;

    /** Points Globals at the served lists, and clears what an earlier test left in Globals. */
    static void serveLists() throws IOException {
        if (server == null) {
            // Port 0 lets the OS pick a free port, and a backlog of 0 means the system default.
            server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    String path = exchange.getRequestURI().getPath();
                    // One path is answered from memory with a status-false body; any other path is
                    // read from stubs/server relative to the working directory, so a missing file
                    // makes readAllBytes throw inside the handler.
                    byte[] body = path.equals("/status-false.json") ? "{\"status\": false, \"data\": []}".getBytes()
                            : Files.readAllBytes(Paths.get("stubs/server", path));
                    // Sending the exact length gives the client a fixed-length body; the
                    // try-with-resources close of the body stream ends the exchange.
                    exchange.sendResponseHeaders(200, body.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
            });
            server.start();
        }
        // The base URL is rebuilt on each call from the port the running server actually got.
        String base = "http://localhost:" + server.getAddress().getPort();
        Globals.splashstr = base + "/splash.json";
        Globals.exitstr = base + "/exit.json";
        // These statics outlive a single test, so without the reset a link or list set by one test
        // would leak into the next.
        Globals.accountLink = null;
        Globals.privacyPolicy = null;
        Globals.splashAppList = new ArrayList<>();
        Globals.exitAppList = new ArrayList<>();
    }

    static void setOnline(boolean online) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online installs a connected Wi-Fi NetworkInfo; offline sets the active network to null.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the main looper until the server's answer has arrived. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 5000 ms after the call. Each pass sleeps 10 ms and then runs queued
        // main-looper tasks, so posted callbacks get delivered. For example, a condition that
        // turns true after the third idle returns after about 30 ms.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, so a timeout ends the loop here rather than
                // spinning.
                fail("timed out");
            }
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }
}
