/*
 * Finishes the video view only if no video is playing when the task runs, according to
 * MyVideoView's static isPlaying flag.
 */
package com.solsatra.android.ANMP.GloftHOHM;

class VideoFinishTask implements Runnable {
    final MyVideoView videoView;

    VideoFinishTask(MyVideoView myVideoView) {
        this.videoView = myVideoView;
    }

    @Override
    public void run() {
        if (!MyVideoView.isPlaying) {
            this.videoView.finish();
        }
    }
}
