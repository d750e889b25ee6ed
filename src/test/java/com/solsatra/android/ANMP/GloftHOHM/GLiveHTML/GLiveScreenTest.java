/*
 * Drives the GLive web screen under Robolectric. Each test launches the game, asks for GLive the
 * way the engine does, and builds GLLiveActivity from the intent the game started. The helpers act
 * for the WebView and the hardware: finishPage fires the page-finished callback, move sends
 * joystick motion, and assertBlocksKeys checks which keys a dialog swallows. Most checks read the
 * WebView's last loaded URL, because the screen talks to the page by loading javascript: URLs.
 * Background work is waited on with await and flushed by idling the main looper, and close
 * destroys the screen after every test.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import static com.solsatra.android.ANMP.GloftHOHM.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftHOHM.MainActivity;
import com.solsatra.android.ANMP.GloftHOHM.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GLiveScreenTest {
    /**
     * Kept so close can destroy the activity after each test, whatever state the test left it in.
     */
    private ActivityController<GLLiveActivity> screen;
    /**
     * URL loaded while create ran, read before later lifecycle steps and background work load
     * javascript: URLs that replace the WebView's last loaded one.
     */
    private String firstLoadedUrl;

    /** Opens GLive from the game, as the engine does. */
    private GLLiveActivity open(String gameId) {
        MainActivity game = TestSupport.launchGame();
        MainActivity.launchGLive(gameId);
        // getNextStartedActivity yields the intent launchGLive started from the game; only create
        // runs here so the first URL can be read before anything else is loaded.
        this.screen = Robolectric.buildActivity(GLLiveActivity.class, shadowOf(game).getNextStartedActivity()).create();
        this.firstLoadedUrl = lastUrl(this.screen.get());
        // Completes the lifecycle up to a resumed, visible screen, the same steps setup would run.
        return this.screen.start().postCreate(null).resume().visible().get();
    }

    @After
    public void close() {
        this.screen.destroy();
    }

    private static String lastUrl(GLLiveActivity live) {
        return shadowOf(live.webView).getLastLoadedUrl();
    }

    private static void finishPage(GLLiveActivity live) {
        // Acts as the WebView reporting that liveUrl finished loading, then idles the main looper
        // so whatever the client posted runs before the test asserts.
        shadowOf(live.webView).getWebViewClient().onPageFinished(live.webView, GLLiveActivity.liveUrl);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertBlocksKeys(Dialog dialog) {
        // SEARCH, CAMERA and CALL must be consumed while the dialog shows, but an ordinary letter
        // must pass through, so the dialog swallows only those hardware keys and not all input.
        for (int key : new int[]{KeyEvent.KEYCODE_SEARCH, KeyEvent.KEYCODE_CAMERA, KeyEvent.KEYCODE_CALL}) {
            assertTrue(dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
        }
        assertFalse(dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }

    @Test
    public void openShowsThePortalOnceLoadedWithTheCursorLayerHidden() throws Exception {
        GLLiveActivity live = open(null);
        // With no game id the first load is the portal itself.
        assertEquals(GLLiveActivity.liveUrl, this.firstLoadedUrl);
        // The WebView stays hidden behind the loading dialog until the page finishes.
        assertEquals(View.INVISIBLE, live.webView.getVisibility());
        assertEquals("no plain HTTP in a secure page", 1, live.webView.getSettings().getMixedContentMode());
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertBlocksKeys(loading);
        // The cursor's layout position starts at half the screen size, e.g. 640, 360 on a 1280 by
        // 720 screen.
        AbsoluteLayout.LayoutParams cursorAt = (AbsoluteLayout.LayoutParams) live.cursorView.getLayoutParams();
        assertEquals(GLLiveActivity.screenWidth / 2, cursorAt.x);
        assertEquals(GLLiveActivity.screenHeight / 2, cursorAt.y);
        // With no joystick attached, the page is told to use its own controls and the cursor layer
        // stays GONE.
        await(() -> "javascript:useExternalController(false)".equals(lastUrl(live)));
        assertEquals(View.GONE, live.controllerLayout.getVisibility());
        // Once the page finishes, the loading dialog closes and the WebView shows; with a null
        // game id no jumpToGame call follows.
        finishPage(live);
        assertFalse(loading.isShowing());
        assertEquals(View.VISIBLE, live.webView.getVisibility());
        assertFalse(lastUrl(live).startsWith("javascript:jumpToGame"));
    }

    @Test
    public void joystickShowsTheCursorLayer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A joystick with id 7 is registered before open so the activity finds it while being
        // created.
        shadowOf((InputManager) app.getSystemService("input")).addInputDevice(new InputDevice.Builder().setId(7).setName("pad").setSources(InputDevice.SOURCE_JOYSTICK).build());
        GLLiveActivity live = open(null);
        assertEquals(7, live.controllerDevice.getId());
        assertEquals(View.VISIBLE, live.controllerLayout.getVisibility());
        // The page is then told that an external controller drives it.
        await(() -> "javascript:useExternalController(true)".equals(lastUrl(live)));
    }

    /**
     * Sends one joystick move from device 7, with hat X and stick X and Y set, straight to the
     * WebView, then idles the main looper so any cursor step it posted runs.
     */
    private static void move(GLLiveActivity live, float hatX, float stickX, float stickY) {
        MotionEvent.PointerProperties pointer = new MotionEvent.PointerProperties();
        MotionEvent.PointerCoords axes = new MotionEvent.PointerCoords();
        axes.setAxisValue(MotionEvent.AXIS_HAT_X, hatX);
        axes.setAxisValue(MotionEvent.AXIS_X, stickX);
        axes.setAxisValue(MotionEvent.AXIS_Y, stickY);
        live.webView.dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[]{pointer}, new MotionEvent.PointerCoords[]{axes}, 0, 0, 1f, 1f, 7, 0, InputDevice.SOURCE_JOYSTICK, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void joystickMovesTheCursorPastItsThresholdWithinTheEdges() throws Exception {
        GLLiveActivity live = open(null);
        View cursor = live.cursorView;
        // Pinned at x 0 so the movement is measured from a known start.
        cursor.setX(0f);
        float startX = cursor.getX();
        float startY = cursor.getY();
        // Hat 1.0 plus stick 0.5 is 15 px a tick.
        move(live, 1f, 0.5f, 0f);
        // Waits for at least one tick, then centres hat and stick to stop the motion.
        await(() -> cursor.getX() != startX);
        move(live, 0f, 0f, 0f);
        // The distance covered is a whole number of 15 px steps, e.g. two ticks give 30 and 30 %
        // 15 is 0; y stays put because stick Y was 0.
        assertEquals(0f, (cursor.getX() - startX) % 15f, 0f);
        assertEquals(startY, cursor.getY(), 0f);

        // Full up-left deflection runs the cursor into the top-left edge, where it stops half its
        // width and height past the screen edge, with its middle on the corner.
        move(live, 0f, -1f, -1f);
        await(() -> cursor.getX() == -(cursor.getWidth() / 2) && cursor.getY() == -(cursor.getHeight() / 2));
        move(live, 0f, 0f, 0f);
        float x = cursor.getX();
        // A 0.2 push stays under the movement threshold: after 150 ms of real time and an idle
        // looper, x has not changed.
        move(live, 0f, 0.2f, -0.2f);
        Thread.sleep(150);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("drift", x, cursor.getX(), 0f);
    }

    @Test
    public void keysAndThePageMessage() {
        GLLiveActivity live = open(null);
        KeyAwareLayout layout = live.mainLayout;
        KeyEvent backUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        ((GLLiveActivity.GLiveJavascriptInterface) shadowOf(live.webView).getJavascriptInterface("GLIVE")).showMessage("Title", "Body", "Footer");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(live.messagePopup.isVisible);
        assertEquals("Title\nBody\nFooter", ((TextView) live.messagePopup.view.getChildAt(0)).getText().toString());
        // A BACK release first closes the popup and is consumed, leaving two children in the
        // layout.
        assertTrue(layout.dispatchKeyEventPreIme(backUp));
        assertFalse(live.messagePopup.isVisible);
        assertEquals(2, layout.getChildCount());

        InputMethodManager keyboard = (InputMethodManager) live.getSystemService("input_method");
        // With the soft keyboard up, the next BACK release hides the keyboard and is consumed as
        // well.
        keyboard.showSoftInput(live.webView, 0);
        assertTrue(layout.dispatchKeyEventPreIme(backUp));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        // CALL is swallowed; a CAMERA press starts the image-capture activity, while the CAMERA
        // release is consumed without starting anything.
        assertTrue(layout.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CALL)));
        assertTrue(layout.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA)));
        assertEquals("android.media.action.IMAGE_CAPTURE", shadowOf(live).getNextStartedActivity().getAction());
        assertTrue(layout.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CAMERA)));
        assertNull(shadowOf(live).getNextStartedActivity());
    }

    /** Opens the exit dialog with a BACK that the layout passed on. */
    private static AlertDialog exitDialog(GLLiveActivity live) {
        // Both press and release go through the activity, as a real BACK would arrive.
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void exitDialogLeavesOnlyOnThePositiveButton() {
        GLLiveActivity live = open(null);
        AlertDialog dialog = exitDialog(live);
        assertBlocksKeys(dialog);
        // Cancel only dismisses: the activity keeps running and isRunning stays true.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(live.isFinishing());
        assertTrue(GLLiveActivity.isRunning);

        // A second BACK opens a fresh dialog; OK finishes the activity, clears isRunning and drops
        // the WebView reference.
        exitDialog(live).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(live.isFinishing());
        assertFalse(GLLiveActivity.isRunning);
        assertNull(live.webView);
    }

    @Test
    public void gameIdJumpsOnceThePageHasLoaded() {
        GLLiveActivity live = open("42");
        finishPage(live);
        // The game id goes into the jumpToGame call unquoted, and only after the page has
        // finished.
        assertEquals("javascript:jumpToGame(42)", lastUrl(live));
    }
}
