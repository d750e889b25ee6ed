/*
 * Reads device identifiers through SUtils, so every method needs MainActivity to have been created
 * first. The secure-settings id, build serial and telephony id are read from the platform on each
 * call; only the HDIDFV value is generated and then stored.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * The device's identifiers, as the game's requests send them.
 */
public class Device {
    public static String getAndroidId() {
        return Settings.Secure.getString(SUtils.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getSerial() {
        return Build.SERIAL;
    }

    /**
     * The telephony device id, or "0" where there is none or it may not be read.
     */
    public static String getDeviceId() {
        try {
            // A missing telephony service gives null and so a NullPointerException; that, a
            // refused permission, or a null id all end in the "0" below.
            TelephonyManager telephony = (TelephonyManager) SUtils.getApplicationContext().getSystemService("phone");
            String id = telephony.getDeviceId();
            if (id != null) {
                return id;
            }
        } catch (Exception e) {
        }
        return "0";
    }

    /**
     * Made once and kept in the app's preferences, so every call returns the same id.
     */
    public static String getHDIDFV() {
        SharedPreferences prefs = SUtils.getApplicationContext().getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = prefs.getString("hdidfv", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // commit writes synchronously, so the id is stored before it is returned and the next
            // call reads the same value.
            prefs.edit().putString("hdidfv", id).commit();
        }
        return id;
    }
}
