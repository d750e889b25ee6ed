package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final GLLiveActivity activity;

    ExitDialogClickListener(GLLiveActivity gLLiveActivity) {
        this.activity = gLLiveActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        // The positive button leaves the live screen, and the negative one
        // only dismisses. Any other button does nothing.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            this.activity.exitLive(false);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            try {
                dialogInterface.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
