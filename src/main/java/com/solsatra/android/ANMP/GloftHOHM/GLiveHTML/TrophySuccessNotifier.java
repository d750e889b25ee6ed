/*
 * Tells the trophy listener that the given trophy was shown.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

class TrophySuccessNotifier implements Runnable {
    final TrophyTask trophyTask;

    TrophySuccessNotifier(TrophyTask trophyTask) {
        this.trophyTask = trophyTask;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Posted only after showTrophy has been called.
        this.trophyTask.listener.onSuccess(this.trophyTask.activity, this.trophyTask.trophyNumber);
    }
}
