/*
 * Declares a package-private class whose only member is an empty constructor.
 */
package com.solsatra.android.ANMP.GloftHOHM;

class EmptyStub {
    EmptyStub() {
    }
}
