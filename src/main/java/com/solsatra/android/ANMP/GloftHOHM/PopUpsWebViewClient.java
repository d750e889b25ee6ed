/*
 * Forwards the WebView's navigation, page start, page finish and load error callbacks to the
 * owning PopUpsWebView. It carries two per-load flags that those handlers set and read.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PopUpsWebViewClient extends WebViewClient {
    /**
     * Set when the page asks to exit; handlePageFinished then skips revealing the view, and
     * handlePageStarted clears it for the next load.
     */
    public boolean exitRequested = false;
    /**
     * Set on a load error and cleared when the next page starts.
     */
    public boolean hasError = false;
    final PopUpsWebView owner;

    PopUpsWebViewClient(PopUpsWebView owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        return this.owner.handleUrlOverride(this, webview, url);
    }

    @Override
    public void onPageFinished(WebView webview, String url) {
        this.owner.handlePageFinished(this, webview, url);
    }

    @Override
    public void onPageStarted(WebView webview, String url, Bitmap favIcon) {
        this.owner.handlePageStarted(this, webview, url, favIcon);
    }

    @Override
    public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
        this.owner.handleLoadError(this, webview, errorCode, description, failingUrl);
    }
}
