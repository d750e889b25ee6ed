/*
 * Loads a given URL into the owner's WebView when posted to it, such as the javascript: strings
 * that executeJs builds.
 */
package com.solsatra.android.ANMP.GloftHOHM;

class LoadUrlTask implements Runnable {
    final String js;
    final PopUpsWebView owner;

    LoadUrlTask(PopUpsWebView owner, String js) {
        this.owner = owner;
        this.js = js;
    }

    @Override
    public void run() {
        this.owner.webView.loadUrl(this.js);
    }
}
