/*
 * Loads and shows a pop-up from a path with extra parameters through the PopUpsManager singleton
 * and returns its error code. It can be submitted to an executor or run directly through
 * invokeShow.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import java.util.concurrent.Callable;

final class PopUpsShowCallable implements Callable<PopUpsManager.PopUpsError> {
    final String params;
    final String path;

    PopUpsShowCallable(String path, String params) {
        this.path = path;
        this.params = params;
    }

    public PopUpsManager.PopUpsError invokeShow() {
        return PopUpsManager.GetInstance().loadPopUp(true, this.path, this.params);
    }

    @Override
    public PopUpsManager.PopUpsError call() {
        return invokeShow();
    }
}
