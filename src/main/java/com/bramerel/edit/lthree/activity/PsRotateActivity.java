/*
 * Shows one loaded picture and lets the user rotate it, mirror it left-right or top-bottom, reset
 * it to the first load, and save it. loadPicture fills originalBitmap and bitmap. Each edit button
 * replaces bitmap with a newly transformed copy and shows it in the PhotoView, while
 * originalBitmap keeps the loaded image for the reset button. Saving writes the current bitmap on
 * a worker thread and hands its path back to the caller through the activity result, so the page
 * is built to be started for a result via Companion.newIntent.
 */
package com.bramerel.edit.lthree.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.FrameLayout;

import com.github.chrisbanes.photoview.PhotoView;
import com.lock.screen.start.R;
import com.bramerel.edit.lthree.App;
import com.bramerel.edit.lthree.ViewIds;
import com.bramerel.edit.lthree.utils.ImageUtils;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Unit;

import java.util.LinkedHashMap;
import java.util.Map;

// 旋转页：展示图片，提供旋转、水平翻转、垂直翻转、还原及保存操作
public final class PsRotateActivity extends BasePsActivity {

    /**
     * Single static holder for the intent factory, mirroring a Kotlin companion object.
     */
    public static final Companion Companion = new Companion();

    /**
     * The picture as loaded; no edit reassigns it, so the reset button can always return to it.
     */
    private Bitmap originalBitmap;
    private Bitmap bitmap;

    /**
     * Does nothing until a picture has loaded. The file write runs off the main thread. The
     * loading indicator is hidden, the result intent holding the returned path is set and the page
     * is finished back on the UI thread.
     */
    private void saveImage() {
        if (bitmap == null) return;
        showLoading();
        new Thread(() -> {
            final String picture =
                    ImageUtils.saveBitmap(mContext, bitmap, App.getInstance().getCachePath());

            runOnUiThread(() -> {
                hideLoading();
                Intent result = createResultIntent(picture);
                setResult(Activity.RESULT_OK, result);
                finish();
            });
        }).start();
    }

    private Bitmap flipHorizontal(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        Matrix matrix = new Matrix();
        // Scaling x by -1 mirrors left to right; createBitmap shifts the transformed bounds back
        // to the origin, so a 300x200 image comes back 300x200, with filtering on.
        matrix.postScale(-1f, 1f);
        return Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
    }

    private Bitmap flipVertical(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        Matrix matrix = new Matrix();
        // Same as flipHorizontal but with y negated, mirroring top to bottom.
        matrix.postScale(1f, -1f);
        return Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ps_rotate;
    }

    @Override
    protected void initView() {
        // Stops before wiring any control when the base class rejects the incoming picture.
        if (isPictureInvalid()) return;

        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle("旋转");
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar))
                .addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image)
                .setOnClickListener(view -> finish());
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar))
                .addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image)
                .setOnClickListener(view -> saveImage());

        // The success and failure callbacks return Unit.INSTANCE because loadPicture takes Kotlin
        // functions. On failure bitmap stays unset and only an error tip is shown; the edits and
        // save then do nothing.
        loadPicture(it -> {
            originalBitmap = it;
            bitmap = Bitmap.createBitmap(originalBitmap);
            ((PhotoView) findCachedView(ViewIds.photoView)).setImageBitmap(bitmap);
            return Unit.INSTANCE;
        }, () -> {
            showTip(findCachedView(ViewIds.topBar), "图片错误");
            return Unit.INSTANCE;
        });

        ((QMUIAlphaImageButton) findCachedView(ViewIds.huanYuan)).setOnClickListener(view -> {
            // Reset points bitmap back at the loaded image, so the next edit starts from it again.
            bitmap = originalBitmap;
            ((PhotoView) findCachedView(ViewIds.photoView)).setImageBitmap(bitmap);
        });

        ((QMUIAlphaImageButton) findCachedView(ViewIds.yousuoxuan)).setOnClickListener(view -> {
            // Each edit button ignores taps until the load callback has set bitmap.
            if (bitmap == null) return;
            // Each tap feeds the current result back in with -90, so repeated taps build on one
            // another rather than on the original.
            bitmap = ImageUtils.rotateBitmap(bitmap, -90);
            ((PhotoView) findCachedView(ViewIds.photoView)).setImageBitmap(bitmap);
        });

        ((QMUIAlphaImageButton) findCachedView(ViewIds.shuipingfanzhuan)).setOnClickListener(view -> {
            if (bitmap == null) return;
            bitmap = flipHorizontal(bitmap);
            ((PhotoView) findCachedView(ViewIds.photoView)).setImageBitmap(bitmap);
        });

        ((QMUIAlphaImageButton) findCachedView(ViewIds.chuizhifanzhuan)).setOnClickListener(view -> {
            if (bitmap == null) return;
            bitmap = flipVertical(bitmap);
            ((PhotoView) findCachedView(ViewIds.photoView)).setImageBitmap(bitmap);
        });

        showBanner((FrameLayout) findCachedView(ViewIds.fl_ad_main), (FrameLayout) findCachedView(ViewIds.bannerContainer));
    }

    /**
     * Returns the view for id, looking it up once with findViewById and keeping it in viewCache. A
     * null lookup is not cached, so it is tried again on the next call.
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

    public static final class Companion {
        private Companion() {}

        // 创建启动当前页面的 Intent
        public final Intent newIntent(Context context, String picture) {
            Intent intent = new Intent(context, PsRotateActivity.class);
            intent.putExtra("Picture", picture);
            return intent;
        }
    }

    /**
     * Filled lazily by findCachedView; it is created with the instance, before initView runs.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
}
