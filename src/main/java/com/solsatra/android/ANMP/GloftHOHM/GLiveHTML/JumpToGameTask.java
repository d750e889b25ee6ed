/*
 * Tells the page to jump to the activity's jumpGameId by calling the page's jumpToGame function.
 * It does nothing if no WebView exists.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

class JumpToGameTask implements Runnable {
    final LiveSession host;

    JumpToGameTask(LiveSession liveSession) {
        this.host = liveSession;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.host.activity.webView != null) {
            // The id is inserted as written into the call, so the page sees it as a JavaScript
            // expression.
            this.host.activity.webView.loadUrl("javascript:jumpToGame(" + this.host.activity.jumpGameId + ")");
        }
    }
}
