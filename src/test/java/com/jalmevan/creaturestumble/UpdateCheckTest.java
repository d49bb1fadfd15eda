/*
 * Serves version.txt from a local HttpServer whose reply is whatever the field answer holds, then
 * starts the game and waits for its update check. Each test reads EngineLib.updateAvailable after
 * the check. The proxy port property is swapped in before each test and put back after it.
 */
package com.jalmevan.creaturestumble;

import static org.junit.Assert.assertEquals;

import com.jalmevan.TestDevice;
import com.jalmevan.engine.EngineLib;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The update server, served on this machine: the JVM's HTTP proxy settings lead VERSION_URL here. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private HttpServer server;
    private String proxyPort;
    /**
     * This field is volatile because the test thread writes it while the server's handler thread
     * reads it.
     */
    private volatile String answer;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the OS pick a free port, and backlog 0 leaves the queue length to the system
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cb/version.txt", exchange -> {
            // The reply is the UTF-8 bytes of answer, and the length is sent in the 200 header
            // before the body.
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The old value is kept so stop() can restore it.
        proxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stop() {
        System.setProperty("http.proxyPort", proxyPort);
        // stop(0) closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /** Starts the game, waits for its update check to end and asks what the engine is told. */
    private int updateAfterStart(String versionFile) throws Exception {
        answer = versionFile;
        TestDevice.start();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Any live thread whose class is nested directly in CreatureStumbleActivity is taken
            // to be the check, and is waited on for up to 5 seconds. A thread that has already
            // ended is not listed.
            if (t.getClass().getEnclosingClass() == CreatureStumbleActivity.class) t.join(5000);
        }
        return EngineLib.updateAvailable();
    }

    @Test
    public void theLastVersionReadIsTheUpdate() throws Exception {
        // Of 1100 and 1150, the last one read, 1150, is reported.
        assertEquals(1150, updateAfterStart("1100\n1150\n"));
    }

    @Test
    public void aLineThatIsNoNumberEndsTheReadAndNoNewerVersionIsNoUpdate() throws Exception {
        // "soon" stops the read, so 1160 is never seen and 1150 stands.
        assertEquals(1150, updateAfterStart("1150\nsoon\n1160\n"));
        // A second start with only 1142 replaces the earlier 1150 with 0.
        assertEquals(0, updateAfterStart("1142\n"));
    }
}
