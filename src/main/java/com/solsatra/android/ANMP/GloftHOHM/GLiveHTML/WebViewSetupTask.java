/*
 * Builds a fresh WebView for the live page, destroying any previous one first, and adds it to the
 * activity's main layout. It then adds the controller overlay and its cursor above the page, shows
 * the overlay only if a joystick is present now, and starts loading liveUrl. It writes the
 * activity's webView, controllerLayout, cursorView and controllerDevice, which
 * ControllerVisibilityUpdater, SensorIconMover and JumpToGameTask read later.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.graphics.Color;
import android.os.Build;
import android.view.InputDevice;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftHOHM.R;

class WebViewSetupTask implements Runnable {
    final GLLiveActivity activity;

    WebViewSetupTask(GLLiveActivity gLLiveActivity) {
        this.activity = gLLiveActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The old view is detached before destroy(), and the field is cleared before the new view
        // is made. A failed removeView is ignored.
        if (this.activity.webView != null) {
            try {
                this.activity.mainLayout.removeView(this.activity.webView);
            } catch (Exception e) {
            }
            this.activity.webView.destroy();
            this.activity.webView = null;
            System.gc();
        }
        this.activity.webView = new LiveWebView(this.activity, this.activity);
        this.activity.webView.setVerticalScrollBarEnabled(false);
        this.activity.webView.setHorizontalScrollBarEnabled(false);
        this.activity.webView.setFocusable(true);
        this.activity.webView.setWebViewClient(this.activity.webViewClient);
        // Pages reach the bridge as the JavaScript global GLIVE, for example GLIVE.someMethod()
        // for a method the bridge exposes.
        this.activity.webView.addJavascriptInterface(new GLLiveActivity.GLiveJavascriptInterface(this.activity), "GLIVE");
        // The chrome client consumes every console message.
        this.activity.webView.setWebChromeClient(new ConsoleFilterChromeClient(this));
        this.activity.webView.setBackgroundResource(R.drawable.live_game_bg);
        // The view starts invisible. Nothing in this method makes it visible.
        this.activity.webView.setVisibility(View.INVISIBLE);
        this.activity.webView.getSettings().setJavaScriptEnabled(true);
        this.activity.webView.getSettings().setSavePassword(false);
        this.activity.webView.getSettings().setAppCacheEnabled(false);
        // Together with clearCache below, LOAD_NO_CACHE makes each load come
        // from the network.
        this.activity.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // On API 21 and above, secure pages may not load resources over plain HTTP.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Secure pages may not load resources over plain HTTP.
            this.activity.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // On API 19 and above, the page's viewport is honoured and zoomed out to fit the screen
        // width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.activity.webView.getSettings().setUseWideViewPort(true);
            this.activity.webView.getSettings().setLoadWithOverviewMode(true);
        }
        this.activity.webView.clearCache(true);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Added before the overlay, so the overlay is drawn above the page.
        this.activity.mainLayout.addView(this.activity.webView, layoutParams);
        this.activity.controllerLayout = new AbsoluteLayout(this.activity);
        this.activity.controllerLayout.setBackgroundColor(Color.TRANSPARENT);
        // The overlay is 100 px larger than the screen in each dimension, matching the limits
        // SensorIconMover uses.
        this.activity.mainLayout.addView(this.activity.controllerLayout, GLLiveActivity.screenWidth + 100, GLLiveActivity.screenHeight + 100);
        this.activity.cursorView = new ImageView(this.activity);
        this.activity.cursorView.setImageResource(R.drawable.live_controller_button);
        // The cursor starts with its top-left corner at the screen centre.
        this.activity.controllerLayout.addView(this.activity.cursorView, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, GLLiveActivity.screenWidth / 2, GLLiveActivity.screenHeight / 2));
        // Hidden unless a joystick is found right now. ControllerStatusThread rechecks every 5
        // seconds and updates this visibility.
        this.activity.controllerLayout.setVisibility(View.GONE);
        this.activity.controllerDevice = this.activity.findInputDevice(InputDevice.SOURCE_JOYSTICK);
        if (this.activity.controllerDevice != null) {
            this.activity.controllerLayout.setVisibility(View.VISIBLE);
        }
        this.activity.webView.loadUrl(GLLiveActivity.liveUrl);
        // The client is notified after loadUrl has been issued.
        this.activity.webViewClient.onLoadRequested();
    }
}
