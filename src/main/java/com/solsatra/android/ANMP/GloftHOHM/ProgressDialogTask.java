/*
 * Drives the dialog held in PopUpsManager's shared progressDialog field, building it from the
 * manager's context; each run either replaces that field or clears it.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.app.ProgressDialog;

/**
 * When showProgress is set, replaces any progress dialog with a new non-cancelable spinner showing
 * the message; otherwise hides and clears the current one.
 */
class ProgressDialogTask implements Runnable {
    final String message;
    final PopUpsManager manager;
    final boolean showProgress;

    ProgressDialogTask(PopUpsManager manager, boolean showProgress, String message) {
        this.manager = manager;
        this.showProgress = showProgress;
        this.message = message;
    }

    @Override
    public void run() {
        if (this.showProgress) {
            if (this.manager.progressDialog != null) {
                // Dismisses any earlier dialog first so its spinner does not stay on screen under
                // the new one.
                this.manager.progressDialog.dismiss();
            }
            this.manager.progressDialog = new ProgressDialog(this.manager.context);
            // Because it is not cancelable, the user cannot close it; only a later run with
            // showProgress false hides it.
            this.manager.progressDialog.setCancelable(false);
            this.manager.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.manager.progressDialog.setMessage(this.message);
            this.manager.progressDialog.show();
        } else if (this.manager.progressDialog != null) {
            // The field is cleared after hiding, so the next show builds a new dialog instead of
            // reusing this one.
            this.manager.progressDialog.hide();
            this.manager.progressDialog = null;
        }
    }
}
