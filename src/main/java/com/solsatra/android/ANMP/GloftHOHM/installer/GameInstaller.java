/*
 * A single static flag that starts false and is read and set without an instance.
 */
package com.solsatra.android.ANMP.GloftHOHM.installer;

/**
 * Set once the game has started, so battery events reach the engine only after that.
 */
public class GameInstaller {
    public static boolean sbStarted = false;
}
