/*
 * Fetches a server message for this device and user from a templated URL and shows it as a popup.
 * The reply's lines are parsed into a header image, an icon image and the message text. It reads
 * GLLiveActivity's static URL, credentials and helpers, and the network and image downloads run
 * inside run(). A reply of "0", or no reply at all, shows nothing.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftHOHM.GLUtils.Device;

import java.util.Locale;

final class MessageDialogTask implements Runnable {
    final Activity activity;
    final RelativeLayout layout;

    MessageDialogTask(Activity activity, RelativeLayout relativeLayout) {
        this.activity = activity;
        this.layout = relativeLayout;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The language code is uppercased, so "en" becomes "EN" before it replaces LANG.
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
        String username = GLLiveActivity.getUsername();
        String password = GLLiveActivity.getPassword();
        // If either credential is empty, both are sent empty, so a partial login is never sent.
        if (username.equals("") || password.equals("")) {
            username = "";
            password = "";
        }
        // Spaces are stripped after substitution. The user name and password are URL-encoded
        // first, so their reserved characters and spaces reach the server as typed.
        String url = GLLiveActivity.messageUrl.replace("UDID", deviceId).replace("HDIDFV", Device.getHDIDFV()).replace("LANG", language).replace("_USER_", Uri.encode(username)).replace("_PASS_", Uri.encode(password)).replaceAll(" ", "");
        // GGI_GAME is filled in only after the space stripping above, and always with the fixed
        // value 52281.
        String response = GLLiveActivity.requestUrl(url.replace("GGI_GAME", "52281"));
        // A null reply becomes "0", so it follows the same nothing-to-show path as an explicit
        // zero.
        String text = response == null ? "0" : response;
        // Newlines are ignored for the zero test, so "0\n" also counts as no message.
        if (!text.replaceAll("\n", "").equals("0")) {
            String[] lines = text.split("\\n");
            int i = 0;
            Bitmap icon = null;
            String message = "";
            Bitmap header = null;
            // Header: and Icon: lines download an image, with all spaces removed from the URL.
            // Message: lines append their text after one optional space. Any other line is
            // appended after a newline. For example, "Message: Hi" followed by "there" gives
            // "Hi\nthere".
            while (i < lines.length) {
                if (lines[i].startsWith("Header:")) {
                    header = GLLiveActivity.downloadBitmap(lines[i].replaceAll(" ", "").replaceAll("Header:", ""));
                } else if (lines[i].startsWith("Icon:")) {
                    icon = GLLiveActivity.downloadBitmap(lines[i].replaceAll(" ", "").replaceAll("Icon:", ""));
                } else if (lines[i].startsWith("Message:")) {
                    if (lines[i].startsWith("Message: ")) {
                        message = message + lines[i].replace("Message: ", "");
                    } else {
                        message = message + lines[i].replace("Message:", "");
                    }
                } else {
                    // An untagged first line still gets a leading newline, because message starts
                    // empty.
                    message = message + "\n" + lines[i];
                }
                i++;
            }
            // Called even when both images are null or the text is empty, because any non-zero
            // reply reaches here.
            GLLiveActivity.showMessage(this.activity, this.layout, message, true, icon, header);
        }
    }
}
