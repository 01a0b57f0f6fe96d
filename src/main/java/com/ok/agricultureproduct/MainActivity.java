package com.ok.agricultureproduct;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ok.agricultureproduct.utils.App;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Shows the mobile web app in a WebView, opens the page of a tapped push and sends a token that
 * the server has not taken yet.
 */
public class MainActivity extends Activity {

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        App.getInstance().setMainActivity(this);

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        loadPage(getIntent());

        if (Constants.TOKEN != null && !Constants.TOKEN_TF) {
            new Thread(this::sendToken).start();
        }
    }

    /**
     * A push tapped while this screen is on top arrives here, through CLEAR_TOP with SINGLE_TOP.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadPage(intent);
    }

    /**
     * Loads the index page, for the push's uid when the intent carries "ttsMsg".
     */
    private void loadPage(Intent intent) {
        String uid = intent.getStringExtra("ttsMsg");
        String url = Constants.Url.CONNECT_URL + Constants.Url.BASIC;
        webView.loadUrl(uid == null ? url : url + "?uid=" + uid);
    }

    /**
     * Posts the token with the device's UUID and phone number. Only an HTTP 200 marks it as sent,
     * so a failure sends it again on the next start.
     */
    private void sendToken() {
        try {
            String form = "token=" + encode(Constants.TOKEN) + "&uuid=" + encode(Constants.UUID)
                    + "&phone=" + encode(Constants.MY_PHONE);
            HttpURLConnection conn = (HttpURLConnection) new URL(Constants.Url.CONNECT_URL + Constants.Url.TOKEN_URL).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                Constants.TOKEN_TF = true;
            }
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getLine1Number may give null on a device without a number; it is then sent empty.
     */
    private static String encode(String value) throws Exception {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
