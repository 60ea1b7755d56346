// Stand-in for NiceVideoPlayer's controller (not served): the title at the top, and a play/pause
// and a full-screen button at the bottom.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Only a title, a play/pause label and a full-screen label; NiceVideoPlayer's real controller also
 * shows a seek bar, position, duration and a loading view.
 */
public class TxVideoPlayerController extends FrameLayout {
    private final TextView title;
    private final TextView playButton;
    private NiceVideoPlayer player;

    public TxVideoPlayerController(Context context) {
        super(context);
        title = label(context);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        LinearLayout bar = new LinearLayout(context);
        playButton = label(context);
        playButton.setText("播放");
        playButton.setOnClickListener(v -> player.togglePlay());
        TextView fullScreenButton = label(context);
        fullScreenButton.setText("全屏");
        // Only enters full screen; the real controller's button leaves full screen when the player
        // is already in it.
        fullScreenButton.setOnClickListener(v -> player.enterFullScreen());
        bar.addView(playButton);
        bar.addView(fullScreenButton);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private static TextView label(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setPadding(24, 16, 24, 16);
        return view;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    void setPlayer(NiceVideoPlayer player) {
        this.player = player;
    }

    void onPlayStateChanged() {
        playButton.setText(player.isPlaying() ? "暂停" : "播放");
    }

    void onError() {
        playButton.setText("无法播放");
    }
}
