package com.solsatra.android.ANMP.GloftHOHM;

import java.util.concurrent.Callable;

/**
 * Loads a pop-up with show set to true and returns its PopUpsError from call(), so a caller can
 * wait for the result.
 */
final class PopUpsShowCallable implements Callable {
    final String params;
    final String path;

    PopUpsShowCallable(String str, String str2) {
        this.path = str;
        this.params = str2;
    }

    public PopUpsManager.PopUpsError invokeShow() {
        return PopUpsManager.GetInstance().loadPopUp(true, this.path, this.params);
    }

    @Override
    public Object call() {
        return invokeShow();
    }
}
