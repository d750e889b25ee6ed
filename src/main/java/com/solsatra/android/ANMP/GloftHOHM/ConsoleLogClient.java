/*
 * Gives the pop-up WebView a Chrome client that marks every JavaScript console message as handled
 * without logging it anywhere.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

class ConsoleLogClient extends WebChromeClient {
    final PopUpsWebView owner;

    ConsoleLogClient(PopUpsWebView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return true;
    }
}
