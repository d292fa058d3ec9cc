/*
 * Checks where ServiceManager.fetch gets its service entry and what it leaves on disk, using a
 * loopback HTTP server, a closed port, a cached service.xml, the bundled document and a file URL.
 * The fetch runs off the test thread. The listener only puts what it is handed, a ServiceData or
 * an IOException, on a queue that the helper polls once per fetch. Each test uses its own
 * temporary folder. There a download writes service.xml, and a failed fallback leaves
 * service.lock, which stops later fetches in that folder.
 */
package com.obbelia.service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ServiceFetchTest {

    /**
     * Port 1 on the loopback address, where the tests count on nothing listening, so a fetch there
     * fails to connect and goes on to the next source.
     */
    private static final String CLOSED = "http://127.0.0.1:1/";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Collects what the listener is handed on the fetch thread. */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<Object>();

    private final ServiceFetchListener listener = new ServiceFetchListener() {
        @Override
        public void onServiceLoaded(ServiceData service) {
            events.add(service);
        }

        @Override
        public void onServiceError(IOException ioException) {
            events.add(ioException);
        }
    };

    private Object fetch(File folder, String primary, String secondary, String appId) throws Exception {
        new ServiceManager(folder, new ServiceConfig(primary, secondary), appId, "example", listener).fetch();
        // Waits up to ten seconds for this fetch's event. The queue is shared by every fetch in a
        // test, so each fetch must answer exactly once, or a later call reads a stale event.
        Object event = events.poll(10, TimeUnit.SECONDS);
        assertTrue("no answer", event != null);
        return event;
    }

    /**
     * The key attribute equals the key every fetch in this class passes to ServiceManager. The
     * bytes are UTF-8 so they can be compared with the cached file.
     */
    private static byte[] xml(String app, String scores) {
        return ("<services><service app=\"" + app + "\" key=\"example\"><value name=\"scores\">" + scores
                + "</value></service></services>").getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void fetchesFromReachableServerAndCachesIt() throws Exception {
        final byte[] body = xml("app", "http://online/");
        // Port 0 lets the system pick a free port, which getAddress reads back for the secondary
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        try {
            File folder = tmp.newFolder();
            // Primary down, secondary answers.
            String secondary = "http://127.0.0.1:" + server.getAddress().getPort() + "/service.xml";
            ServiceData service = (ServiceData) fetch(folder, CLOSED, secondary, "app");

            assertEquals("http://online/", service.getValue("scores"));
            // The cache holds the downloaded bytes unchanged, not a rewritten document.
            assertArrayEquals(body, Files.readAllBytes(new File(folder, "service.xml").toPath()));
            assertFalse(new File(folder, "service.lock").exists());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void fallsBackToCacheThenBundledXmlThenLocksAndPassesListedErrors() throws Exception {
        // Unreachable server, cache present: the cached entry.
        File cached = tmp.newFolder();
        Files.write(new File(cached, "service.xml").toPath(), xml("app", "http://cached/"));
        // Both URLs are closed, so the value can only come from the cached file written above.
        assertEquals("http://cached/", ((ServiceData) fetch(cached, CLOSED, CLOSED, "app")).getValue("scores"));

        // No cache: the bundled entry.
        File empty = tmp.newFolder();
        ServiceData bundled = (ServiceData) fetch(empty, CLOSED, CLOSED, "com.example.game");
        // The expected URL is the bundled document's entry for this app; the empty folder rules
        // out a cache.
        assertEquals("https://scores.example.com/", bundled.getValue("scores"));

        // No entry for the app anywhere: the failed fallback creates the lock ...
        ServiceException missing = (ServiceException) fetch(empty, CLOSED, CLOSED, "unknown");
        assertEquals(0, missing.getCode());
        assertTrue(new File(empty, "service.lock").exists());
        // ... and the next fetch ends at it.
        ServiceException locked = (ServiceException) fetch(empty, CLOSED, CLOSED, "com.example.game");
        assertEquals(-1, locked.getCode());
        assertEquals("xml is locked", locked.getMessage());

        // A listed server error code reaches the listener unchanged, without the fallback.
        File answer = tmp.newFile("error.xml");
        Files.write(answer.toPath(), "<error code=\"31\" message=\"app disabled\"/>".getBytes(StandardCharsets.UTF_8));
        // A file URL serves as the primary server. The folder still holds a usable cache, so code
        // 31 instead of the cached entry shows that no fallback ran.
        ServiceException error = (ServiceException) fetch(cached, answer.toURI().toString(), CLOSED, "app");
        assertEquals(31, error.getCode());
        assertEquals("app disabled", error.getMessage());
        assertFalse(new File(cached, "service.lock").exists());
    }

    @Test
    public void fallbackWithNoListenerLocksOnlyOnFailureAndThrowsNothing() throws Exception {
        final List<Throwable> thrown = new CopyOnWriteArrayList<Throwable>();
        // Catches any exception that escapes the fetch thread, which would otherwise only be
        // printed; the test fails if one arrives.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                thrown.add(e);
            }
        });
        try {
            File empty = tmp.newFolder();
            // The bundled entry parses: no lock.
            fetchUnheard(empty, "com.example.game");
            assertFalse(new File(empty, "service.lock").exists());
            // No entry: the lock, and no one to tell.
            fetchUnheard(empty, "unknown");
            assertTrue(new File(empty, "service.lock").exists());
            assertTrue(thrown.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }

    /** A fetch with no listener, waited for on its thread. */
    private static void fetchUnheard(File folder, String appId) throws Exception {
        // A snapshot of live threads, so that only a thread started by this fetch is joined.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        new ServiceManager(folder, new ServiceConfig(CLOSED, CLOSED), appId, "example", null).fetch();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Relies on the fetch thread being named ServiceManager. A thread that has already
            // ended is missing from the second snapshot and needs no join.
            if (!before.contains(t) && "ServiceManager".equals(t.getName())) t.join(10000);
        }
    }
}
