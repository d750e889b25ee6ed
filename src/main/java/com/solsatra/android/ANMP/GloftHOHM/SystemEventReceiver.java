/*
 * Reacts to system broadcasts while the game runs. It mutes sound when the screen turns off and
 * unmutes when the user unlocks. It tells native code about a low or full battery once the
 * installer has started, records the connected network type, and passes headset plug state on. Its
 * results go into MainActivity's static fields or native calls, so it keeps no state of its own
 * beyond the activity reference.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;

import com.solsatra.android.ANMP.GloftHOHM.installer.GameInstaller;

class SystemEventReceiver extends BroadcastReceiver {
    final MainActivity mainActivity;

    SystemEventReceiver(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
            // Muting is skipped when the game is inactive, while it is paused, or once
            // keepSoundOnScreenOff has been set for certain models.
            if (MainActivity.instance.gameActive && !MainActivity.isPaused && !MainActivity.keepSoundOnScreenOff) {
                MainActivity.nativeSetMute(true);
            }
        } else if (intent.getAction().equals("android.intent.action.USER_PRESENT")) {
            MainActivity.userPresent = true;
            if (MainActivity.instance.gameActive) {
                MainActivity.nativeSetMute(false);
            }
            // Matching models set keepSoundOnScreenOff on unlock, so later screen-off events leave
            // sound on; nothing here clears the flag again.
            String model = Build.MODEL.toLowerCase();
            // The model name is lowercased first, so a model reported as Nexus 10 still matches.
            if (model.indexOf("nexus 10") != -1 || model.indexOf("lg-p990") != -1) {
                MainActivity.keepSoundOnScreenOff = true;
            }
        } else if (intent.getAction().equals("android.intent.action.BATTERY_LOW")) {
            // Native state changes only after GameInstaller has started; a low battery passes
            // false.
            if (GameInstaller.sbStarted) {
                GL2JNILib.stateChanged(false);
            }
        } else if (intent.getAction().equals("android.intent.action.BATTERY_OKAY")) {
            // Only a full battery counts; other BATTERY_OKAY broadcasts are
            // ignored.
            if (BatteryManager.BATTERY_STATUS_FULL == intent.getIntExtra("status", 0)) {
                if (GameInstaller.sbStarted) {
                    GL2JNILib.stateChanged(true);
                }
            }
        } else if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            // networkType: 0 = none, 1 = wifi, 2 = mobile
            ConnectivityManager connection_info = (ConnectivityManager) context.getSystemService("connectivity");
            // res records whether any network is connected, so networkType drops to 0 only when
            // neither mobile nor wifi is connected.
            boolean res = false;
            // Wifi is checked last, so it wins when both are connected.
            NetworkInfo gprs_info = connection_info.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (gprs_info != null && gprs_info.isConnected()) {
                MainActivity.networkType = 2;
                res = true;
            }
            NetworkInfo wifi_info = connection_info.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifi_info != null && wifi_info.isConnected()) {
                MainActivity.networkType = 1;
                res = true;
            }
            if (!res) {
                MainActivity.networkType = 0;
            }
        } else if (intent.getAction().equals("android.intent.action.HEADSET_PLUG") && intent.hasExtra("state")) {
            // Broadcasts without a state extra never reach here, and the activity must have
            // headset detection enabled.
            if (this.mainActivity.headsetDetectionEnabled) {
                MainActivity.glvcSetHeadphoneState(intent.getIntExtra("state", 0));
            }
        }
    }
}
