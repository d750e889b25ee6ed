/*
 * Root layout that intercepts BACK, CALL and CAMERA before the input method sees them. BACK first
 * closes the message popup, then the soft keyboard. CALL is swallowed, CAMERA launches image
 * capture, and every other key follows the normal pre-IME dispatch.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

class KeyAwareLayout extends RelativeLayout {
    final GLLiveActivity activity;

    public KeyAwareLayout(GLLiveActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override // android.view.ViewGroup
    public boolean dispatchKeyEventPreIme(KeyEvent keyEvent) {
        boolean handled;
        // For BACK, only the key-up acts, and the key-down is always consumed. On key-up, the
        // popup is closed if it is visible. Otherwise the result is whatever
        // hideSoftInputFromWindow returns, so a BACK that hides no keyboard comes back false and
        // continues through normal dispatch.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                if (this.activity.messagePopup.isVisible) {
                    this.activity.messagePopup.hide();
                    handled = true;
                } else {
                    InputMethodManager inputMethodManager = (InputMethodManager) GLLiveActivity.instance.getSystemService("input_method");
                    // If webView is null, the short-circuit skips the keyboard call and the key is
                    // left unhandled.
                    handled = this.activity.webView != null && inputMethodManager.hideSoftInputFromWindow(this.activity.webView.getWindowToken(), 0);
                }
            } else {
                handled = true;
            }
        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_CALL) {
            // CALL is consumed, so it never reaches the page or the system dialer key handling of
            // this window.
            handled = true;
        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_CAMERA) {
            // CAMERA opens the image capture activity once, on its first key down, and is
            // consumed, so the page never receives it.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0) {
                this.activity.startActivity(new Intent("android.media.action.IMAGE_CAPTURE"));
            }
            handled = true;
        } else {
            // Any other key is passed to RelativeLayout's default pre-IME dispatch.
            handled = super.dispatchKeyEventPreIme(keyEvent);
        }
        return handled;
    }
}
