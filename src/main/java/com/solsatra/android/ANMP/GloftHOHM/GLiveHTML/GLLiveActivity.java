/*
 * onCreate records the screen size and the optional game id, builds the layout, a LivePopup and a
 * LiveSession, and sets up the web view. It then starts the controller, accelerometer, orientation
 * and message threads. The static isRunning flag is the state those threads share with the screen;
 * onDestroy and exitLive clear it. Static helpers serve the server tasks: TLS GETs through
 * DefaultTrustManager, and bitmap download and PNG caching. The page's JavaScript bridge stores
 * credentials in static fields.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.InputDevice;
import android.webkit.JavascriptInterface;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftHOHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftHOHM.IGPFreemiumActivity;
import com.solsatra.android.ANMP.GloftHOHM.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * The GLive screen: the portal page in a web view, a controller cursor over it, and the server
 * tasks for the message of the day, the allowed orientations and trophies.
 */
public class GLLiveActivity extends Activity {
    public static final String EXTRA_GAME_ID = "gameId";
    /**
     * Set in onCreate and never cleared, so it holds the most recently created screen; showMessage
     * and LivePopup.show go through it.
     */
    public static GLLiveActivity instance;
    /**
     * volatile, so a write from the UI thread is seen at once by the other threads that read the
     * flag.
     */
    public static volatile boolean isRunning = false;
    public static int screenWidth;
    public static int screenHeight;
    public static String liveUrl = "https://glive.example/index.php";
    /**
     * The query values are upper-case tokens such as UDID, LANG and _USER_; nothing in this class
     * substitutes them.
     */
    public static String messageUrl = "https://glive.example/message.php?udid=UDID&hdidfv=HDIDFV&lang=LANG&user=_USER_&pass=_PASS_&game=GGI_GAME";
    public static String orientationUrl = "https://glive.example/orientation.php?udid=UDID&hdidfv=HDIDFV&lang=LANG&device=DEVICE_ANDROID&fw=FIRMWARE_ANDROID&game=GGI_GAME";
    public static String trophyUrl = "https://glive.example/trophy.php?udid=UDID&hdidfv=HDIDFV&lang=LANG&device=DEVICE_ANDROID&fw=FIRMWARE_ANDROID&game=GGI_GAME&version=GAMEVERSION&user=_USER_&pass=_PASS_&igp=IGP_CODE&trophy=NUMTROPHY";
    public static String ggiGame = "52281";
    public static String gameVersion = "3.2.2b";
    public static boolean refreshTrophyImages = true;
    public static Bitmap iconBitmap;
    public static Bitmap headerBitmap;
    public static LivePopup trophyPopup = new LivePopup();
    /**
     * Empty until the page calls setCredentials; getUsername and getPassword return them as they
     * stand.
     */
    static String username = "";
    static String password = "";

    public KeyAwareLayout mainLayout;
    public LiveWebView webView;
    public LiveSession webViewClient;
    public AbsoluteLayout controllerLayout;
    public ImageView cursorView;
    public InputDevice controllerDevice;
    /**
     * Latest joystick axis values, written by LiveWebView; each keeps its value until the next
     * move event.
     */
    public float hatX;
    public float hatY;
    public float leftStickX;
    public float leftStickY;
    public float rightStickX;
    public float rightStickY;
    public int orientationMode = 0;
    public LivePopup messagePopup;
    /**
     * Comes from the launching intent; it is null when launchGLive got no id, and then LiveSession
     * skips the jump.
     */
    public String jumpGameId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        this.jumpGameId = getIntent().getStringExtra(EXTRA_GAME_ID);
        this.mainLayout = new KeyAwareLayout(this, this);
        setContentView(this.mainLayout);
        this.messagePopup = new LivePopup();
        // Created before WebViewSetupTask runs, so the client already exists when the task builds
        // the view.
        this.webViewClient = new LiveSession(this);
        // run() is called directly, so the setup happens here on the UI thread and not on a thread
        // of its own.
        new WebViewSetupTask(this).run();
        // Set before the threads start, so none of them starts while the static flag is still
        // false from an earlier screen's onDestroy.
        isRunning = true;
        new ControllerStatusThread(this).start();
        new AccelerometerPollThread(this).start();
        new Thread(new OrientationTask(this)).start();
        new Thread(new MessageDialogTask(this, this.mainLayout)).start();
    }

    @Override
    protected void onDestroy() {
        isRunning = false;
        super.onDestroy();
    }

    /**
     * A BACK that the layout passes on asks whether to leave GLive.
     */
    @Override
    public void onBackPressed() {
        ExitDialogClickListener listener = new ExitDialogClickListener(this);
        // One listener serves both buttons, so it has to tell them apart by the button code it
        // receives.
        new AlertDialog.Builder(this).setMessage(R.string.exit_live).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).setOnKeyListener(new DialogKeyBlockListener(this)).show();
    }

    /**
     * The first input device with the given source, or null.
     */
    public InputDevice findInputDevice(int source) {
        for (int id : InputDevice.getDeviceIds()) {
            InputDevice device = InputDevice.getDevice(id);
            // A device matches only if it has every bit of source, so a gamepad that also reports
            // other sources still matches.
            if (device != null && (device.getSources() & source) == source) {
                return device;
            }
        }
        return null;
    }

    /**
     * Stops the threads, takes the web view down and leaves the screen.
     */
    public void exitLive(boolean unused) {
        isRunning = false;
        // The null check means a second call skips the teardown and only calls finish again.
        if (this.webView != null) {
            this.mainLayout.removeView(this.webView);
            this.webView.destroy();
            this.webView = null;
        }
        finish();
    }

    /**
     * Reports trophy trophyNumber on a thread of its own; listener hears the outcome.
     */
    public static void postTrophy(Activity activity, int trophyNumber, RelativeLayout layout, TrophyListener listener) {
        new Thread(new TrophyTask(activity, trophyNumber, layout, listener)).start();
    }

    public static void showMessage(Activity activity, RelativeLayout layout, String message, boolean show, Bitmap icon, Bitmap header) {
        // Uses the instance's popup, so this throws a NullPointerException if no GLLiveActivity
        // has been created in the process.
        instance.messagePopup.showTrophy(activity, layout, message, show, icon, header);
    }

    public static String getUsername() {
        return username;
    }

    public static String getPassword() {
        return password;
    }

    /**
     * A GET of url, checking https with DefaultTrustManager. Returns the body, or null on any
     * failure.
     */
    public static String requestUrl(String url) {
        try {
            URLConnection connection = new URL(url).openConnection();
            if (connection instanceof HttpsURLConnection) {
                // A new SSLContext on each call; its socket factory applies only to this
                // connection and leaves the process-wide default alone.
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{new DefaultTrustManager()}, null);
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
            }
            // The shared reader sets 10-second timeouts and returns null on failure, so every
            // failure here also ends as null.
            return IGPFreemiumActivity.getHttpResponse(connection);
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap downloadBitmap(String url) {
        try {
            InputStream in = new URL(url).openStream();
            try {
                // decodeStream returns null for data that is not an image, so callers get null
                // both for that and for a failed download.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static File imageFile(String name) {
        // saveBitmap, loadBitmap and fileExists all resolve names here, so a name means the same
        // file in the app's files directory for all three.
        return new File(SUtils.getApplicationContext().getFilesDir(), name);
    }

    /**
     * Saves bitmap as a PNG named name in the app's files.
     */
    public static void saveBitmap(Bitmap bitmap, String name) {
        try {
            // An existing file of that name is overwritten; exceptions are dropped, so the caller
            // gets no sign that a save failed.
            FileOutputStream out = new FileOutputStream(imageFile(name));
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
        }
    }

    public static Bitmap loadBitmap(String name) {
        return BitmapFactory.decodeFile(imageFile(name).getPath());
    }

    public static boolean fileExists(String name) {
        return imageFile(name).exists();
    }

    /**
     * The GLive page's GLIVE object.
     */
    public static class GLiveJavascriptInterface {
        final GLLiveActivity activity;

        GLiveJavascriptInterface(GLLiveActivity activity) {
            this.activity = activity;
        }

        /**
         * Called on the WebView's JavaScript thread, so it moves to the UI thread before any view
         * work.
         */
        @JavascriptInterface
        public void showMessage(String text1, String text2, String text3) {
            this.activity.runOnUiThread(new JsMessageForwarder(this, text1, text2, text3));
        }

        /**
         * Keeps the signed-in user's name and password for the server requests.
         */
        @JavascriptInterface
        public void setCredentials(String username, String password) {
            // The parameters shadow the static fields, so the class name is needed to write to the
            // fields.
            GLLiveActivity.username = username;
            GLLiveActivity.password = password;
        }
    }
}
