/*
 * Reports to the trophy listener that the server reply lacked a header image, an icon image or
 * message text.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

class TrophyParseErrorNotifier implements Runnable {
    final TrophyTask trophyTask;

    TrophyParseErrorNotifier(TrophyTask trophyTask) {
        this.trophyTask = trophyTask;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Uses the same activity and trophy number as the originating task.
        this.trophyTask.listener.onError(this.trophyTask.activity, this.trophyTask.trophyNumber, "Error parsing response: header, icon or message missing");
    }
}
