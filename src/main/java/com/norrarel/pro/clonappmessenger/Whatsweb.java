/*
 * Hosts the web client in a single WebView. onCreate sets it up in order: settings, navigation
 * client, script bridge, download listener, and only then the first page load. That way the bridge
 * and the listener are in place before any page script runs or a download starts.
 */
package com.norrarel.pro.clonappmessenger;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.clonappz.pro.clonappmessenger.R;

/**
 * The web client in a WebView. Downloads go to the page as the blob fetch script, which hands
 * the data to the BlobDownloadBridge registered as JAVASCRIPT.
 */
public class Whatsweb extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsweb);
        WebView webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // Both the site and the injected fetch script need scripts enabled.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The site sends phone browsers elsewhere, so the view presents itself as a desktop one.
        settings.setUserAgentString("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
        // A default WebViewClient keeps link navigation inside this view instead of passing URLs
        // to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // The fetch script calls JAVASCRIPT.getBase64FromBlobData, so this name and the script
        // must change together or downloads stop arriving.
        webView.addJavascriptInterface(new BlobDownloadBridge(this), "JAVASCRIPT");
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) ->
                webView.loadUrl(BlobDownloadBridge.buildBlobFetchScript(url)));
        webView.loadUrl("https://web.whatsapp.com/");
    }
}
