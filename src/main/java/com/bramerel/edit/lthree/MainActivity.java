/*
 * Builds the main screen in code: a scrolling column of tool entries and a three-column grid of
 * saved works, shown as two tabbed pages. Most entries open the picker and leave a callback in
 * onPicked that the picker's result runs. Rotate, blur and light launch their editor for a result,
 * and a returned picture goes on to PsSaveActivity. The works grid is reloaded from the save
 * folder at start and on each RefreshMainEvent.
 */
package com.bramerel.edit.lthree;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import app.media.MediaPickerActivity;
import app.media.util.MediaUtils;

import com.bramerel.edit.lthree.activity.FrameActivity;
import com.bramerel.edit.lthree.activity.LockScreenActivity;
import com.bramerel.edit.lthree.activity.PsBlurActivity;
import com.bramerel.edit.lthree.activity.PsLightActivity;
import com.bramerel.edit.lthree.activity.PsRotateActivity;
import com.bramerel.edit.lthree.activity.PsSaveActivity;
import com.bramerel.edit.lthree.activity.SettingActivity;
import com.bramerel.edit.lthree.activity.SimplePlayer;
import com.bramerel.edit.lthree.base.AdTimings;
import com.bramerel.edit.lthree.entity.RefreshMainEvent;
import com.bramerel.edit.lthree.utils.IconRepository;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.doris.media.picker.model.MediaModel;
import com.lock.screen.start.R;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The hub: "首页" opens every tool, "作品" lists the pictures saved by PsSaveActivity. The editors
 * first get a picture from the app's picker; a picture they return goes to PsSaveActivity.
 */
public class MainActivity extends AdTimings {
    /**
     * Used by initView without being looked up here, so these must already be set when it runs.
     */
    QMUIViewPager viewPager;
    FrameLayout bannerView;
    QMUITabSegment tabSegment;

    /**
     * Adapter of the works page: each saved picture as a thumbnail with its file name under it.
     */
    private final BaseQuickAdapter<MediaModel, BaseViewHolder> works = new BaseQuickAdapter<MediaModel, BaseViewHolder>(R.layout.item_icon) {
        @Override
        protected void convert(BaseViewHolder holder, MediaModel item) {
            Glide.with(getContext()).load(item.getPath()).apply(IconRepository.requestOptions).into((ImageView) holder.getView(R.id.ivIcon));
            holder.setText(R.id.tvName, item.getName());
        }
    };

    private interface OnPicked {
        void open(String path, String name);
    }

    /** What the entry tapped last does with the picked file. */
    private OnPicked onPicked;

    /**
     * A result without RESULT_OK or without data, as when the user backs out of the picker, is
     * dropped; otherwise it runs the onPicked that pick stored just before launching.
     */
    private final ActivityResultLauncher<Intent> picker = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        Intent data = result.getData();
        if (result.getResultCode() == RESULT_OK && data != null) {
            onPicked.open(data.getStringExtra("path"), data.getStringExtra("name"));
        }
    });

    /**
     * The editors return their picture in the "Picture" extra; a cancelled edit, or one without
     * that extra, opens nothing.
     */
    private final ActivityResultLauncher<Intent> editor = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        String picture = result.getData() == null ? null : result.getData().getStringExtra("Picture");
        if (result.getResultCode() == RESULT_OK && picture != null) {
            PsSaveActivity.Companion.start(this, picture);
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // The entries appear on screen in the order they are added below.
        LinearLayout home = new LinearLayout(this);
        home.setOrientation(LinearLayout.VERTICAL);
        // 照片边框 starts FrameActivity directly rather than through editor, so what it produces does
        // not come back here.
        addEntry(home, "照片边框", () -> pick(1, (path, name) -> FrameActivity.Companion.start(this, path)));
        addEntry(home, "旋转", () -> pick(1, (path, name) -> editor.launch(PsRotateActivity.Companion.newIntent(this, path))));
        addEntry(home, "虚化", () -> pick(1, (path, name) -> editor.launch(PsBlurActivity.Companion.createIntent(this, path))));
        addEntry(home, "光效", () -> pick(1, (path, name) -> editor.launch(PsLightActivity.Companion.createIntent(this, path))));
        // 锁屏 and 设置 need no picture and open their screens straight away.
        addEntry(home, "锁屏", () -> startActivity(new Intent(this, LockScreenActivity.class)));
        // Type 2 makes the picker list videos; the chosen one is passed to SimplePlayer by name
        // and path.
        addEntry(home, "视频", () -> pick(2, (path, name) -> SimplePlayer.start(this, name, path)));
        addEntry(home, "设置", () -> startActivity(new Intent(this, SettingActivity.class)));
        RecyclerView worksList = new RecyclerView(this);
        worksList.setLayoutManager(new GridLayoutManager(this, 3));
        worksList.setAdapter(works);
        ScrollView homePage = new ScrollView(this);
        homePage.addView(home);
        // Each page is created once and reused: instantiateItem adds the same view back and
        // destroyItem removes it, so a page keeps its scroll and list state when swiped away and
        // back.
        List<View> pages = Arrays.asList(homePage, worksList);
        List<String> titles = Arrays.asList("首页", "作品");
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object page) {
                // A page is the view itself, so the match is by identity.
                return view == page;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object page) {
                container.removeView((View) page);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // The tabs take their text from getPageTitle, so titles must match pages in order and
        // count.
        tabSegment.setupWithViewPager(viewPager);
        // Paired with the unregister in onDestroy, so refresh events reach this screen only while
        // it exists.
        EventBus.getDefault().register(this);
        refreshWorks();
        showBanner(bannerView, findViewById(R.id.bannerView2));
    }

    private void addEntry(LinearLayout home, String name, Runnable open) {
        TextView entry = new TextView(this);
        entry.setText(name);
        entry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Padding is in raw pixels, while the text size is in sp.
        entry.setPadding(48, 36, 48, 36);
        entry.setOnClickListener(v -> open.run());
        home.addView(entry);
    }

    /** Opens the picker for pictures (1) or videos (2), then hands the chosen file on. */
    private void pick(int type, OnPicked then) {
        // Only one callback is kept, so the entry tapped last decides what the next picker result
        // does.
        onPicked = then;
        picker.launch(new Intent(this, MediaPickerActivity.class).putExtra("type", type));
    }

    /**
     * Delivered on the main thread because it updates the works adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMain(RefreshMainEvent event) {
        refreshWorks();
    }

    private void refreshWorks() {
        // Lists the pictures in App.getSaveDir, which also creates the folder; the callback is a
        // Kotlin function, so from Java it has to return Unit.INSTANCE.
        MediaUtils.queryImages(this, new ArrayList<>(), 0, -1, App.getInstance().getSaveDir(), list -> {
            works.setList(list);
            return kotlin.Unit.INSTANCE;
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event is delivered to a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
