/*
 * Keeps the device language's position in one static field that any class reads or writes without
 * an instance.
 */
package com.solsatra.android.ANMP.GloftHOHM;

/**
 * languageIndex is where the device's language stands in IGPFreemiumActivity.languageCodes, 0
 * when it is not there. MainActivity sets it at start.
 */
public class SendTracking {
    public static int languageIndex = 0;
}
