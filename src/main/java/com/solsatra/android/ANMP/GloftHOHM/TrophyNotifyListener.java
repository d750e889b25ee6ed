/*
 * Receives trophy notification results: a success logs the trophy id at verbose level under the
 * GLLiveTrophy tag, and errors are ignored.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.app.Activity;
import android.util.Log;

import com.solsatra.android.ANMP.GloftHOHM.GLiveHTML.TrophyListener;

public class TrophyNotifyListener implements TrophyListener {
    @Override
    public void onSuccess(Activity activity, int trophyId) {
        Log.v("GLLiveTrophy", "show TrophyNotify success, id = " + trophyId);
    }

    @Override
    public void onError(Activity activity, int trophyId, String msg) {
    }
}
