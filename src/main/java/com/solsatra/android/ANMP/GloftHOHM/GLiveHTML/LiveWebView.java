/*
 * Takes joystick move events in the GLive web view and stores six axis values on the activity;
 * every other motion event is left to WebView.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.content.Context;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * The GLive page's WebView. Joystick motion goes to the activity's hat and stick fields, which
 * AccelerometerPollThread reads to move the cursor.
 */
class LiveWebView extends WebView {
    final GLLiveActivity activity;

    LiveWebView(GLLiveActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Both the joystick source bits and ACTION_MOVE are needed; any other action, or a
        // touchpad or mouse event, goes on to WebView.
        if ((event.getSource() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK && event.getAction() == MotionEvent.ACTION_MOVE) {
            this.activity.hatX = event.getAxisValue(MotionEvent.AXIS_HAT_X);
            this.activity.hatY = event.getAxisValue(MotionEvent.AXIS_HAT_Y);
            this.activity.leftStickX = event.getAxisValue(MotionEvent.AXIS_X);
            this.activity.leftStickY = event.getAxisValue(MotionEvent.AXIS_Y);
            this.activity.rightStickX = event.getAxisValue(MotionEvent.AXIS_Z);
            this.activity.rightStickY = event.getAxisValue(MotionEvent.AXIS_RZ);
            // Returning true consumes the event, so the page never sees joystick motion.
            return true;
        }
        return super.onGenericMotionEvent(event);
    }
}
