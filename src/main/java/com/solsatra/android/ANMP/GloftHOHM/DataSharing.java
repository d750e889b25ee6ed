/*
 * Keeps a process-wide list of provider authorities, each stored once, and hands key deletion to a
 * new DataSharingCleaner thread so the caller never waits for it.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import java.util.ArrayList;

/**
 * The content providers that share the game's keys with other apps, by authority.
 */
public class DataSharing {
    public static final ArrayList<String> providerAuthorities = new ArrayList<>();

    public static void addProvider(String authority) {
        // Locking the list makes the contains-then-add step atomic, so two threads adding the same
        // authority still store it only once.
        synchronized (providerAuthorities) {
            if (!providerAuthorities.contains(authority)) {
                providerAuthorities.add(authority);
            }
        }
    }

    /**
     * Deletes key from every registered provider, on a thread of its own.
     */
    public static void deleteKey(String key) {
        new DataSharingCleaner(key).start();
    }
}
