/*
 * Wraps View.bringToFront, which moves the view to the end of its parent's children.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLUtils;

import android.view.View;

/**
 * Puts a view above its siblings, here a pop-up's container above the game view.
 */
public class TopLayer {
    public static void Present(View view) {
        view.bringToFront();
    }
}
