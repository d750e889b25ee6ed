/*
 * Runs on its own thread to delete the row for one key from each content provider authority listed
 * in DataSharing. It holds that list's lock for the whole loop, so the list cannot change while it
 * is being walked.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.net.Uri;

import com.solsatra.android.ANMP.GloftHOHM.GLUtils.SUtils;

final class DataSharingCleaner extends Thread {
    final String key;

    DataSharingCleaner(String key) {
        this.key = key;
    }

    @Override
    public void run() {
        synchronized (DataSharing.providerAuthorities) {
            int len = DataSharing.providerAuthorities.size();
            for (int i = 0; i < len; i++) {
                Uri uri = Uri.parse("content://" + DataSharing.providerAuthorities.get(i) + "/key/");
                try {
                    // A provider that is missing or throws on delete is skipped, so the remaining
                    // authorities are still tried.
                    SUtils.getApplicationContext().getContentResolver().delete(uri, "key='" + this.key + "'", null);
                } catch (Exception e) {
                }
            }
        }
    }
}
