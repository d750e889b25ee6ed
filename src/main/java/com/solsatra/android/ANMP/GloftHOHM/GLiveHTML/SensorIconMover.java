/*
 * Moves the controller cursor image on the UI thread by the combined hat and stick deflection. It
 * then pulls the cursor back when it goes past the edges of the overlay. The overlay extends 100
 * px beyond the screen in each direction, so the cursor may go partly off-screen before it is
 * snapped back.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

class SensorIconMover implements Runnable {
    final AccelerometerPollThread accelerometerPollThread;

    SensorIconMover(AccelerometerPollThread accelerometerPollThread) {
        this.accelerometerPollThread = accelerometerPollThread;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.accelerometerPollThread.activity.cursorView != null) {
            // The step is the sum of the three X axes times 10 px. For example, leftStickX 0.5
            // with the others 0 moves the cursor 5 px right on each poll, and opposite deflections
            // cancel out.
            float x = this.accelerometerPollThread.activity.cursorView.getX() + ((this.accelerometerPollThread.activity.hatX + this.accelerometerPollThread.activity.leftStickX + this.accelerometerPollThread.activity.rightStickX) * 10.0f);
            float y = this.accelerometerPollThread.activity.cursorView.getY() + ((this.accelerometerPollThread.activity.hatY + this.accelerometerPollThread.activity.leftStickY + this.accelerometerPollThread.activity.rightStickY) * 10.0f);
            this.accelerometerPollThread.activity.cursorView.setX(x);
            this.accelerometerPollThread.activity.cursorView.setY(y);
            // The checks use the unclamped x. With screenWidth 800 and a 40 px cursor, x past 880
            // snaps back to 780, which leaves the cursor centre on the screen edge.
            if (x > (GLLiveActivity.screenWidth + 100) - (this.accelerometerPollThread.activity.cursorView.getWidth() / 2)) {
                this.accelerometerPollThread.activity.cursorView.setX(GLLiveActivity.screenWidth - (this.accelerometerPollThread.activity.cursorView.getWidth() / 2));
            }
            // The left limit lets the cursor sit up to half its width past the left edge, so its
            // centre can reach 0.
            if (x < 0 - (this.accelerometerPollThread.activity.cursorView.getWidth() / 2)) {
                this.accelerometerPollThread.activity.cursorView.setX(0 - (this.accelerometerPollThread.activity.cursorView.getWidth() / 2));
            }
            // The vertical limits mirror the horizontal ones, using screenHeight and the cursor
            // height.
            if (y > (GLLiveActivity.screenHeight + 100) - (this.accelerometerPollThread.activity.cursorView.getHeight() / 2)) {
                this.accelerometerPollThread.activity.cursorView.setY(GLLiveActivity.screenHeight - (this.accelerometerPollThread.activity.cursorView.getHeight() / 2));
            }
            if (y < 0 - (this.accelerometerPollThread.activity.cursorView.getHeight() / 2)) {
                this.accelerometerPollThread.activity.cursorView.setY(0 - (this.accelerometerPollThread.activity.cursorView.getHeight() / 2));
            }
        }
    }
}
