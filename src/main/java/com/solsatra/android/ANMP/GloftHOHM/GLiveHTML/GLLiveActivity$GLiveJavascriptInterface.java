package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.webkit.JavascriptInterface;

/**
 * The GLive page's GLIVE object.
 */
public class GLLiveActivity$GLiveJavascriptInterface {
    final GLLiveActivity activity;

    GLLiveActivity$GLiveJavascriptInterface(GLLiveActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void showMessage(String text1, String text2, String text3) {
        this.activity.runOnUiThread(new JsMessageForwarder(this, text1, text2, text3));
    }

    /**
     * Keeps the signed-in user's name and password for the server requests.
     */
    @JavascriptInterface
    public void setCredentials(String username, String password) {
        GLLiveActivity.username = username;
        GLLiveActivity.password = password;
    }
}
