/*
 * Unlocks a trophy on the server and shows the returned trophy popup. It fills GLLiveActivity's
 * trophy URL template, then sends its query encrypted through Encrypter as a data parameter. The
 * reply is parsed into a header image, an icon image and message text. The images come from cached
 * files unless refreshTrophyImages is set. Each outcome reaches the listener through a Runnable
 * posted with runOnUiThread: success, empty reply, incomplete reply, or any thrown exception.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftHOHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftHOHM.GLUtils.Encrypter;

import java.util.Locale;

final class TrophyTask implements Runnable {
    final Activity activity;
    final RelativeLayout layout;
    final TrophyListener listener;
    final int trophyNumber;

    TrophyTask(Activity activity, int trophyNumber, RelativeLayout relativeLayout, TrophyListener trophyListener) {
        this.activity = activity;
        this.trophyNumber = trophyNumber;
        this.layout = relativeLayout;
        this.listener = trophyListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            Bitmap header = null;
            Bitmap icon = null;
            // Set only when the icon, the header and a non-blank message are all present.
            boolean complete = false;
            String language = Locale.getDefault().getLanguage().toUpperCase();
            String deviceId = Device.getDeviceId();
            try {
                // A device id that parses to 0 is replaced by the Android ID. A non-numeric id
                // makes parseLong throw, and the original id is kept.
                if (Long.parseLong(deviceId) == 0) {
                    deviceId = Settings.Secure.getString(this.activity.getContentResolver(), "android_id");
                }
            } catch (Exception e) {
            }
            String username = GLLiveActivity.getUsername();
            String password = GLLiveActivity.getPassword();
            // If either credential is empty, both are sent empty.
            if (username.equals("") || password.equals("")) {
                username = "";
                password = "";
            }
            // NUMTROPHY is filled first. For example, trophy 7 puts "7" in its place.
            String withNumber = GLLiveActivity.trophyUrl.replace("NUMTROPHY", String.valueOf(this.trophyNumber));
            // The filled URL is split at "?", with part 0 as the base and part 1 as the query. A
            // URL without "?" has no part 1, so the next line throws and the outer catch reports
            // it as an exception.
            String[] urlParts = withNumber.replace("UDID", deviceId).replace("LANG", language).replace("HDIDFV", Device.getHDIDFV()).replace("DEVICE_ANDROID", Build.MANUFACTURER + "_" + Build.MODEL).replace("FIRMWARE_ANDROID", Build.VERSION.RELEASE).replace("GGI_GAME", "52281").replace("GAMEVERSION", GLLiveActivity.gameVersion).replace("_USER_", Uri.encode(username)).replace("_PASS_", Uri.encode(password)).replace("IGP_CODE", "HOHM").replaceAll(" ", "").split("[?]");
            String crypt = Encrypter.crypt(urlParts[1]);
            // Only the encrypted query is sent, with enc=1 and type=android appended in clear
            // text.
            String url = urlParts[0] + "?data=" + crypt + "&enc=1&type=android";
            String response = GLLiveActivity.requestUrl(url);
            String text = response == null ? "null" : response;
            // A null reply, a reply of "0" ignoring newlines, or a literal "null" reply all count
            // as no trophy.
            if (text.replaceAll("\n", "").equals("0") || text.equals("null")) {
                this.activity.runOnUiThread(new TrophyResponseErrorNotifier(this));
                return;
            }
            String[] lines = text.split("\\n");
            String message = "";
            int i = 0;
            while (i < lines.length) {
                if (lines[i].startsWith("Header:")) {
                    // A saved header file is reused unless refreshTrophyImages asks for a fresh
                    // download. Whichever image results is written back to the file.
                    if (GLLiveActivity.fileExists("GLTrophyHeader.png") && !GLLiveActivity.refreshTrophyImages) {
                        header = GLLiveActivity.loadBitmap("GLTrophyHeader.png");
                    } else {
                        header = GLLiveActivity.downloadBitmap(lines[i].replaceAll(" ", "").replaceAll("Header:", ""));
                    }
                    if (header != null) {
                        GLLiveActivity.saveBitmap(header, "GLTrophyHeader.png");
                    }
                } else if (lines[i].startsWith("Icon:")) {
                    // The icon follows the same cache rule, using GLTrophyIcon.png.
                    if (GLLiveActivity.fileExists("GLTrophyIcon.png") && !GLLiveActivity.refreshTrophyImages) {
                        icon = GLLiveActivity.loadBitmap("GLTrophyIcon.png");
                    } else {
                        icon = GLLiveActivity.downloadBitmap(lines[i].replaceAll(" ", "").replaceAll("Icon:", ""));
                    }
                    if (icon != null) {
                        GLLiveActivity.saveBitmap(icon, "GLTrophyIcon.png");
                    }
                } else if (lines[i].startsWith("Message:")) {
                    // One space after "Message:" is dropped. Other lines are appended after a
                    // newline, as in MessageDialogTask.
                    if (lines[i].startsWith("Message: ")) {
                        message = message + lines[i].replace("Message: ", "");
                    } else {
                        message = message + lines[i].replace("Message:", "");
                    }
                } else {
                    message = message + "\n" + lines[i];
                }
                i++;
            }
            if (icon != null && header != null) {
                // A message made only of spaces and newlines counts as missing.
                if (!(message.replaceAll("\n", "").replaceAll(" ", "").equals(""))) {
                    complete = true;
                }
            }
            if (complete) {
                // Cleared only after a complete trophy, so a failed attempt downloads again next
                // time.
                GLLiveActivity.refreshTrophyImages = false;
                // Called from this Runnable's own thread, while only the listener callbacks are
                // posted to the UI thread.
                GLLiveActivity.trophyPopup.showTrophy(this.activity, this.layout, message, true, icon, header);
                this.activity.runOnUiThread(new TrophySuccessNotifier(this));
                return;
            }
            this.activity.runOnUiThread(new TrophyParseErrorNotifier(this));
        } catch (Exception e2) {
            this.activity.runOnUiThread(new TrophyExceptionNotifier(this, e2));
        }
    }
}
