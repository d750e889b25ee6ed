/*
 * Shows a non-cancelable progress dialog when a load is requested. When a page finishes, it
 * dismisses the dialog and shows the web view, and posts JumpToGameTask if jumpGameId is set.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.app.ProgressDialog;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The GLive page's client: a loading dialog while the page loads, then the page is shown and, when
 * the screen was opened with a game id, told to jump to that game.
 */
public class LiveSession extends WebViewClient {
    final GLLiveActivity activity;
    ProgressDialog loadingDialog;

    LiveSession(GLLiveActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call makes a new dialog and overwrites the field, so only the newest dialog is
     * dismissed in onPageFinished.
     */
    void onLoadRequested() {
        this.loadingDialog = new ProgressDialog(this.activity);
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.setOnKeyListener(new LoadingKeyBlockListener(this.activity));
        this.loadingDialog.show();
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
        webView.setVisibility(View.VISIBLE);
        if (this.activity.jumpGameId != null) {
            // onPageFinished runs for every finished load, so the jump is posted again each time
            // while jumpGameId stays set.
            webView.post(new JumpToGameTask(this));
        }
    }
}
