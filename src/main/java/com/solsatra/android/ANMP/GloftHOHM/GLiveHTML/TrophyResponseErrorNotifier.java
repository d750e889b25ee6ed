/*
 * Reports to the trophy listener that the trophy server replied with "0" or gave no reply.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

class TrophyResponseErrorNotifier implements Runnable {
    final TrophyTask trophyTask;

    TrophyResponseErrorNotifier(TrophyTask trophyTask) {
        this.trophyTask = trophyTask;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The text names both cases, because TrophyTask sends both through this notifier.
        this.trophyTask.listener.onError(this.trophyTask.activity, this.trophyTask.trophyNumber, "Error: response \"0\" or null");
    }
}
