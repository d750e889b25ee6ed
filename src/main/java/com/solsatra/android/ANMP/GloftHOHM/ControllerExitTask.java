/*
 * Sends the exit controller event (type 16, value 0.0) to the pop-up page's onControllerEvent
 * function, then hides the pop-up.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import java.util.Locale;

class ControllerExitTask implements Runnable {
    final PopUpsWebView owner;

    ControllerExitTask(PopUpsWebView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.webView.loadUrl(String.format(Locale.US, "javascript:onControllerEvent(%d, %f)", 16, 0.0));
        this.owner.hidePopUp();
    }
}
