/*
 * Gives a VideoView a single listener slot, set by setPlayPauseListener, that hears about each
 * start and pause only after the platform call returns. A later set replaces the listener, and
 * null silences it.
 */
package com.velvarel.app.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that tells a PlayPauseListener when playback is started or paused, whether by the
 * code or by the media controller's button.
 */
public class CustomVideoView extends VideoView {

    public interface PlayPauseListener {
        void OnPlayPressed();

        void OnPausePressed();
    }

    /**
     * Package-private, so other classes in this package can also set it directly.
     */
    PlayPauseListener mPlayPauseListener;

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayPauseListener(PlayPauseListener listener) {
        mPlayPauseListener = listener;
    }

    @Override
    public void start() {
        super.start();
        // Called on every start(), even when the video is already playing, so the listener may see
        // repeated play calls.
        if (mPlayPauseListener != null) {
            mPlayPauseListener.OnPlayPressed();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mPlayPauseListener != null) {
            mPlayPauseListener.OnPausePressed();
        }
    }
}
