/*
 * A key filter for the GLive loading dialog; onKey decides from the key code alone.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * LoadingKeyBlockListener — blocks SEARCH, CAMERA, and CALL hardware keys on the loading dialog.
 *
 * All three keys return {@code true} (consumed).
 */
class LoadingKeyBlockListener implements DialogInterface.OnKeyListener {
    final GLLiveActivity activity;

    LoadingKeyBlockListener(GLLiveActivity gLLiveActivity) {
        this.activity = gLLiveActivity;
    }

    /**
     * Returning true consumes the key, so the dialog never acts on it. Every other key code
     * returns false and is handled normally.
     */
    @Override // android.content.DialogInterface.OnKeyListener
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The action is not checked, so both the press and the release of each key are consumed;
        // BACK is not in the list and still reaches the dialog.
        return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_CAMERA || keyCode == KeyEvent.KEYCODE_CALL;
    }
}
