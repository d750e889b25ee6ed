/*
 * Hosts the game: onCreate puts a full-screen SurfaceView in a RelativeLayout and locks landscape.
 * It registers for screen, battery, connectivity and headset broadcasts, records the language
 * index, and starts the ping and ads threads. The static instance is what SUtils and PopUpsManager
 * use to reach the screen. Static methods open the video player, GLive and trophy posts on the
 * current instance. onDestroy unregisters the receiver and disables the orientation listener.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftHOHM.GLiveHTML.GLLiveActivity;
import com.solsatra.android.ANMP.GloftHOHM.installer.GameInstaller;

import java.util.Arrays;
import java.util.Locale;

/**
 * The game screen: the engine's surface under a root layout that also holds the HTML pop-ups.
 * The static entries at the end are the ones the engine calls.
 */
public class MainActivity extends Activity {
    static {
        // The native engine; every native method of the app is served by it.
        System.loadLibrary("engine");
    }

    /**
     * Overwritten by each onCreate and never cleared, so after onDestroy it still points at the
     * finished activity until a new one is created.
     */
    public static MainActivity instance;
    public static boolean autoRotateEnabled = false;
    public static int displayRotation = 0;
    public static String pingUrl = "http://ping.example/ping";
    /**
     * Set only by onResume and onPause; nothing here acts on it.
     */
    public static boolean isPaused = false;
    public static boolean keepSoundOnScreenOff = false;
    public static boolean userPresent = false;
    public static int networkType = 0;

    public View gameView;
    public int requestedOrientation;
    public boolean gameActive = false;
    public boolean headsetDetectionEnabled = true;
    RelativeLayout rootLayout;
    OrientationListener orientationListener;
    SystemEventReceiver systemEventReceiver;

    public static native boolean nativeCanRotateScreen();

    public static native void nativeSetMute(boolean mute);

    public static native void glvcSetHeadphoneState(int state);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        this.rootLayout = new RelativeLayout(this);
        this.gameView = new SurfaceView(this);
        // Added first, so later children such as pop-ups and trophy boxes draw above the game
        // surface.
        this.rootLayout.addView(this.gameView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        setContentView(this.rootLayout);
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        setRequestedOrientation(this.requestedOrientation);
        this.orientationListener = new OrientationListener(this, this);
        this.systemEventReceiver = new SystemEventReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.USER_PRESENT");
        filter.addAction("android.intent.action.BATTERY_LOW");
        filter.addAction("android.intent.action.BATTERY_OKAY");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.intent.action.HEADSET_PLUG");
        // Keep this paired with the unregisterReceiver in onDestroy; unregistering a receiver that
        // was never registered throws.
        registerReceiver(this.systemEventReceiver, filter);
        GameInstaller.sbStarted = true;
        this.gameActive = true;
        // indexOf gives -1 for an unlisted language and Math.max turns that into 0; for example
        // "fr" becomes "FR" at index 1, while "nl" gives 0.
        SendTracking.languageIndex = Math.max(0, Arrays.asList(IGPFreemiumActivity.languageCodes).indexOf(Locale.getDefault().getLanguage().toUpperCase()));
        new Thread(new PingUrlTask()).start();
        new Thread(new IngameAdsTask()).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(this.systemEventReceiver);
        this.orientationListener.disable();
        super.onDestroy();
    }

    /**
     * Reads the system auto-rotate setting into autoRotateEnabled.
     */
    public void updateRotationState() {
        // The setting is 1 when auto-rotate is allowed; if it is missing, the default of 0 reads
        // as disabled.
        autoRotateEnabled = Settings.System.getInt(getContentResolver(), "accelerometer_rotation", 0) == 1;
    }

    public static void showNoSignalToast() {
        // Callers may be on any thread, so the toast is posted to the UI thread.
        instance.runOnUiThread(new ShowToastTask(instance));
    }

    public static void playVideo(String path) {
        instance.startActivity(new Intent(instance, MyVideoView.class).putExtra(MyVideoView.EXTRA_PATH, path));
    }

    public static void postTrophy(int trophyNumber) {
        // rootLayout is the popup's layout, so the trophy box appears over the game surface.
        GLLiveActivity.postTrophy(instance, trophyNumber, instance.rootLayout, new TrophyNotifyListener());
    }

    /**
     * Opens GLive; with a game id, the portal jumps to that game once it has loaded.
     */
    public static void launchGLive(String gameId) {
        Intent intent = new Intent(instance, GLLiveActivity.class);
        // Without an id the extra is left out, so jumpGameId reads null and no jump happens.
        if (gameId != null) {
            intent.putExtra(GLLiveActivity.EXTRA_GAME_ID, gameId);
        }
        instance.startActivity(intent);
    }
}
