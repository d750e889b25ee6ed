package com.solsatra.android.ANMP.GloftHOHM;

import android.webkit.WebView;

/**
 * Applies a show or hide on the UI thread and reports the resulting view state to the bridge.
 */
class ViewStateTask implements Runnable {
    final int previousVisibility;
    final PopUpsWebView owner;
    final boolean visible;

    ViewStateTask(PopUpsWebView owner, boolean visible, int previousVisibility) {
        this.owner = owner;
        this.visible = visible;
        this.previousVisibility = previousVisibility;
    }

    @Override
    public void run() {
        int viewVisibility = 0;
        // Once the page is ready, the requested visibility is applied and reported only if it
        // differs from previousVisibility.
        if (this.owner.pageReady) {
            WebView webView = this.owner.webView;
            if (!this.visible) {
                viewVisibility = 8;
            }
            webView.setVisibility(viewVisibility);
            this.owner.isVisible = this.visible;
            if (this.owner.webView.getVisibility() != this.previousVisibility) {
                PopUpsBridgeClass.OnViewState(this.owner.webView.getVisibility() == 0 ? PopUpsManager.ViewState.E_VS_VISIBLE.getValue() : PopUpsManager.ViewState.E_VS_INVISIBLE.getValue());
            }
            return;
        }
        // Before the page is ready, the view is kept hidden and isVisible cleared, whatever was
        // requested.
        this.owner.webView.setVisibility(8);
        this.owner.isVisible = false;
        // The view is hidden now, whatever it was before, so invisible is reported either way.
        if (8 != this.previousVisibility) {
            PopUpsBridgeClass.OnViewState(PopUpsManager.ViewState.E_VS_INVISIBLE.getValue());
        } else {
            PopUpsBridgeClass.OnViewState(PopUpsManager.ViewState.E_VS_INVISIBLE.getValue());
        }
    }
}
