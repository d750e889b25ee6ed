/*
 * Declares one JNI method that passes a boolean state to the native engine.
 */
package com.solsatra.android.ANMP.GloftHOHM;

/**
 * The engine's state entry. The native side is the engine's; MainActivity loads it.
 */
public class GL2JNILib {
    public static native void stateChanged(boolean state);
}
