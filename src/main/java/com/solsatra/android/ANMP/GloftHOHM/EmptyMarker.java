/*
 * Declares a public final class with no members or behavior.
 */
package com.solsatra.android.ANMP.GloftHOHM;

public final class EmptyMarker {
}
