// Stand-in for NiceVideoPlayer (com.xiao.nicevideoplayer, not served), under the names its caller
// uses: a view that plays a file or URL through android.media.MediaPlayer on a TextureView, with
// a controller on top, and a full-screen state that Back leaves first.
package com.xiao.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.Map;

public class NiceVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    /** The platform's MediaPlayer, the only player type here. */
    public static final int TYPE_NATIVE = 222;
    private final FrameLayout container;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private String url;
    private TxVideoPlayerController controller;
    private boolean fullScreen;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new FrameLayout(context);
        container.setBackgroundColor(0xFF000000);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        container.addView(textureView);
        addView(container);
    }

    public void setPlayerType(int type) {
    }

    /** Sets the source: a file path or a URL; the headers are not used by this stand-in. */
    public void l(String url, Map<String, String> headers) {
        this.url = url;
    }

    public void setController(TxVideoPlayerController controller) {
        this.controller = controller;
        controller.setPlayer(this);
        container.addView(controller);
    }

    public void start() {
        f_2.a().setCurrentPlayer(this);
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
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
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
    public boolean b() {
        return fullScreen;
    }

    /** Back in the player: leaves full screen. */
    public void c() {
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
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
