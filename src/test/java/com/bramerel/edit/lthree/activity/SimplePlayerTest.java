/*
 * One Robolectric test of SimplePlayer from start to destroy. SimplePlayer.start builds the intent
 * from a caller screen, and the player screen is then built from that intent; a ShadowMediaPlayer
 * create listener captures the shadow of the player it makes. Back leaves full screen first and
 * only then finishes, and destroy releases the player.
 */
package com.bramerel.edit.lthree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bramerel.edit.lthree.TestSupport;
import com.bramerel.edit.lthree.base.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SimplePlayerTest {
    @Test
    public void playsTheSourceLeavesFullScreenOnBackAndReleasesOnDestroy() {
        AppSettings.closeAd = true;
        // ShadowMediaPlayer plays only sources it has media info for; this one lasts 5000 ms and
        // prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/Movies/clip.mp4"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer[] created = new ShadowMediaPlayer[1];
        // Holds the shadow of the player that the screen creates, for the checks on its source and
        // state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = shadow);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SimplePlayer.start(caller, "片名", "/sdcard/Movies/clip.mp4");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ActivityController<SimplePlayer> controller = Robolectric.buildActivity(SimplePlayer.class, intent).setup();
        SimplePlayer player = controller.get();
        // Idling runs the prepare and start callbacks so the video is playing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.videoPlayer.isPlaying());
        assertEquals(DataSource.toDataSource("/sdcard/Movies/clip.mp4"), created[0].getDataSource());
        assertEquals("片名", player.topBar.getTopBar().getTitle().toString());
        assertTrue(TestSupport.hasText(player.videoPlayer, "片名"));

        ArrayList<View> fullScreen = new ArrayList<>();
        // The full screen button is found by its visible text.
        player.videoPlayer.findViewsWithText(fullScreen, "全屏", View.FIND_VIEWS_WITH_TEXT);
        fullScreen.get(0).performClick();
        assertTrue(player.videoPlayer.isFullScreen());
        // The first back only leaves full screen; the screen does not finish.
        player.onBackPressed();
        assertFalse(player.videoPlayer.isFullScreen());
        assertFalse(player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());

        controller.destroy();
        // END is the state after release(), so destroy released the player.
        assertEquals(ShadowMediaPlayer.State.END, created[0].getState());
    }
}
