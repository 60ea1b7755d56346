/*
 * Robolectric tests of the icon chooser and the lock screen. The chooser loads its icon group into
 * a list and returns the tapped icon as a serializable "icon" extra; the lock screen updates its
 * clock from the Robolectric clock once a second and, when a shortcut is tapped, opens the chooser
 * and puts the returned icon in that slot.
 */
package com.bramerel.edit.lthree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.edit.lthree.DrawableResIds;
import com.bramerel.edit.lthree.TestSupport;
import com.bramerel.edit.lthree.base.AppSettings;
import com.bramerel.edit.lthree.entity.IconkjModel;
import com.lock.screen.start.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Calendar;

/** The app's classes instrumented, so that their clock is Robolectric's. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bramerel.edit.lthree")
public class LockScreenActivityTest {
    @Test
    public void iconChooserListsGroupOneAndReturnsTheTappedIcon() {
        AppSettings.closeAd = true;
        IconActivity icons = Robolectric.buildActivity(IconActivity.class).setup().get();
        RecyclerView grid = icons.findViewById(R.id.rv);
        // The list loads after setup, so the test waits until the adapter holds all 26 icons.
        TestSupport.runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 26);
        // Idling lets the list lay out the new items, so their view holders exist.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 2 is the third icon, "C".
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(icons).getResultCode());
        IconkjModel icon = (IconkjModel) shadowOf(icons).getResultIntent().getSerializableExtra("icon");
        assertEquals("C", icon.name);
        assertEquals(DrawableResIds.drawableResC, icon.icon);
    }

    @Test
    public void lockScreenKeepsTheTimeAndTakesAChosenShortcut() {
        // Half a minute off the turn of the minute, as the screen ticks once a second.
        Calendar nineOClock = Calendar.getInstance();
        nineOClock.set(2026, Calendar.DECEMBER, 16, 8, 59, 30);
        // Sets Robolectric's clock, which the instrumented app code reads, to half a minute before
        // nine.
        SystemClock.setCurrentTimeMillis(nineOClock.getTimeInMillis());
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        assertEquals("59", lock.minute.getText().toString());
        // A minute later the screen shows 09:00 on Wednesday, 16 December.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("09", lock.hour.getText().toString());
        assertEquals("00", lock.minute.getText().toString());
        assertEquals("12月16日", lock.date.getText().toString());
        assertEquals("星期三", lock.weekday.getText().toString());

        // Shortcut slot 1 opens the icon chooser.
        lock.rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent chooser = shadowOf(lock).getNextStartedActivity();
        assertEquals(IconActivity.class.getName(), chooser.getComponent().getClassName());
        shadowOf(lock).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("icon", new IconkjModel("Z", DrawableResIds.drawableResZ)));
        // Idling lets the list rebind slot 1 with the returned icon.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.hasText(lock.rv.findViewHolderForAdapterPosition(1).itemView, "Z"));
    }
}
