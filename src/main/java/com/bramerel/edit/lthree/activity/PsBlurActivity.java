/*
 * Edits a picture with a blur. The picture is loaded through the base class, fitted into its
 * container at its own aspect ratio, and blurred to the level set on a seek bar. It is then
 * written to the app cache on a worker thread, and the saved path goes back to the caller as the
 * activity result. All view lookups go through findViewCached, which fills viewCache so each id is
 * searched once. The Companion builds the launching intent, and a banner is shown in the ad
 * containers.
 */
package com.bramerel.edit.lthree.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.lock.screen.start.R;
import com.bramerel.edit.lthree.App;
import com.bramerel.edit.lthree.ViewIds;
import com.bramerel.edit.lthree.utils.ImageUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zero.magicshow.widget.BlurView;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PsBlurActivity extends BasePsActivity {
    /**
     * Single companion instance, created through the marker constructor with null.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Keyed by view id, filled lazily by findViewCached and never cleared.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ps_blur;
    }

    @Override
    protected void initView() {
        // When the base class reports the picture invalid, nothing is wired, not even the top bar
        // buttons.
        if (isPictureInvalid()) {
            return;
        }
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).setTitle("虚化");
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener(this::onCancelClick);
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener(this::onSureClick);
        // On success the bitmap goes to displayBitmap, and on failure a tip appears on the top
        // bar; both lambdas return Unit to match Kotlin function types.
        loadPicture(bitmap -> {
            displayBitmap(bitmap);
            return Unit.INSTANCE;
        }, () -> {
            showTip((QMUITopBarLayout) findViewCached(ViewIds.topBar), "图片错误");
            return Unit.INSTANCE;
        });

        ((SeekBar) findViewCached(ViewIds.seekBar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The blur changes only when the finger lifts, not while dragging; progress is divided
            // by 100, so 50 gives a level of 0.5.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ((BlurView) findViewCached(ViewIds.blurView)).setBlurLevel(((SeekBar) findViewCached(ViewIds.seekBar)).getProgress() / 100f);
            }
        });

        showBanner((FrameLayout) findViewCached(ViewIds.adContainer), (FrameLayout) findViewCached(ViewIds.bannerContainer));
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored; this constructor only exists so the static field can
         * create the companion.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The picture path is stored under the "Picture" extra.
         */
        public final Intent createIntent(Context context, String picture) {
            Intent intent = new Intent(context, PsBlurActivity.class);
            intent.putExtra("Picture", picture);
            return intent;
        }
    }

    private final void saveBlurredImage() {
        showLoading();
        // save the blurred bitmap off the main thread, then hand the path back as the result
        ThreadsKt.thread(true, false, null, null, -1, () -> {
            // The bitmap is read from the blur view on the worker thread and written under App's
            // cache path; the Kotlin thread call starts a non-daemon thread at once, with default
            // name and priority.
            String picture = ImageUtils.saveBitmap(mContext, ((BlurView) findViewCached(ViewIds.blurView)).getImageBitmap(), App.getInstance().getCachePath());
            // Hiding the loader, setting the result and finishing touch the UI, so they are posted
            // back to the main thread.
            runOnUiThread(() -> {
                hideLoading();
                // The result intent carries the saved path.
                setResult(Activity.RESULT_OK, createResultIntent(picture));
                finish();
            });
            return Unit.INSTANCE;
        });
    }

    private final void onCancelClick(View view) {
        finish();
    }

    private final void onSureClick(View view) {
        // With no picture loaded there is nothing to save.
        if (((BlurView) findViewCached(ViewIds.blurView)).getImageBitmap() == null) return;
        confirm();

    }

    /**
     * The sizing is posted to the container, so it runs later on the UI thread and reads the
     * container's size at that point.
     */
    private final void displayBitmap(final Bitmap resource) {
        // fit the blur view into the container while keeping the bitmap's aspect ratio
        ((FrameLayout) findViewCached(ViewIds.pictureContainer)).post(() -> {
            ViewGroup.LayoutParams lp = ((BlurView) findViewCached(ViewIds.blurView)).getLayoutParams();
            float rate = resource.getWidth() / (float) resource.getHeight();
            // If the bitmap is wider for its height than the container, the width fills the
            // container and the height follows; otherwise the height fills. E.g. a 2000x1000
            // bitmap (rate 2.0) in a 1000x1500 container (ratio about 0.67) gets 1000x500.
            if (rate > ((FrameLayout) findViewCached(ViewIds.pictureContainer)).getWidth() / (float) ((FrameLayout) findViewCached(ViewIds.pictureContainer)).getHeight()) {
                lp.width = ((FrameLayout) findViewCached(ViewIds.pictureContainer)).getWidth();
                lp.height = (int) (((FrameLayout) findViewCached(ViewIds.pictureContainer)).getWidth() / rate);
            } else {
                lp.width = (int) (((FrameLayout) findViewCached(ViewIds.pictureContainer)).getHeight() * rate);
                lp.height = ((FrameLayout) findViewCached(ViewIds.pictureContainer)).getHeight();
            }
            ((BlurView) findViewCached(ViewIds.blurView)).setLayoutParams(lp);
            ((BlurView) findViewCached(ViewIds.blurView)).setImageBitmap(resource);
        });
    }

    @Override
    protected void onLayoutReady() {
        // Calls the base hook first, then posts saveBlurredImage to the top bar's queue, so the
        // save starts on the UI thread after the current message.
        super.onLayoutReady();
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).post(this::saveBlurredImage);
    }

    // looks a view up by id once and caches it
    public View findViewCached(int i) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(i);
        // On a miss the layout is searched; a null result is not stored, so a later call searches
        // again.
        if (view == null) {
            View foundView = findViewById(i);
            if (foundView == null) {
                return null;
            }
            map.put(i, foundView);
            view = foundView;
        }
        return view;
    }
}
