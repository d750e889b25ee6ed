package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final GLLiveActivity activity;

    ExitDialogClickListener(GLLiveActivity gLLiveActivity) {
        this.activity = gLLiveActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        // -1 is BUTTON_POSITIVE, which leaves the live screen, and -2 is BUTTON_NEGATIVE, which
        // only dismisses. Any other button does nothing.
        if (i == -1) {
            this.activity.exitLive(false);
        } else if (i == -2) {
            try {
                dialogInterface.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
