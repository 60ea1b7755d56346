/*
 * Clock screen with four replaceable shortcut icons. A Runnable on the main looper redraws the
 * time every second, from onResume until onPause. Tapping an icon records its position and opens
 * IconActivity; the icon it returns replaces the one at that position.
 */
package com.bramerel.edit.lthree.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.edit.lthree.adapter.IconAdapter;
import com.bramerel.edit.lthree.base.BaseActivity;
import com.bramerel.edit.lthree.entity.IconkjModel;
import com.bramerel.edit.lthree.utils.IconRepository;
import com.lock.screen.start.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 锁屏: the time, the date and the weekday, kept current while the screen shows, over a row of app
 * shortcuts; tapping a shortcut lets the user put another icon in its place (IconActivity).
 */
public class LockScreenActivity extends BaseActivity {
    RecyclerView rv;
    TextView hour;
    TextView minute;
    TextView date;
    TextView weekday;

    private IconAdapter adapter;
    /**
     * Position of the tapped shortcut, kept across the trip to IconActivity so the result knows
     * which icon to replace.
     */
    private int replacedPosition;
    private ActivityResultLauncher<Intent> iconLauncher;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable clock = new Runnable() {
        @Override
        public void run() {
            showTime(new Date(System.currentTimeMillis()));
            // Reposts itself, so one post keeps the clock running until removeCallbacks; each
            // delay counts from the end of the previous run.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock_screen;
    }

    @Override
    protected void initView() {
        // Starts with the first four icons of the first group, which must hold at least four or
        // subList throws; the copy lets the adapter replace items without changing the
        // repository's list.
        adapter = new IconAdapter(new ArrayList<>(IconRepository.loadIconGroups().get(0).subList(0, 4)));
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            replacedPosition = position;
            iconLauncher.launch(new Intent(this, IconActivity.class));
        });
        rv.setLayoutManager(new GridLayoutManager(this, 4));
        rv.setAdapter(adapter);
        // A result without RESULT_OK or without data leaves the icons as they are.
        iconLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                adapter.setData(replacedPosition, (IconkjModel) result.getData().getSerializableExtra("icon"));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting at once shows the time as soon as the screen resumes, not after a one-second
        // wait.
        handler.post(clock);
    }

    @Override
    protected void onPause() {
        // Stops the ticks while the screen is hidden; otherwise the runnable would keep reposting
        // itself after the screen has left.
        handler.removeCallbacks(clock);
        super.onPause();
    }

    private void showTime(Date now) {
        // The formats are rebuilt on each tick; with Locale.CHINA, EEEE gives the weekday in
        // Chinese, e.g. 星期一, and M月d日 gives a date such as 3月5日 with no leading zeros.
        hour.setText(new SimpleDateFormat("HH", Locale.CHINA).format(now));
        minute.setText(new SimpleDateFormat("mm", Locale.CHINA).format(now));
        date.setText(new SimpleDateFormat("M月d日", Locale.CHINA).format(now));
        weekday.setText(new SimpleDateFormat("EEEE", Locale.CHINA).format(now));
    }
}
