/*
 * Runnable that shows a message popup with three texts received through the JavaScript bridge. It
 * reads messagePopup through the bridge's activity when it runs, so it uses whatever popup the
 * activity holds at that moment.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

class JsMessageForwarder implements Runnable {
    final GLLiveActivity.GLiveJavascriptInterface bridge;
    final String text1;
    final String text2;
    final String text3;

    JsMessageForwarder(GLLiveActivity.GLiveJavascriptInterface bridge, String text1, String text2, String text3) {
        this.bridge = bridge;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The three texts are passed in the same order they were given to the constructor.
        this.bridge.activity.messagePopup.show(this.text1, this.text2, this.text3);
    }
}
