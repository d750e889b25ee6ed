/*
 * Exercises the pop-up bridge under Robolectric: each test launches the game, shows an empty local
 * page as an 800x480 pop-up, then drives the bridge's static calls and the web view client and
 * checks the shadowed web view, the started intents and the engine log. The helpers look up the
 * manager's web view and client on every call, so they follow whichever view the manager holds at
 * that moment. A shown page stays gone until the client's load-finished callback runs, so tests
 * that need it visible call finishPage first.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import static com.solsatra.android.ANMP.GloftHOHM.TestSupport.engineCalls;
import static com.solsatra.android.ANMP.GloftHOHM.TestSupport.launchGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PopUpsTest {
    private MainActivity activity;
    private String page;

    @Before
    public void showPopUp() throws Exception {
        this.activity = launchGame();
        // The file is created empty only so that its path exists; a path with no file makes
        // ShowPopUp return E_FILE_NOT_VALID, as the first test checks.
        File file = new File(this.activity.getFilesDir(), "popup.html");
        file.createNewFile();
        this.page = file.getPath();
        // These bounds reach the page's query as width=800&height=480.
        PopUpsBridgeClass.SetBounds(0, 0, 800, 480);
        assertEquals(PopUpsManager.PopUpsError.E_SUCCESSFUL.getValue(), PopUpsBridgeClass.ShowPopUp(this.page, "lang=en"));
    }

    private static WebView webView() {
        return PopUpsManager.GetInstance().popUpsWebView.webView;
    }

    private static PopUpsWebViewClient client() {
        return (PopUpsWebViewClient) shadowOf(webView()).getWebViewClient();
    }

    private static void finishPage() {
        // Robolectric's web view does not call its client on its own, so the test calls the
        // load-finished callback itself with the last URL, acting as a finished load.
        client().onPageFinished(webView(), shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void showLoadsThePageAndRevealsItOnceFinished() {
        assertEquals("file:///" + this.page + "?OS=android&width=800&height=480&lang=en", shadowOf(webView()).getLastLoadedUrl());
        // The web view is not a direct child of the root layout; it sits inside a container that
        // was added to it.
        assertSame(this.activity.rootLayout, webView().getParent().getParent());
        assertEquals(View.GONE, webView().getVisibility());
        // The only engine call at show time is view state 1, sent while the page is still gone.
        assertEquals("hidden until loaded", List.of("OnViewState 1"), engineCalls());
        finishPage();
        assertEquals(View.VISIBLE, webView().getVisibility());

        // Clearing the log makes index 0 the first engine call from the next step.
        ShadowLog.clear();
        // A missing file gives error code 2 to the engine and leaves the view state invisible.
        assertEquals(PopUpsManager.PopUpsError.E_FILE_NOT_VALID.getValue(), PopUpsBridgeClass.ShowPopUp("/no/such/page.html", ""));
        assertEquals("OnErrorMessage 2", engineCalls().get(0));
        assertEquals(PopUpsManager.ViewState.E_VS_INVISIBLE.getValue(), PopUpsBridgeClass.GetViewState());
    }

    @Test
    public void linksAreReportedThenActedOn() {
        // The extra params are appended only to the survey link below, not to the browser link.
        PopUpsBridgeClass.SetExtraParams("&user=7");
        // One link for each scheme the client handles: goto, exit, xpromo, plain http, browser and
        // survey.
        String[] links = {"goto:next", "exit:", "xpromo:market://details?id=other", "http://news.example/", "browser:https://help.example/", "survey:https://survey.example/?q=1"};
        for (String link : links) {
            ShadowLog.clear();
            PopUpsWebViewClient client = client();
            // Every link is claimed, returning true, and is reported to the engine unchanged
            // before it is acted on.
            assertTrue(client.shouldOverrideUrlLoading(webView(), link));
            assertEquals("OnAssetTracking " + link, engineCalls().get(0));
            if (link.equals("exit:")) {
                assertTrue(client.exitRequested);
            }
        }
        // The exit link has hidden the page.
        assertEquals(View.GONE, webView().getVisibility());
        // The most recent start comes first.
        assertEquals("https://survey.example/?q=1&user=7", shadowOf(this.activity).getNextStartedActivity().getStringExtra(InGameBrowser.EXTRA_URL));
        // The browser scheme opens InGameBrowser, which loads the link with its prefix removed and
        // without the extra params.
        Intent browser = shadowOf(this.activity).getNextStartedActivity();
        assertEquals(InGameBrowser.class.getName(), browser.getComponent().getClassName());
        InGameBrowser opened = Robolectric.buildActivity(InGameBrowser.class, browser).setup().get();
        assertEquals("https://help.example/", shadowOf(opened.webView).getLastLoadedUrl());
        // A plain http link is started as is, with the whole link as its data.
        assertEquals("http://news.example/", shadowOf(this.activity).getNextStartedActivity().getDataString());
        Intent xpromo = shadowOf(this.activity).getNextStartedActivity();
        // xpromo drops its prefix and opens the rest with ACTION_VIEW.
        assertEquals("android.intent.action.VIEW", xpromo.getAction());
        assertEquals("market://details?id=other", xpromo.getDataString());
    }

    @Test
    public void controllerEventsReachThePageAndSixteenExits() {
        // A German default locale would print a decimal comma, so the expected "0.500000" shows
        // that the value is formatted without the default locale.
        Locale.setDefault(Locale.GERMANY);
        finishPage();
        PopUpsBridgeClass.SendControllerEvent(3, 0.5);
        // The JavaScript call is posted to the UI thread, so the looper must run before the URL is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onControllerEvent(3, 0.500000)", shadowOf(webView()).getLastLoadedUrl());
        // Keeps this view so the check below reads the one that got event 16, whatever the manager
        // holds after the exit.
        WebView page = webView();
        PopUpsBridgeClass.SendControllerEvent(16, 1.0);
        shadowOf(Looper.getMainLooper()).idle();
        // Event 16 reaches the page with 0.000000 in place of the 1.0 passed, then acts as an exit
        // link.
        assertEquals("javascript:onControllerEvent(16, 0.000000)", shadowOf(page).getLastLoadedUrl());
        assertTrue(engineCalls().contains("OnAssetTracking exit:"));
        assertEquals(PopUpsManager.ViewState.E_VS_INVISIBLE.getValue(), PopUpsBridgeClass.GetViewState());
    }

    @Test
    public void hideLeavesABlankHiddenPageAndDismissRemovesIt() {
        finishPage();
        PopUpsBridgeClass.ExecuteJs("start()");
        shadowOf(Looper.getMainLooper()).idle();
        // ExecuteJs loads the script with a "javascript:" prefix.
        assertEquals("javascript:start()", shadowOf(webView()).getLastLoadedUrl());
        assertEquals(PopUpsManager.ViewState.E_VS_VISIBLE.getValue(), PopUpsBridgeClass.GetViewState());
        ShadowLog.clear();
        PopUpsBridgeClass.HidePopUp();
        // Hiding leaves the view with no loaded URL, gone, and sends the engine view state 1 once.
        assertNull(shadowOf(webView()).getLastLoadedUrl());
        assertEquals(View.GONE, webView().getVisibility());
        assertEquals(List.of("OnViewState 1"), engineCalls());
        assertEquals(PopUpsManager.ViewState.E_VS_INVISIBLE.getValue(), PopUpsBridgeClass.GetViewState());
        PopUpsBridgeClass.DismissPopUp();
        // Only the root layout's other child remains once the pop-up's container is removed.
        assertEquals(1, this.activity.rootLayout.getChildCount());
    }

    @Test
    public void progressSpinnerShowsThenHides() {
        PopUpsBridgeClass.ShowProgressDialog("Connecting");
        ProgressDialog spinner = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        assertEquals("Connecting", shadowOf(spinner).getMessage());
        // The spinner cannot be cancelled by the user; only HideProgressDialog closes it.
        assertFalse(shadowOf(spinner).isCancelable());
        PopUpsBridgeClass.HideProgressDialog();
        assertFalse(spinner.isShowing());
        // Hiding also clears the manager's reference.
        assertNull(PopUpsManager.GetInstance().progressDialog);
    }

    @Test
    public void loadErrorTellsTheEngineAndHides() {
        finishPage();
        ShadowLog.clear();
        // A WebView error with code -2 reaches the engine as "OnErrorMessage 1".
        client().onReceivedError(webView(), -2, "host lookup", "file:///x");
        assertEquals("OnErrorMessage 1", engineCalls().get(0));
        assertFalse(PopUpsManager.GetInstance().popUpsWebView.isVisible);
        assertEquals(View.GONE, webView().getVisibility());
    }
}
