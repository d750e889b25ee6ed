/*
 * Chrome client that returns true for every page console message, so each one counts as handled.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

class ConsoleFilterChromeClient extends WebChromeClient {
    final WebViewSetupTask setup;

    ConsoleFilterChromeClient(WebViewSetupTask webViewSetupTask) {
        this.setup = webViewSetupTask;
    }

    @Override // android.webkit.WebChromeClient
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Returning true marks the message as consumed, whatever its level or text.
        return true;
    }
}
