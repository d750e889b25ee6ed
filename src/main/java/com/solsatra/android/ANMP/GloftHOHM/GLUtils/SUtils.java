/*
 * Gets the application context through MainActivity.instance, so it throws a NullPointerException
 * until MainActivity.onCreate has run.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLUtils;

import android.content.Context;

import com.solsatra.android.ANMP.GloftHOHM.MainActivity;

/**
 * The application context of the running game.
 */
public class SUtils {
    public static Context getApplicationContext() {
        return MainActivity.instance.getApplicationContext();
    }
}
