/*
 * Plays a video file full-screen. The static isPlaying flag is true from the start of playback
 * until it completes.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * Plays the video file its intent names; the screen closes when playback completes.
 */
public class MyVideoView extends Activity implements MediaPlayer.OnCompletionListener {
    static final String EXTRA_PATH = "path";
    public static boolean isPlaying = false;
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.videoView = new VideoView(this);
        setContentView(this.videoView);
        // The listener is set before start, so even a very short clip does not complete unseen.
        this.videoView.setOnCompletionListener(this);
        this.videoView.setVideoPath(getIntent().getStringExtra(EXTRA_PATH));
        isPlaying = true;
        this.videoView.start();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        isPlaying = false;
        // Posting to the view runs VideoFinishTask after the current callback has returned.
        this.videoView.post(new VideoFinishTask(this));
    }
}
