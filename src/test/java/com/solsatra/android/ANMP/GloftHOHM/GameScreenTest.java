/*
 * Checks MainActivity, the game's host screen, against Robolectric's simulated sensors,
 * broadcasts, connectivity, toasts, network and other apps' content providers. Most tests start
 * from TestSupport.launchGame. They then act as the engine would, through MainActivity's static
 * entry points such as showNoSignalToast, playVideo and postTrophy, or as the system would, by
 * sending broadcasts and orientation readings. Engine-side effects are read back through
 * TestSupport.engineCalls. Work done off the main thread is waited for with await, and main-thread
 * work is flushed by idling the looper. Tests that change process-wide state, such as the default
 * locale or a local server, restore it in finally blocks.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import static com.solsatra.android.ANMP.GloftHOHM.TestSupport.await;
import static com.solsatra.android.ANMP.GloftHOHM.TestSupport.engineCalls;
import static com.solsatra.android.ANMP.GloftHOHM.TestSupport.launchGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solsatra.android.ANMP.GloftHOHM.GLiveHTML.GLLiveActivity;
import com.solsatra.android.ANMP.GloftHOHM.installer.GameInstaller;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void launchOpensLandscapeGameWithReceiverAndListener() {
        // OrientationEventListener only enables when an accelerometer exists, so one is added
        // before launch.
        shadowOf((SensorManager) app.getSystemService("sensor")).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        MainActivity activity = launchGame();
        // 0 is SCREEN_ORIENTATION_LANDSCAPE.
        assertEquals(0, activity.getRequestedOrientation());
        assertSame(activity.rootLayout, activity.gameView.getParent());
        assertTrue(activity.gameView.isShown());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("android.intent.action.HEADSET_PLUG")).contains(activity.systemEventReceiver));
        // mEnabled is the platform listener's private flag, read by reflection.
        assertTrue((Boolean) ReflectionHelpers.getField(activity.orientationListener, "mEnabled"));
        assertTrue(GameInstaller.sbStarted && activity.gameActive);
    }

    @Test
    public void autoRotateTurnsOnHeldReadingsOnly() {
        MainActivity activity = launchGame();
        OrientationListener listener = activity.orientationListener;
        // Auto-rotate must be on for readings to turn the screen.
        Settings.System.putInt(app.getContentResolver(), "accelerometer_rotation", 1);
        // At display rotation 0 a raw reading of 180 counts as 90, and 0 as 270.
        turn(listener, 180, 5);
        // Five readings of 180 give 8, SCREEN_ORIENTATION_REVERSE_LANDSCAPE.
        assertEquals(8, activity.getRequestedOrientation());
        // ORIENTATION_UNKNOWN, reported while the device lies flat, changes nothing.
        turn(listener, OrientationEventListener.ORIENTATION_UNKNOWN, 5);
        assertEquals("lying flat", 8, activity.getRequestedOrientation());
        // A single reading of 0 is not enough, but the same reading held four more times turns the
        // screen back to landscape 0 and updates the activity's requestedOrientation field too.
        turn(listener, 0, 1);
        assertEquals("a lone stray reading", 8, activity.getRequestedOrientation());
        turn(listener, 0, 4);
        assertEquals(0, activity.getRequestedOrientation());
        assertEquals(0, activity.requestedOrientation);

        // With auto-rotate off, the same held readings leave landscape in place.
        Settings.System.putInt(app.getContentResolver(), "accelerometer_rotation", 0);
        turn(listener, 180, 5);
        assertEquals(0, activity.getRequestedOrientation());
    }

    private static void turn(OrientationListener listener, int angle, int times) {
        for (int i = 0; i < times; i++) {
            listener.onOrientationChanged(angle);
        }
    }

    @Test
    public void systemEventsReachTheEngine() {
        // startGame returns the controller so the test can pause the game later.
        ActivityController<MainActivity> game = TestSupport.startGame();
        // SCREEN_OFF mutes the engine, and USER_PRESENT unmutes it and sets userPresent.
        broadcast(new Intent("android.intent.action.SCREEN_OFF"));
        broadcast(new Intent("android.intent.action.USER_PRESENT"));
        assertTrue(MainActivity.userPresent);
        // The three battery broadcasts produce only two stateChanged calls, false then true, and
        // the headset plug passes its state 1 on.
        broadcast(new Intent("android.intent.action.BATTERY_LOW"));
        broadcast(new Intent("android.intent.action.BATTERY_OKAY").putExtra("status", 2));
        broadcast(new Intent("android.intent.action.BATTERY_OKAY").putExtra("status", 5));
        broadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 1));
        // After pause a SCREEN_OFF no longer reaches the engine, so the list ends at the headset
        // call.
        game.pause();
        broadcast(new Intent("android.intent.action.SCREEN_OFF"));
        assertEquals(List.of("nativeSetMute true", "nativeSetMute false", "stateChanged false", "stateChanged true", "glvcSetHeadphoneState 1"), engineCalls());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService("connectivity");
        // Type 0 is mobile and 1 is Wi-Fi: none up gives networkType 0, mobile only gives 2, and
        // Wi-Fi up gives 1 even when mobile is up too.
        connectivity(connectivity, 0, false, 1, false);
        assertEquals(0, MainActivity.networkType);
        connectivity(connectivity, 0, true, 1, false);
        assertEquals(2, MainActivity.networkType);
        connectivity(connectivity, 0, true, 1, true);
        assertEquals(1, MainActivity.networkType);
    }

    private void connectivity(ConnectivityManager connectivity, int mobile, boolean mobileUp, int wifi, boolean wifiUp) {
        shadowOf(connectivity).setNetworkInfo(mobile, network(mobile, mobileUp));
        shadowOf(connectivity).setNetworkInfo(wifi, network(wifi, wifiUp));
        broadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    private static NetworkInfo network(int type, boolean connected) {
        // Subtype 0 and always available; the detailed and plain states both follow connected.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    private void broadcast(Intent intent) {
        // Idling the main looper delivers the broadcast to registered receivers before the caller
        // asserts.
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void engineShowsTheNoSignalToast() {
        MainActivity activity = launchGame();
        // The toast is posted, so the looper must idle before it exists.
        MainActivity.showNoSignalToast();
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        // Checks the custom layout: the no-signal text and the signaltoast2 image.
        assertEquals(activity.getString(R.string.IDS_NO_SIGNAL2), ((TextView) toast.getView().findViewById(R.id.tvToast)).getText().toString());
        assertEquals(R.drawable.signaltoast2, shadowOf(((ImageView) toast.getView().findViewById(R.id.ivToast)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void launchPingsAndRequestsAdsWithoutSpaces() throws Exception {
        List<String> requests = Collections.synchronizedList(new ArrayList<>());
        // An empty reply map, so the server only records requests such as the ping.
        HttpServer server = TestSupport.serve(Map.of(), requests);
        Locale previous = Locale.getDefault();
        try {
            MainActivity.pingUrl = TestSupport.base(server) + "/ping";
            // A model name with a space checks that spaces are dropped from the ads URL, and a
            // French locale sets its country and language.
            ShadowBuild.setManufacturer("maker");
            ShadowBuild.setModel("Model X");
            Locale.setDefault(Locale.FRANCE);
            // Cleared so only this launch's recorded URIs count.
            TestSupport.exampleRequests.clear();
            launchGame();
            await(() -> requests.contains("/ping") && adsRequest() != null);
        } finally {
            // The default locale and the server are process-wide, so both are restored whatever
            // the outcome.
            Locale.setDefault(previous);
            server.stop(0);
        }
        String ads = adsRequest();
        // The ads URL carries manufacturer_model with the space removed and upper-case FR for both
        // country and language.
        assertTrue(ads, ads.startsWith("https://ads-server.example/redir/ads_server.php?game_code=HOHM&udid=unknown&hdidfv="));
        assertTrue(ads, ads.contains("&androidid=a1b2c3&d=maker_ModelX&f=15&country=FR&lg=FR&game_ver=3.2.2b&os=android"));
    }

    private static String adsRequest() {
        // A synchronized list must be locked by hand while streamed, because other threads may add
        // to it meanwhile.
        synchronized (TestSupport.exampleRequests) {
            return TestSupport.exampleRequests.stream().filter(uri -> uri.startsWith("https://ads-server.example/")).findFirst().orElse(null);
        }
    }

    @Test
    public void videoPlaysUntilCompleteThenCloses() {
        MainActivity activity = launchGame();
        // playVideo starts MyVideoView from the game with the path in its intent.
        MainActivity.playVideo("/sdcard/intro.mp4");
        Intent started = shadowOf(activity).getNextStartedActivity();
        MyVideoView video = Robolectric.buildActivity(MyVideoView.class, started).setup().get();
        assertEquals("/sdcard/intro.mp4", shadowOf(video.videoView).getVideoPath());
        shadowOf(Looper.getMainLooper()).idle();
        // Playback has begun once the looper idles; completion stops it and finishes the activity.
        assertTrue(MyVideoView.isPlaying);
        assertFalse(video.isFinishing());
        shadowOf(video.videoView).getOnCompletionListener().onCompletion(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MyVideoView.isPlaying);
        assertTrue(video.isFinishing());
    }

    @Test
    public void trophyFromTheGameIsLogged() throws Exception {
        // A mutable copy, since the trophy reply is added once the server's base is known.
        Map<String, byte[]> replies = new HashMap<>(Map.of("/h.png", TestSupport.PNG, "/i.png", TestSupport.PNG));
        HttpServer server = TestSupport.serve(replies, new ArrayList<>());
        String base = TestSupport.base(server);
        replies.put("/trophy", ("Header: " + base + "/h.png\nIcon: " + base + "/i.png\nMessage: Won").getBytes());
        try {
            launchGame();
            GLLiveActivity.trophyUrl = base + "/trophy?n=NUMTROPHY";
            MainActivity.postTrophy(3);
            // The post completes off the test thread, so the test waits for the log line.
            await(() -> !ShadowLog.getLogsForTag("GLLiveTrophy").isEmpty());
        } finally {
            server.stop(0);
        }
        assertEquals("show TrophyNotify success, id = 3", ShadowLog.getLogsForTag("GLLiveTrophy").get(0).msg);
    }

    @Test
    public void deletedKeyLeavesEveryProviderEvenPastAFailingOne() throws Exception {
        launchGame();
        // Both authorities are served by KeyProvider, which throws only for com.other.failing.
        Robolectric.setupContentProvider(KeyProvider.class, "com.other.failing");
        Robolectric.setupContentProvider(KeyProvider.class, "com.other.keys");
        // The failing provider is added first, so the other one is reached only if deleting
        // carries on past the exception.
        DataSharing.addProvider("com.other.failing");
        DataSharing.addProvider("com.other.keys");
        KeyProvider.deleted.clear();
        // Deletes from each provider's key URI with a key='coins' selection, off the test thread.
        DataSharing.deleteKey("coins");
        await(() -> KeyProvider.deleted.contains("content://com.other.keys/key/ key='coins'"));
        // Exactly one entry, because the failing provider throws before recording.
        assertEquals(1, KeyProvider.deleted.size());
    }

    /** Another app's provider; the one at com.other.failing fails. */
    public static class KeyProvider extends ContentProvider {
        /**
         * Written from the thread the delete runs on while the test polls it, hence synchronized.
         */
        static final List<String> deleted = Collections.synchronizedList(new ArrayList<>());

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Throwing here checks that one failing app does not stop the delete from reaching the
            // rest.
            if (uri.getAuthority().equals("com.other.failing")) {
                throw new IllegalStateException("provider failed");
            }
            deleted.add(uri + " " + selection);
            return 1;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Only delete is exercised; the other operations return nothing.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
