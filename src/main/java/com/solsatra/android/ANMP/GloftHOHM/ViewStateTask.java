/*
 * Applies a pop-up's requested visibility on the UI thread and reports the outcome to
 * PopUpsBridgeClass. When the page is ready, it shows or hides the view as asked and reports only
 * if the visibility differs from the value captured before; otherwise it forces the view hidden.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.view.View;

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
        int viewVisibility = View.VISIBLE;
        // A show requested before the page finishes is not applied here; handlePageFinished
        // reveals the view later if the show is still requested.
        if (this.owner.pageReady) {
            if (!this.visible) {
                viewVisibility = View.GONE;
            }
            this.owner.webView.setVisibility(viewVisibility);
            this.owner.isVisible = this.visible;
            // Example: a hide with previousVisibility GONE sends nothing, while a show after GONE
            // reports visible.
            if (this.owner.webView.getVisibility() != this.previousVisibility) {
                PopUpsBridgeClass.OnViewState(this.owner.webView.getVisibility() == View.VISIBLE ? PopUpsManager.ViewState.E_VS_VISIBLE.getValue() : PopUpsManager.ViewState.E_VS_INVISIBLE.getValue());
            }
            return;
        }
        this.owner.webView.setVisibility(View.GONE);
        this.owner.isVisible = false;
        // The view is hidden now, whatever it was before, so invisible is reported either way.
        PopUpsBridgeClass.OnViewState(PopUpsManager.ViewState.E_VS_INVISIBLE.getValue());
    }
}
