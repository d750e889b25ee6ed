/*
 * Asks the PopUpsManager singleton to dismiss its pop-up.
 */
package com.solsatra.android.ANMP.GloftHOHM;

final class PopUpsDismissTask implements Runnable {
    PopUpsDismissTask() {
    }

    @Override
    public void run() {
        PopUpsManager.GetInstance().dismissPopUp();
    }
}
