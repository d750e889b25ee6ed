/*
 * Callback pair for GLLiveActivity.postTrophy; onError also carries a message, onSuccess only the
 * trophy number.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.app.Activity;

/**
 * Told on the UI thread whether a trophy was shown.
 */
public interface TrophyListener {
    void onSuccess(Activity activity, int trophyNumber);

    void onError(Activity activity, int trophyNumber, String message);
}
