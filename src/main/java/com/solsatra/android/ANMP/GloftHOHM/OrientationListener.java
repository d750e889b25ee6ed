/*
 * Watches device tilt and switches the activity between landscape and reverse landscape, but only
 * when the game view exists, auto-rotate is on and native code allows rotation. When the display
 * is at rotation 0, each reading is first shifted by 270 degrees. Readings are kept in a short
 * queue, and a reading is rejected when it differs from the queue's mean by more than 100. An
 * accepted angle picks the new orientation, which is cached in mainActivity.requestedOrientation
 * so setRequestedOrientation only runs when the orientation actually changes.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import java.util.LinkedList;
import java.util.Queue;

class OrientationListener extends OrientationEventListener {
    final MainActivity mainActivity;
    /**
     * Holds recent accepted and rejected angles; after each mean is taken, it is trimmed to fewer
     * than windowSize entries.
     */
    public Queue<Integer> pendingOrientations = new LinkedList<>();
    final int windowSize = 5;

    OrientationListener(MainActivity mainActivity, Context context) {
        super(context);
        this.mainActivity = mainActivity;
        enable();
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Runs on every reading, even when rotation is not allowed by the check below.
        this.mainActivity.updateRotationState();
        if (this.mainActivity.gameView != null && MainActivity.autoRotateEnabled && MainActivity.nativeCanRotateScreen()) {
            // The display rotation is stored before the unknown-angle check, so it stays current
            // even for flat readings.
            MainActivity.displayRotation = ((WindowManager) this.mainActivity.getSystemService("window")).getDefaultDisplay().getRotation();
            // A device lying flat reports no angle; it neither turns the screen nor joins the
            // average.
            if (orientation == ORIENTATION_UNKNOWN) {
                return;
            }
            int newOrientation;
            switch (MainActivity.displayRotation) {
                case Surface.ROTATION_0:
                    // Example: at rotation 0, a reading of 90 becomes 0 and a reading of 300
                    // becomes 210.
                    orientation = (orientation + 270) % 360;
                    break;
                default:
                    break;
            }
            this.pendingOrientations.add(orientation);
            if (this.pendingOrientations.size() > 0) {
                // Ignore readings that stray too far from the average of the recent ones
                int totalAngle = 0;
                // Removes and re-adds each entry once, which sums the whole queue and leaves its
                // order unchanged.
                for (int i = 0; i < this.pendingOrientations.size(); i++) {
                    int angle = this.pendingOrientations.remove();
                    totalAngle += angle;
                    this.pendingOrientations.add(angle);
                }
                // Example: with 260, 270 and 280 queued and a new reading of 100, the mean is 910
                // / 4 = 227, and 100 differs from it by 127.
                int meanAngle = totalAngle / this.pendingOrientations.size();
                // Trimming happens after the mean, so the next mean covers at most four older
                // readings plus the new one.
                while (this.pendingOrientations.size() >= this.windowSize) {
                    this.pendingOrientations.remove();
                }
                // A rejected reading stays in the queue and still weighs on later means.
                if (Math.abs(orientation - meanAngle) > 100) {
                    return;
                }
            }
            int currentOrientation = this.mainActivity.requestedOrientation;
            // 45 to 134 maps to reverse landscape and 225 to 314 to landscape. Other angles keep
            // the current orientation.
            if (orientation < 45 || orientation >= 135) {
                if (orientation < 225 || orientation >= 315) {
                    // Angles 0 to 44, 135 to 224 and 315 to 359 land here and keep the current
                    // orientation.
                    newOrientation = currentOrientation;
                } else {
                    newOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
            } else {
                newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            }
            // Comparing with the cached value keeps repeated readings from calling
            // setRequestedOrientation again for the same orientation.
            if (newOrientation != this.mainActivity.requestedOrientation) {
                this.mainActivity.setRequestedOrientation(newOrientation);
                this.mainActivity.requestedOrientation = newOrientation;
            }
        }
    }
}
