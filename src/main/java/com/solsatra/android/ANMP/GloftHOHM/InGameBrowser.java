/*
 * A full-screen WebView activity for one URL. showInGameBrowserWithUrl starts it from the pop-up
 * manager's activity, and onCreate loads the url extra.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A browser inside the game: a WebView that loads the URL its intent names.
 */
public class InGameBrowser extends Activity {
    static final String EXTRA_URL = "url";
    WebView webView;

    public static void showInGameBrowserWithUrl(String url) {
        Activity activity = PopUpsManager.GetInstance().getActivity();
        // PopUpsManager follows MainActivity.instance, so the game screen must already exist.
        activity.startActivity(new Intent(activity, InGameBrowser.class).putExtra(EXTRA_URL, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.webView = new WebView(this);
        this.webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to an
        // outside browser.
        this.webView.setWebViewClient(new WebViewClient());
        setContentView(this.webView);
        this.webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
