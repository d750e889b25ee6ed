/*
 * Runs on the UI thread and applies the latest controller check. It tells the page whether an
 * external controller is in use and shows or hides the cursor overlay to match.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.view.View;

class ControllerVisibilityUpdater implements Runnable {
    final ControllerStatusThread controllerStatusThread;

    ControllerVisibilityUpdater(ControllerStatusThread controllerStatusThread) {
        this.controllerStatusThread = controllerStatusThread;
    }

    @Override // java.lang.Runnable
    public void run() {
        // With a controller present, the page is told true and the overlay is shown. The early
        // returns skip the no-controller branch below.
        if (this.controllerStatusThread.activity.controllerDevice != null) {
            if (this.controllerStatusThread.activity.webView != null) {
                try {
                    // The call is swallowed if it throws, so the overlay update below still runs.
                    this.controllerStatusThread.activity.webView.loadUrl("javascript:useExternalController(true)");
                } catch (Exception e) {
                }
            }
            if (this.controllerStatusThread.activity.controllerLayout != null) {
                try {
                    this.controllerStatusThread.activity.controllerLayout.setVisibility(View.VISIBLE);
                    return;
                } catch (Exception e2) {
                    return;
                }
            }
            return;
        }
        // With no controller, the page is told false and the overlay is removed from layout with
        // GONE, so it takes no space. Each step is skipped when its view is still null.
        if (this.controllerStatusThread.activity.webView != null) {
            try {
                this.controllerStatusThread.activity.webView.loadUrl("javascript:useExternalController(false)");
            } catch (Exception e3) {
            }
        }
        if (this.controllerStatusThread.activity.controllerLayout != null) {
            try {
                this.controllerStatusThread.activity.controllerLayout.setVisibility(View.GONE);
            } catch (Exception e4) {
            }
        }
    }
}
