/*
 * Shows the finished picture and saves it to the album on demand, then either leaves with
 * RESULT_OK or copies the saved path to the clipboard. Both bottom buttons store themselves in
 * lastView and call saveImage only while savePath is empty. saveImage fills savePath on a worker
 * thread and, back on the UI thread, reads lastView to decide what to do next. After the first
 * save the buttons act at once without writing again. The top-right button finishes with RESULT_OK
 * and does not save.
 */
package com.bramerel.edit.lthree.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lock.screen.start.R;
import com.bramerel.edit.lthree.App;
import com.bramerel.edit.lthree.ViewIds;
import com.bramerel.edit.lthree.entity.RefreshMainEvent;
import com.bramerel.edit.lthree.utils.ClipboardUtils;
import com.bramerel.edit.lthree.utils.IconRepository;
import com.bramerel.edit.lthree.utils.ImageUtils;
import com.bramerel.edit.lthree.utils.MediaSaver;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.anko.internals.AnkoInternals;

import app.media.util.MediaUtils;

import kotlin.Pair;
import kotlin.TuplesKt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

// 保存结果页：展示最终图片，并提供返回与保存相关的操作
public final class PsSaveActivity extends BasePsActivity {

    /**
     * Empty until the first save; once it is set, later taps skip saving.
     */
    private String savePath;
    /**
     * The button that started the current save, checked when the save completes and cleared
     * afterwards.
     */
    private View lastView;

    private void saveImage() {
        showLoading();
        new Thread(() -> {
            // A new generated file name on each call, placed under the app's save directory.
            savePath = App.getInstance().getSaveDir() + "/" + ImageUtils.generateFileName();
            MediaSaver.saveToAlbum(getPicturePath(), savePath);
            MediaUtils.scanFile(mContext, savePath);

            // 保存完成后通知主页刷新
            runOnUiThread(() -> {
                hideLoading();
                EventBus.getDefault().post(new RefreshMainEvent());

                View view = lastView;
                // Example: tapping tv_left_right first saves, shows the toast and finishes.
                // Tapping tv_right first saves and copies the path; a later tv_left_right tap then
                // finishes without saving again or showing the toast.
                if (Objects.equals(view, findCachedView(ViewIds.tv_left_right))) {
                    Toast toast = Toast.makeText(PsSaveActivity.this, "保存成功", Toast.LENGTH_SHORT);
                    toast.show();
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    ClipboardUtils.copyText(mContext, savePath);
                }

                // Cleared so an old button choice cannot steer the next save.
                lastView = null;
            });
        }).start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ps_save;
    }

    @Override
    protected void initView() {
        if (isPictureInvalid()) return;

        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle("保存");
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(view -> finish());
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar))
                .addRightImageButton(R.mipmap.ic_save_home, R.id.top_bar_right_image)
                .setOnClickListener(view -> {
                    setResult(Activity.RESULT_OK);
                    finish();
                });

        // Shows the unsaved source picture straight from its path, using the shared IconRepository
        // options.
        Glide.with(mContext)
                .load(getPicturePath())
                .apply(IconRepository.requestOptions)
                .into((ImageView) findCachedView(ViewIds.imageView));

        ((QMUIAlphaTextView) findCachedView(ViewIds.tv_left_right)).setOnClickListener(view -> {
            lastView = view;
            if (TextUtils.isEmpty(savePath)) {
                saveImage();
            } else {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        ((QMUIAlphaTextView) findCachedView(ViewIds.tv_right)).setOnClickListener(view -> {
            lastView = view;
            // Unlike the left button, this one stays on the page after an earlier save and only
            // copies the path again.
            if (TextUtils.isEmpty(savePath)) {
                saveImage();
            } else {
                ClipboardUtils.copyText(mContext, savePath);
            }
        });

        showBanner((FrameLayout) findCachedView(ViewIds.fl_ad_main), (FrameLayout) findCachedView(ViewIds.bannerContainer));
    }

    /**
     * Same lazy lookup as on the rotate page: non-null views are cached per id, and null results
     * are looked up again next time.
     */
    public View findCachedView(int id) {
        Map<Integer, View> map = viewCache;
        View view = map.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                map.put(id, view);
            }
        }
        return view;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {}

        public final void start(Context context, String picture) {
            // A null context is ignored and nothing is started.
            if (context != null) {
                AnkoInternals.internalStartActivity(context, PsSaveActivity.class,
                        new Pair[]{TuplesKt.to("Picture", picture)});
            }
        }

        // 创建启动当前页面的 Intent
        public final Intent newIntent(Context context, String picture) {
            Intent intent = new Intent(context, PsSaveActivity.class);
            intent.putExtra("Picture", picture);
            return intent;
        }
    }

    public Map<Integer, View> viewCache = new LinkedHashMap<>();
}
