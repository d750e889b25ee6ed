package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

/**
 * Polls the activity's hat and both stick axes every 30 ms while GLLiveActivity.isRunning is true.
 * When any axis is deflected far enough, it posts a SensorIconMover to the UI thread to move the
 * on-screen cursor.
 */
class AccelerometerPollThread extends Thread {
    final GLLiveActivity activity;

    AccelerometerPollThread(GLLiveActivity gLLiveActivity) {
        this.activity = gLLiveActivity;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        while (GLLiveActivity.isRunning) {
            float hatX = Math.abs(this.activity.hatX);
            float hatY = Math.abs(this.activity.hatY);
            float leftX = Math.abs(this.activity.leftStickX);
            float leftY = Math.abs(this.activity.leftStickY);
            float rightX = Math.abs(this.activity.rightStickX);
            float rightY = Math.abs(this.activity.rightStickY);
            // The hat counts only at full deflection (absolute value exactly 1.0), while a stick
            // counts from 0.3. For example, leftStickX = -0.4 triggers a move, and hatX = 0.5 does
            // not.
            if (hatX == 1.0f || hatY == 1.0f || leftX >= 0.3d || leftY >= 0.3d || rightX >= 0.3d || rightY >= 0.3d) {
                this.activity.runOnUiThread(new SensorIconMover(this));
            }
            try {
                // The 30 ms pause sets the cursor's step rate. An interrupt is swallowed, and the
                // loop runs until isRunning turns false.
                Thread.sleep(30L);
            } catch (Exception e) {
            }
        }
    }
}
