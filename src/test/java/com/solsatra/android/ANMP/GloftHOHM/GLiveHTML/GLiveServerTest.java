/*
 * Each test serves canned replies from a local HTTP server and points one of GLLiveActivity's
 * static URL templates at it. It then checks both the request the activity built and what the
 * activity did with the reply. replies maps a path to the bytes returned for it, and requests
 * collects every path with its query that the server saw. start adds the two PNG images that
 * Header and Icon lines point to. open destroys any previous screen before building a new one, so
 * only one GLive runs at a time, and stop shuts down both the server and the last screen.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import static com.solsatra.android.ANMP.GloftHOHM.TestSupport.PNG;
import static com.solsatra.android.ANMP.GloftHOHM.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftHOHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftHOHM.GLUtils.Encrypter;
import com.solsatra.android.ANMP.GloftHOHM.MainActivity;
import com.solsatra.android.ANMP.GloftHOHM.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The GLive server's tasks against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class GLiveServerTest {
    /**
     * Path to reply body, read as requests arrive, so a test can change a reply between opens.
     */
    private final Map<String, byte[]> replies = new HashMap<>();
    /**
     * Appended from the server's threads while the test thread reads it, hence the synchronized
     * list.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private String base;
    private MainActivity game;
    private ActivityController<GLLiveActivity> screen;

    @Before
    public void start() throws Exception {
        this.server = TestSupport.serve(this.replies, this.requests);
        this.base = TestSupport.base(this.server);
        this.game = TestSupport.launchGame();
        this.replies.put("/h.png", PNG);
        this.replies.put("/i.png", PNG);
        // Credentials start empty so the _USER_ and _PASS_ substitutions are predictable.
        GLLiveActivity.username = "";
        GLLiveActivity.password = "";
    }

    @After
    public void stop() {
        this.server.stop(0);
        if (this.screen != null) {
            this.screen.destroy();
        }
    }

    private void reply(String path, String body) {
        this.replies.put(path, body.getBytes());
    }

    private String images() {
        // Header and Icon lines in the form the replies carry them, each pointing at a PNG on the
        // local server.
        return "Header: " + this.base + "/h.png\nIcon: " + this.base + "/i.png\n";
    }

    private GLLiveActivity open() {
        if (this.screen != null) {
            this.screen.destroy();
        }
        MainActivity.launchGLive(null);
        // setup runs the whole lifecycle at once, so the activity's requests start immediately.
        this.screen = Robolectric.buildActivity(GLLiveActivity.class, shadowOf(this.game).getNextStartedActivity()).setup();
        return this.screen.get();
    }

    @Test
    public void messageOfTheDayShowsItsImagesAndText() throws Exception {
        // UDID, HDIDFV, LANG, _USER_, _PASS_ and GGI_GAME are filled in by the activity before
        // sending.
        GLLiveActivity.messageUrl = this.base + "/message?udid=UDID&hdidfv=HDIDFV&lang=LANG&user=_USER_&pass=_PASS_&game=GGI_GAME";
        GLLiveActivity.username = "bob";
        reply("/message", "0");
        GLLiveActivity first = open();
        // user and pass arrive empty even though username is "bob", so setting that field alone
        // does not fill them.
        await(() -> this.requests.contains("/message?udid=a1b2c3&hdidfv=" + Device.getHDIDFV() + "&lang=EN&user=&pass=&game=52281"));
        // A reply of "0" means no message; the pause gives a late popup time to appear before the
        // check.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.messagePopup.isVisible);

        ((GLLiveActivity.GLiveJavascriptInterface) shadowOf(first.webView).getJavascriptInterface("GLIVE")).setCredentials("bob", "p&w d");
        reply("/message", images() + "Message: Hello\nWorld");
        GLLiveActivity second = open();
        await(() -> second.messagePopup.isVisible);
        assertTrue(this.requests.stream().anyMatch(request -> request.contains("&user=bob&pass=p%26w%20d&")));
        // The Message line's text runs to the end of the reply and keeps its line break.
        assertEquals("header, icon, text and close", 4, second.messagePopup.view.getChildCount());
        assertEquals("Hello\nWorld", ((TextView) second.messagePopup.view.getChildAt(2)).getText().toString());
    }

    @Test
    public void orientationRepliesSetTheModeAndSaveTheImages() throws Exception {
        GLLiveActivity.orientationUrl = this.base + "/orientation?device=DEVICE_ANDROID&fw=FIRMWARE_ANDROID&game=GGI_GAME";
        // Allowing both Portrait and Landscape gives mode 2 and SCREEN_ORIENTATION_SENSOR (4).
        reply("/orientation", "Orientation:\nPortrait: YES\nLandscape: YES\n" + images());
        GLLiveActivity both = open();
        await(() -> both.orientationMode == 2 && both.getRequestedOrientation() == 4);
        // DEVICE_ANDROID becomes manufacturer_model and FIRMWARE_ANDROID becomes the release, with
        // every space removed from the URL.
        assertTrue(this.requests.contains(("/orientation?device=" + Build.MANUFACTURER + "_" + Build.MODEL + "&fw=" + Build.VERSION.RELEASE + "&game=52281").replaceAll(" ", "")));
        // The images named in the orientation reply are saved as GLIcon.png and GLHeader.png.
        assertTrue(GLLiveActivity.fileExists("GLIcon.png") && GLLiveActivity.fileExists("GLHeader.png"));

        reply("/orientation", "Portrait: YES");
        GLLiveActivity portrait = open();
        // Portrait alone gives mode 1 and SCREEN_ORIENTATION_PORTRAIT (1).
        await(() -> portrait.orientationMode == 1 && portrait.getRequestedOrientation() == 1);

        // With no orientation reply and auto-rotate on, the mode stays 0 and the screen asks for
        // SCREEN_ORIENTATION_SENSOR_LANDSCAPE (6).
        this.replies.remove("/orientation");
        Settings.System.putInt(this.game.getContentResolver(), "accelerometer_rotation", 1);
        GLLiveActivity none = open();
        await(() -> none.getRequestedOrientation() == 6);
        assertEquals(0, none.orientationMode);
    }

    /** Posts trophy 7 with the server answering reply, and returns what the listener heard. */
    private String trophy(String reply) throws Exception {
        reply("/trophy", reply);
        List<String> heard = new ArrayList<>();
        // The trophy popup goes into the game's root layout, the parent of its game view.
        GLLiveActivity.postTrophy(this.game, 7, (RelativeLayout) this.game.gameView.getParent(), new TrophyListener() {
            @Override
            public void onSuccess(Activity activity, int trophyNumber) {
                // Both callbacks must arrive on the main thread, even though the request runs
                // elsewhere.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                heard.add("success " + trophyNumber);
            }

            @Override
            public void onError(Activity activity, int trophyNumber, String message) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                heard.add("error " + trophyNumber + " " + message);
            }
        });
        // Only the first callback heard is returned.
        await(() -> !heard.isEmpty());
        return heard.get(0);
    }

    @Test
    public void trophyIsShownCachedOrReportedAsAnError() throws Exception {
        GLLiveActivity.trophyUrl = this.base + "/trophy?user=_USER_&game=GGI_GAME&ver=GAMEVERSION&igp=IGP_CODE&n=NUMTROPHY";
        // Forces both images to be downloaded even when saved copies exist.
        GLLiveActivity.refreshTrophyImages = true;
        assertEquals("success 7", trophy(images() + "Message: Champion"));
        // The filled query is encrypted whole and sent as data on the template's path, followed by
        // enc=1 and type=android.
        assertEquals("/trophy?data=" + Encrypter.crypt("user=&game=52281&ver=3.2.2b&igp=HOHM&n=7") + "&enc=1&type=android", this.requests.get(0));
        assertTrue(GLLiveActivity.trophyPopup.isVisible);
        // A successful fetch clears the refresh flag and saves the images as GLTrophyHeader.png
        // and GLTrophyIcon.png.
        assertFalse(GLLiveActivity.refreshTrophyImages);
        assertTrue(GLLiveActivity.fileExists("GLTrophyHeader.png") && GLLiveActivity.fileExists("GLTrophyIcon.png"));

        this.requests.clear();
        // With the images gone from the server, the next trophy can only succeed from the saved
        // copies, and the server sees the trophy request alone.
        this.replies.remove("/h.png");
        this.replies.remove("/i.png");
        assertEquals("success 7", trophy(images() + "Message: Cached"));
        assertEquals("cached images are reused", 1, this.requests.size());

        String parseError = "error 7 Error parsing response: header, icon or message missing";
        // A bare "0" reply is an error, and a reply without an Icon line fails parsing.
        assertEquals("error 7 Error: response \"0\" or null", trophy("0"));
        assertEquals(parseError, trophy("Header: " + this.base + "/h.png\nMessage: No icon"));
        GLLiveActivity.refreshTrophyImages = true;
        // Forcing a refresh while the images are unavailable gives the same parse error as a
        // missing line.
        assertEquals("images are fetched again", parseError, trophy(images() + "Message: Gone"));
        GLLiveActivity.trophyUrl = this.base + "/trophy";
        // A template with no query ends the post in the unexpected-exception error.
        assertTrue(trophy(images() + "Message: x").startsWith("error 7 Error: Unexpected exception occured("));
    }
}
