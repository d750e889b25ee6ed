package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * DialogKeyBlockListener — blocks SEARCH, CAMERA, and CALL hardware keys
 * while the dialog is visible.
 *
 * Returns {@code true} from onKey() to consume these keys.
 */
class DialogKeyBlockListener implements DialogInterface.OnKeyListener {
    final GLLiveActivity activity;

    DialogKeyBlockListener(GLLiveActivity gLLiveActivity) {
        this.activity = gLLiveActivity;
    }

    /**
     * Any key other than these three returns false, so the dialog handles it as usual, including
     * BACK.
     */
    @Override // android.content.DialogInterface.OnKeyListener
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_CAMERA || keyCode == KeyEvent.KEYCODE_CALL;
    }
}
