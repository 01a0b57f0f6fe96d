package com.ok.agricultureproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ok.agricultureproduct.utils.App;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The main screen and the token registration against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept in a field so tearDown stops it even when an assertion fails mid-test.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
        // Later tests in the same JVM would otherwise send HTTP through a stopped port; a null
        // TOKEN keeps later MainActivity launches from starting a send thread.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        Constants.TOKEN = null;
    }

    @Test
    public void mainScreenShowsWebAppAndIsKnownToApp() {
        // Built without extras, so no uid query is added to the loaded URL.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = main.findViewById(R.id.webView);

        assertEquals("http://agri.example/mobile/index.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        assertSame(main, App.getInstance().getMainActivity());
    }

    /** Starts a server on 127.0.0.1 answering with status and points the JVM's HTTP proxy at it. */
    private BlockingQueue<String> serve(int status) throws Exception {
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        // Port 0 lets the OS pick a free port, read back through getAddress; backlog 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Length -1 sends the status with no response body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            // Recorded only after the response is closed, so when the test sees the request, the
            // app's connection already has its status.
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
        });
        server.start();
        // HttpURLConnection honours http.proxyHost for http URLs and then sends the absolute URL
        // in the request line, which is why getRequestURI shows the full agri.example address.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return received;
    }

    @Test
    public void startSendsTheUnsentTokenUntilTheServerTakesIt() throws Exception {
        // The colon shows the form encoding: "tok:1" is sent as "tok%3A1".
        Constants.TOKEN = "tok:1";
        Constants.TOKEN_TF = false;
        Constants.UUID = "device-7";
        Constants.MY_PHONE = "01055501234";

        // Status 500 must leave TOKEN_TF false, so the next start sends again.
        BlockingQueue<String> received = serve(500);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("POST http://agri.example/mobile/app/token.php token=tok%3A1&uuid=device-7&phone=01055501234",
                received.poll(10, TimeUnit.SECONDS));
        // Gives the send thread time to read the 500 before checking that the flag stayed false.
        Thread.sleep(500);
        assertFalse(Constants.TOKEN_TF);
        server.stop(0);

        // The second launch posts again because TOKEN_TF is still false; this time 200 sets it.
        received = serve(200);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(received.poll(10, TimeUnit.SECONDS).startsWith("POST http://agri.example/mobile/app/token.php"));
        // The flag is set on the background thread, so it is polled up to 100 times 50 ms, 5 s in
        // all.
        for (int i = 0; i < 100 && !Constants.TOKEN_TF; i++) Thread.sleep(50);
        assertTrue(Constants.TOKEN_TF);
    }
}
