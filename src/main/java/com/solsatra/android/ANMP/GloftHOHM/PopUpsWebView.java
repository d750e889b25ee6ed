/*
 * Owns a full-screen RelativeLayout container and a WebView that display an HTML pop-up loaded
 * from a local file, and tracks its load and visibility state for PopUpsManager. setBounds must
 * run before loadPopUp. loadPopUp rebuilds the WebView, loads the file with the size added as
 * query parameters, and posts a ViewStateTask that applies visibility on the UI thread.
 * PopUpsWebViewClient sends page callbacks back here: page start resets the client's flags, page
 * finish reveals the view only if a show was requested, and errors hide it. Links the page follows
 * are handled as commands that hide the pop-up, launch a URL or open the in-game browser.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftHOHM.GLUtils.TopLayer;

import java.io.File;
import java.util.Locale;

public class PopUpsWebView {
    private final boolean enabled = true;
    /**
     * Appended to survey: targets before they open in the in-game browser; it stays empty unless
     * setExtraParams is called.
     */
    String extraParams = "";
    private PopUpsManager manager;
    /**
     * Set by handlePageFinished and ViewStateTask to match the visibility they applied.
     */
    boolean isVisible = false;
    /**
     * Set when a page finishes without an exit request and cleared on a load error; ViewStateTask
     * only shows the view while this is true.
     */
    boolean pageReady = false;
    private RelativeLayout container;
    RelativeLayout.LayoutParams webViewParams;
    private LayoutBounds bounds;
    WebView webView;
    private PopUpsWebViewClient webViewClient;
    /**
     * Holds the show flag of the latest loadPopUp call; it is cleared again when the ad pack file
     * is missing.
     */
    private boolean showRequested = false;
    /**
     * Set once any page starts loading and read only by getViewState.
     */
    private boolean pageStarted = false;
    private boolean pageDone = false;
    private boolean pageSucceeded = false;

    public PopUpsWebView(PopUpsManager manager) {
        this.manager = manager;
    }

    /**
     * Turns JavaScript on, turns off app cache and zoom, and gives the view a transparent
     * background and a software layer. It also routes page and console callbacks to this class's
     * clients, so webViewClient must already exist, as createWebView ensures.
     */
    private void configureWebView(WebView wv) {
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setAppCacheEnabled(false);
        wv.getSettings().setSupportZoom(false);
        wv.getSettings().setDefaultTextEncodingName("utf-8");
        wv.getSettings().setLightTouchEnabled(true);
        wv.getSettings().setLoadsImagesAutomatically(true);
        wv.setWebViewClient(this.webViewClient);
        wv.setWebChromeClient(new ConsoleLogClient(this));
        wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        wv.setHorizontalScrollBarEnabled(false);
        wv.setVerticalScrollBarEnabled(false);
        wv.setBackgroundColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Starts hidden (GONE); handlePageFinished reveals the view only if a show was
        // requested.
        wv.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Handles every link the page follows as a command and always returns true, so the WebView
     * never navigates itself. Each link is reported to asset tracking before it is acted on.
     */
    boolean handleUrlOverride(PopUpsWebViewClient client, WebView webview, String url) {
        String startBrowserUrl = "";
        PopUpsBridgeClass.OnAssetTracking(url);
        if (url.startsWith("goto:")) {
            hidePopUp();
        } else if (url.startsWith("exit:") || url.startsWith("autoexit:")) {
            // exitRequested makes handlePageFinished skip its visibility and ready updates for
            // this client.
            client.exitRequested = true;
            hidePopUp();
        } else if (url.startsWith("xpromo:")) {
            hidePopUp();
            this.manager.launchUrl(url.replace("xpromo:", ""));
        } else if (url.startsWith("http:")) {
            this.manager.launchUrl(url);
        } else if (url.startsWith("browser:")) {
            startBrowserUrl = url.replace("browser:", "");
        } else if (url.startsWith("survey:")) {
            // Example: with extraParams "&a=1", the link survey:X opens X&a=1.
            startBrowserUrl = url.replace("survey:", "") + this.extraParams;
        } else {
            // Any unrecognised scheme, https: included, closes the pop-up the same way exit: does.
            client.exitRequested = true;
            hidePopUp();
        }
        // Only the browser and survey branches assign startBrowserUrl, so only they open the
        // in-game browser.
        if (startBrowserUrl != "") {
            InGameBrowser.showInGameBrowserWithUrl(startBrowserUrl);
        }
        return true;
    }

    final void handleLoadError(PopUpsWebViewClient client, WebView webview, int errorCode, String description, String failingUrl) {
        client.hasError = true;
        this.pageReady = false;
        this.pageSucceeded = false;
        this.pageDone = true;
        PopUpsBridgeClass.OnErrorMessage(PopUpsManager.PopUpsError.E_UNDEFINED.getValue());
        // Hiding goes through loadPopUp, which rebuilds a hidden WebView and posts a
        // ViewStateTask; because pageReady is now false, that task reports the view invisible.
        if (this.isVisible) {
            hidePopUp();
        }
    }

    /**
     * Resets the client's error and exit flags for the new load, so an exit from an earlier page
     * does not block this page's finish.
     */
    void handlePageStarted(PopUpsWebViewClient client, WebView webview, String url, Bitmap favIcon) {
        client.hasError = false;
        client.exitRequested = false;
        this.pageStarted = true;
    }

    final void handlePageFinished(PopUpsWebViewClient client, WebView webview, String url) {
        int visibility;
        // After an exit link, the finish is ignored, and the view's visibility and pageReady stay
        // as they were.
        if (!client.exitRequested) {
            // The view appears only if the latest loadPopUp call asked for it to be shown.
            if (this.showRequested) {
                visibility = View.VISIBLE;
                this.isVisible = true;
            } else {
                visibility = View.GONE;
                this.isVisible = false;
            }
            this.pageReady = true;
            webview.setVisibility(visibility);
            this.pageSucceeded = true;
            this.pageDone = true;
        }
    }

    /**
     * Detaches the container from the parent layout, destroys the WebView and drops the client
     * reference; when no WebView exists, the views are left alone.
     */
    private void clearWebView() {
        if (this.webView != null) {
            this.webView.setVisibility(View.GONE);
            this.manager.getParentLayout().removeView(this.container);
            this.container = null;
            this.webView.destroy();
            this.webView = null;
        }
        if (this.webViewClient != null) {
            this.webViewClient = null;
        }
    }

    /**
     * The view is sized from bounds and pinned top-left, and the container padding supplies the
     * offset. setBounds must run first, or bounds is null.
     */
    private RelativeLayout.LayoutParams createLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.bounds.width, this.bounds.height);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        return params;
    }

    /**
     * The container covers the parent, and its left and top padding place the
     * WebView at the bounds' x and y.
     */
    private void createContainer() {
        this.container = new RelativeLayout(this.manager.getActivity());
        // setPaddingRelative needs API 17; older versions use setPadding with left and top
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.container.setPaddingRelative(this.bounds.paddingLeft, this.bounds.paddingTop, 0, 0);
        } else {
            this.container.setPadding(this.bounds.paddingLeft, this.bounds.paddingTop, 0, 0);
        }
        this.manager.getParentLayout().addView(this.container, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Order matters: the container must exist before the WebView is added to it, and the client
     * must exist before configureWebView installs it. The container is then handed to
     * TopLayer.Present, and the WebView is raised within it.
     */
    private void createWebView() {
        createContainer();
        this.webViewClient = new PopUpsWebViewClient(this);
        this.webView = new WebView(this.manager.getActivity());
        configureWebView(this.webView);
        this.webViewParams = createLayoutParams();
        this.container.addView(this.webView, this.webViewParams);
        TopLayer.Present(this.container);
        this.webView.bringToFront();
    }

    /**
     * Returns visible whenever a WebView exists and a show was requested, even before the page
     * finishes. Otherwise it returns invisible, except undefined when no page has started,
     * pageReady is true, and either no WebView exists or isVisible is set.
     */
    public int getViewState() {
        if (this.webView != null && this.showRequested) {
            return PopUpsManager.ViewState.E_VS_VISIBLE.getValue();
        }
        if (this.webView == null || this.isVisible || !this.pageReady) {
            return this.pageStarted ? PopUpsManager.ViewState.E_VS_INVISIBLE.getValue() : !this.pageReady ? PopUpsManager.ViewState.E_VS_INVISIBLE.getValue() : PopUpsManager.ViewState.E_VS_UNDEFINED.getValue();
        } else {
            return PopUpsManager.ViewState.E_VS_INVISIBLE.getValue();
        }
    }

    /**
     * Returns E_SUCCESSFUL only when a show request finds the ad pack file and starts loading it.
     * With show false and no WebView yet, nothing happens and E_UNDEFINED is returned; every other
     * call rebuilds the WebView.
     */
    public PopUpsManager.PopUpsError loadPopUp(boolean show, String adPack, String intProps) {
        this.showRequested = show;
        PopUpsManager.PopUpsError err = PopUpsManager.PopUpsError.E_UNDEFINED;
        String urlString;
        if (show || this.webView != null) {
            if (show) {
                // Any previous pop-up is destroyed first, so at most one WebView exists at a time.
                clearWebView();
                createWebView();
                File adPackDir = new File(adPack);
                if (adPackDir.exists()) {
                    if (this.webView != null) {
                        if (this.manager != null) {
                            urlString = "file:///" + adPack + "?OS=android&width=" + Integer.toString(this.bounds.width) + "&height=" + Integer.toString(this.bounds.height);
                            if (!(intProps == null || intProps.isEmpty())) {
                                urlString = urlString + "&" + intProps;
                            }
                            this.webView.loadUrl(urlString);
                            err = PopUpsManager.PopUpsError.E_SUCCESSFUL;
                        }
                    } else {
                        err = PopUpsManager.PopUpsError.E_FAILED_TO_CREATE_WEBVIEW;
                    }
                } else {
                    // A missing file turns the call into a hide: showRequested is cleared, and the
                    // code below rebuilds a hidden WebView and returns E_FILE_NOT_VALID.
                    PopUpsBridgeClass.OnErrorMessage(PopUpsManager.PopUpsError.E_FILE_NOT_VALID.getValue());
                    show = false;
                    this.showRequested = false;
                    err = PopUpsManager.PopUpsError.E_FILE_NOT_VALID;
                }
            }
            // Read before the hide path rebuilds the view, so ViewStateTask can tell whether the
            // visibility changed; on the show path it is the fresh view's GONE.
            int prevState = this.webView.getVisibility();
            if (!show) {
                clearWebView();
                createWebView();
            }
            // Visibility is applied on the UI thread. The task shows the view only if pageReady is
            // already set; otherwise it hides the view and reports invisible, leaving a later
            // handlePageFinished to reveal it.
            this.manager.getActivity().runOnUiThread(new ViewStateTask(this, show, prevState));
        }
        return err;
    }

    /**
     * Type 16 is the exit event and goes through sendExitEvent, which acts only on a pop-up that
     * was asked to show. Other types go to the page's onControllerEvent function, with Locale.US
     * keeping a dot as the decimal separator in %f.
     */
    public void onControllerEvent2(int contrEventType, double contrEventValue) {
        if (contrEventType == 16) {
            sendExitEvent();
        } else {
            executeJs(String.format(Locale.US, "onControllerEvent(%d, %f)", contrEventType, contrEventValue));
        }
    }

    /**
     * Must be called before loadPopUp, because creating the container, the layout params and the
     * file URL all read these bounds.
     */
    public void setBounds(int x, int y, int width, int height) {
        this.bounds = new LayoutBounds(this, x, y, width, height);
    }

    /**
     * Posting runs the script on the WebView's thread. When no WebView exists, the
     * NullPointerException is caught and the script is dropped.
     */
    public void executeJs(String js) {
        try {
            this.webView.post(new LoadUrlTask(this, "javascript:" + js));
        } catch (Exception e) {
        }
    }

    /**
     * Works like clearWebView but also removes the WebView from its container before destroying
     * it. No ViewStateTask is posted, so this method sends no view-state report to the bridge.
     */
    public void close() {
        if (this.webView != null) {
            this.webView.setVisibility(View.GONE);
            this.manager.getParentLayout().removeView(this.container);
            this.container.removeView(this.webView);
            this.webView.destroy();
            this.webView = null;
            this.container = null;
        }
        if (this.webViewClient != null) {
            this.webViewClient = null;
        }
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    /**
     * Acts only when a show was requested and a WebView exists, and returns false otherwise. It
     * tracks an exit:, marks the client as exiting so a pending page finish will not reveal the
     * view, and posts ControllerExitTask to notify the page and hide the pop-up.
     */
    public Boolean sendExitEvent() {
        if (this.showRequested && this.webView != null) {
            PopUpsBridgeClass.OnAssetTracking("exit:");
            this.webViewClient.exitRequested = true;
            this.webView.post(new ControllerExitTask(this));
            return true;
        }
        return false;
    }

    /**
     * Rebuilds a hidden WebView through loadPopUp with no file, then stops the new container from
     * taking clicks; when no WebView exists, loadPopUp does nothing and the container is null.
     */
    public void hidePopUp() {
        loadPopUp(false, "", "");
        try {
            if (this.container != null) {
                this.container.setClickable(false);
            }
        } catch (Exception e) {
        }
    }
}
