// Stand-in for NiceVideoPlayer (com.xiao.nicevideoplayer, not served):
// a view that plays a file or URL through android.media.MediaPlayer on a SurfaceView, with
// a controller on top, and a full-screen state that Back leaves first.
package com.xiao.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.Map;

public class NiceVideoPlayer extends FrameLayout implements SurfaceHolder.Callback {
    /** The platform's MediaPlayer, the only player type here. */
    public static final int TYPE_NATIVE = 222;
    private final FrameLayout container;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surface;
    private String url;
    private TxVideoPlayerController controller;
    private boolean fullScreen;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new FrameLayout(context);
        container.setBackgroundColor(0xFF000000);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        container.addView(surfaceView);
        addView(container);
    }

    public void setPlayerType(int type) {
    }

    /** Sets the source: a file path or a URL; the headers are not used by this stand-in. */
    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
    }

    public void setController(TxVideoPlayerController controller) {
        this.controller = controller;
        controller.setPlayer(this);
        container.addView(controller);
    }

    public void start() {
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(player -> {
            player.start();
            controller.onPlayStateChanged();
        });
        mediaPlayer.setOnCompletionListener(player -> controller.onPlayStateChanged());
        mediaPlayer.setOnErrorListener((player, what, extra) -> {
            controller.onError();
            return true;
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.setDisplay(surface);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            controller.onError();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /** Pauses a playing video, or plays a paused one. */
    public void togglePlay() {
        if (isPlaying()) {
            mediaPlayer.pause();
        } else if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        controller.onPlayStateChanged();
    }

    /** Moves the picture over the whole screen. */
    public void enterFullScreen() {
        if (fullScreen) {
            return;
        }
        removeView(container);
        ((ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content)).addView(container,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fullScreen = true;
    }

    /** Whether the player takes Back: it does while it is in full screen. */
    public boolean isFullScreen() {
        return fullScreen;
    }

    /** Back in the player: leaves full screen. */
    public void exitFullScreen() {
        ((ViewGroup) container.getParent()).removeView(container);
        addView(container);
        fullScreen = false;
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
