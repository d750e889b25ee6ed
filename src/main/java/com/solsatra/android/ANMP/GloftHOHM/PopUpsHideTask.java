/*
 * Asks the PopUpsManager singleton to close its pop-up.
 */
package com.solsatra.android.ANMP.GloftHOHM;

final class PopUpsHideTask implements Runnable {
    PopUpsHideTask() {
    }

    @Override
    public void run() {
        PopUpsManager.GetInstance().closePopUp();
    }
}
