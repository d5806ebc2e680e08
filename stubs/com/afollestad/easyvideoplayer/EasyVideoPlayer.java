/*
 * Wraps a full-size VideoView: setSource reports onPreparing then loads the URI, VideoView events
 * map to the callback, and a tap toggles play and pause.
 */
package com.afollestad.easyvideoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Stand-in for the EasyVideoPlayer library, which no registry serves: a view that plays the video
 * of setSource in Android's VideoView, and tells its callback as the video prepares, starts,
 * pauses, completes or fails. A tap starts or pauses it.
 */
public class EasyVideoPlayer extends FrameLayout {
    private final VideoView video;
    private EasyVideoCallback callback;

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        video = new VideoView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        video.setOnPreparedListener(mp -> {
            mp.setOnBufferingUpdateListener((m, percent) -> {
                if (callback != null) callback.onBuffering(percent);
            });
            if (callback != null) callback.onPrepared(this);
        });
        video.setOnCompletionListener(mp -> {
            if (callback != null) callback.onCompletion(this);
        });
        video.setOnErrorListener((mp, what, extra) -> {
            if (callback != null) callback.onError(this, new Exception("media error " + what + ", " + extra));
            return true;
        });
        setOnClickListener(v -> {
            if (video.isPlaying()) {
                video.pause();
                if (callback != null) callback.onPaused(this);
            } else {
                video.start();
                if (callback != null) callback.onStarted(this);
            }
        });
    }

    public void setCallback(EasyVideoCallback callback) {
        this.callback = callback;
    }

    public void setSource(Uri source) {
        if (callback != null) callback.onPreparing(this);
        video.setVideoURI(source);
    }
}
