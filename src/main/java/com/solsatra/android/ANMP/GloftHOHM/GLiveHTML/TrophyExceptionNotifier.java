/*
 * Reports a failed trophy request to the task's listener when an exception was thrown. The error
 * text includes the exception's message.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

class TrophyExceptionNotifier implements Runnable {
    final Exception exception;
    final TrophyTask trophyTask;

    TrophyExceptionNotifier(TrophyTask trophyTask, Exception exc) {
        this.trophyTask = trophyTask;
        this.exception = exc;
    }

    @Override // java.lang.Runnable
    public void run() {
        // If getMessage() returns null, string concatenation inserts the text "null".
        this.trophyTask.listener.onError(this.trophyTask.activity, this.trophyTask.trophyNumber, "Error: Unexpected exception occured( " + this.exception.getMessage() + " )");
    }
}
