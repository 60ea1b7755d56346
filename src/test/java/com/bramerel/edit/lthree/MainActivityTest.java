/*
 * Checks that each entry of the main screen opens its screen, and that a saved picture reaches the
 * works page. Each test builds MainActivity with ads closed and a fresh FakeMediaStore, and
 * destroys it afterwards. The open helper clicks the first view under the view pager whose text
 * matches the entry. When that starts MediaPickerActivity, it feeds back a picked file and checks
 * that the screen started next receives the path.
 */
package com.bramerel.edit.lthree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.media.FakeMediaStore;
import app.media.MediaPickerActivity;

import com.bramerel.edit.lthree.activity.FrameActivity;
import com.bramerel.edit.lthree.activity.LockScreenActivity;
import com.bramerel.edit.lthree.activity.PsBlurActivity;
import com.bramerel.edit.lthree.activity.PsLightActivity;
import com.bramerel.edit.lthree.activity.PsRotateActivity;
import com.bramerel.edit.lthree.activity.PsSaveActivity;
import com.bramerel.edit.lthree.activity.SettingActivity;
import com.bramerel.edit.lthree.activity.SimplePlayer;
import com.bramerel.edit.lthree.base.AppSettings;
import com.bramerel.edit.lthree.entity.RefreshMainEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void start() {
        // Set before the activity is built, so its start-up already sees ads closed.
        AppSettings.closeAd = true;
        FakeMediaStore.install();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /** Destroyed, it leaves EventBus: the next test's events reach only its own screen. */
    @After
    public void destroy() {
        controller.destroy();
    }

    /** Taps the entry, answers the picker (if it opens) with a file, and returns the screen that opens then. */
    private Intent open(String entry) {
        ArrayList<View> views = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the entry, ignoring case. get(0)
        // fails when nothing matches.
        main.viewPager.findViewsWithText(views, entry, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
        ShadowActivity shadow = shadowOf(main);
        // getNextStartedActivity takes the intent off the queue, so each call returns the next
        // screen in order.
        Intent next = shadow.getNextStartedActivity();
        if (next.getComponent().getClassName().equals(MediaPickerActivity.class.getName())) {
            shadow.receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("path", "/sdcard/a.png").putExtra("name", "a.png"));
            next = shadow.getNextStartedActivity();
            // Editors get the picked path as Picture, and other screens get it as rawId.
            assertEquals("/sdcard/a.png", next.getStringExtra(next.hasExtra("Picture") ? "Picture" : "rawId"));
        }
        return next;
    }

    @Test
    public void everyEntryOpensItsScreen() {
        assertEquals(2, main.tabSegment.getTabCount());
        Object[][] entries = {{"照片边框", FrameActivity.class}, {"旋转", PsRotateActivity.class}, {"虚化", PsBlurActivity.class},
                {"光效", PsLightActivity.class}, {"锁屏", LockScreenActivity.class}, {"视频", SimplePlayer.class}, {"设置", SettingActivity.class}};
        for (Object[] entry : entries) {
            // The entry text is the failure message, so a wrong mapping names its entry.
            assertEquals((String) entry[0], ((Class<?>) entry[1]).getName(), open((String) entry[0]).getComponent().getClassName());
        }
        // A picture that an editor returns goes to the save screen.
        Intent editor = open("旋转");
        // The editor's result, fed back to the main screen, must start PsSaveActivity with the
        // same Picture path.
        shadowOf(main).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("Picture", "/cache/edit.png"));
        Intent save = shadowOf(main).getNextStartedActivity();
        assertEquals(PsSaveActivity.class.getName(), save.getComponent().getClassName());
        assertEquals("/cache/edit.png", save.getStringExtra("Picture"));
    }

    @Test
    public void savedPictureShowsOnTheWorksPageAfterARefresh() throws Exception {
        RecyclerView works = null;
        // Finds the view pager child that is a RecyclerView; if there are several, the last one
        // wins.
        for (int i = 0; i < main.viewPager.getChildCount(); i++) {
            if (main.viewPager.getChildAt(i) instanceof RecyclerView) {
                works = (RecyclerView) main.viewPager.getChildAt(i);
            }
        }
        // The picture is written into the app's save folder and listed in the fake store before
        // the refresh is posted.
        String saved = FakeMediaStore.picture(new File(App.getInstance().getSaveDir(), "IMG_1.png"), 4, 4);
        FakeMediaStore.add(saved, 100, 4, 4, 0);
        EventBus.getDefault().post(new RefreshMainEvent());
        // works is assigned in the loop, so it is not effectively final, and the lambda needs this
        // copy.
        RecyclerView list = works;
        TestSupport.runUntil(() -> list.getAdapter().getItemCount() == 1);
    }
}
