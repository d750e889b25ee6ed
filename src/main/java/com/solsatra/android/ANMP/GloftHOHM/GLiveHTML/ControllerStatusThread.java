/*
 * Checks every 5 seconds, while GLLiveActivity.isRunning is true, for an input device with
 * joystick source. It stores the result in the activity's controllerDevice and then posts a
 * ControllerVisibilityUpdater to apply it on the UI thread.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.view.InputDevice;

class ControllerStatusThread extends Thread {
    final GLLiveActivity activity;

    ControllerStatusThread(GLLiveActivity gLLiveActivity) {
        this.activity = gLLiveActivity;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        while (GLLiveActivity.isRunning) {
            // Written from this background thread and read later by the posted updater, so each
            // pass overwrites the previous result, including with null.
            this.activity.controllerDevice = this.activity.findInputDevice(InputDevice.SOURCE_JOYSTICK);
            this.activity.runOnUiThread(new ControllerVisibilityUpdater(this));
            try {
                Thread.sleep(5000L);
            } catch (Exception e) {
            }
        }
    }
}
