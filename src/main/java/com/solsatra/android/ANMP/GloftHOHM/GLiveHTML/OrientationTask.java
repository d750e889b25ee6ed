/*
 * Asks the server which orientations this device and game allow and applies the answer to the
 * activity. It also downloads the branding icon and header images into GLLiveActivity's static
 * fields and saves them to files. The reply is parsed line by line into portrait and landscape
 * flags. These flags then set orientationMode and the requested screen orientation, and the system
 * auto-rotate setting decides whether landscape follows the sensor.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;

import com.solsatra.android.ANMP.GloftHOHM.GLUtils.Device;

import java.util.Locale;

class OrientationTask implements Runnable {
    final GLLiveActivity activity;

    OrientationTask(GLLiveActivity gLLiveActivity) {
        this.activity = gLLiveActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        String language = Locale.getDefault().getLanguage().toUpperCase();
        String deviceId = Device.getDeviceId();
        try {
            // A device id that parses to 0 is replaced by the Android ID. A non-numeric id makes
            // parseLong throw, and the original id is kept.
            if (Long.parseLong(deviceId) == 0) {
                deviceId = Settings.Secure.getString(this.activity.getContentResolver(), "android_id");
            }
        } catch (Exception e) {
        }
        // Each placeholder is replaced in order, and the spaces are stripped last. Device and
        // firmware come from Build, for example MANUFACTURER_MODEL such as "Acme_X1".
        String url = GLLiveActivity.orientationUrl.replace("UDID", deviceId).replace("HDIDFV", Device.getHDIDFV()).replace("LANG", language).replace("DEVICE_ANDROID", Build.MANUFACTURER + "_" + Build.MODEL).replace("FIRMWARE_ANDROID", Build.VERSION.RELEASE).replace("GGI_GAME", GLLiveActivity.ggiGame).replaceAll(" ", "");
        String response = GLLiveActivity.requestUrl(url);
        // A null reply is replaced by text with no recognised key, so both flags stay false and
        // the landscape default below applies. The Orientation: heading line and all spaces are
        // dropped before splitting. Splitting is on "\n" only, so a trailing "\r" would make a YES
        // or NO value not match.
        String[] lines = (response == null ? "null | no response | no connection" : response).replace("Orientation:\n", "").replaceAll(" ", "").split("\n");
        boolean landscape = false;
        boolean portrait = false;
        // Later lines override earlier ones. A value other than YES or NO leaves the flag as it
        // was.
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].startsWith("Portrait:")) {
                if (lines[i].replace("Portrait:", "").equals("NO")) {
                    portrait = false;
                } else if (lines[i].replace("Portrait:", "").equals("YES")) {
                    portrait = true;
                }
            } else if (lines[i].startsWith("Landscape:")) {
                if (lines[i].replace("Landscape:", "").equals("NO")) {
                    landscape = false;
                } else if (lines[i].replace("Landscape:", "").equals("YES")) {
                    landscape = true;
                }
            } else if (lines[i].startsWith("Icon:")) {
                Bitmap icon = GLLiveActivity.downloadBitmap(lines[i].replace("Icon:", ""));
                // The static field is set even when the download returns null. Only a non-null
                // image is written to GLIcon.png.
                GLLiveActivity.iconBitmap = icon;
                if (icon != null) {
                    GLLiveActivity.saveBitmap(GLLiveActivity.iconBitmap, "GLIcon.png");
                }
            } else if (lines[i].startsWith("Header:")) {
                Bitmap header = GLLiveActivity.downloadBitmap(lines[i].replace("Header:", ""));
                // Same as the icon: the field can become null, and only a real image is saved to
                // GLHeader.png.
                GLLiveActivity.headerBitmap = header;
                if (header != null) {
                    GLLiveActivity.saveBitmap(GLLiveActivity.headerBitmap, "GLHeader.png");
                }
            }
        }
        int autoRotate = 0;
        try {
            // Stays 0 if the setting is missing, which counts as auto-rotate off.
            autoRotate = Settings.System.getInt(this.activity.getContentResolver(), "accelerometer_rotation");
        } catch (Settings.SettingNotFoundException e2) {
        }
        // Mode 2 (both allowed) follows the sensor freely, and mode 1 locks portrait.
        // Landscape-only and neither both map to mode 0.
        if (landscape && portrait) {
            this.activity.orientationMode = 2;
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else if (!landscape && portrait) {
            this.activity.orientationMode = 1;
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (landscape && !portrait) {
            this.activity.orientationMode = 0;
            // Below API 9, fixed landscape is requested. From API 9 on, sensor landscape
            // is requested only when auto-rotate is on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                // With auto-rotate off, no orientation is requested here, so the activity keeps
                // its current one.
                if (autoRotate == 1) {
                    this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            } else {
                this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            this.activity.orientationMode = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                if (autoRotate == 1) {
                    this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            } else {
                this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }
}
