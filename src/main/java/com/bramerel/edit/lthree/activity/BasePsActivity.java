package com.bramerel.edit.lthree.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bramerel.edit.lthree.base.AdTimings;
import com.bramerel.edit.lthree.utils.IconRepository;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Base of the picture editors. Each is started with a picture path in the "Picture" extra and
 * returns its result the same way.
 */
public abstract class BasePsActivity extends AdTimings {
    private ActivityResultLauncher<Intent> saveLauncher;

    public String getPicturePath() {
        return getIntent().getStringExtra("Picture");
    }

    /** With no readable picture the editor shows a tip and closes; the caller then stops. */
    public boolean isPictureInvalid() {
        String path = getPicturePath();
        if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
            return false;
        }
        Toast.makeText(this, "图片错误", Toast.LENGTH_SHORT).show();
        finish();
        return true;
    }

    /** Decodes the picture off the main thread and hands it to onBitmap, or calls onError. */
    public void loadPicture(Function1<Bitmap, Unit> onBitmap, Function0<Unit> onError) {
        Glide.with(this).asBitmap().load(getPicturePath()).apply(IconRepository.requestOptions).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                onBitmap.invoke(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                onError.invoke();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    public Intent createResultIntent(String path) {
        return new Intent().putExtra("Picture", path);
    }

    /** Registers the launcher of PsSaveActivity: once that saves (RESULT_OK), the editor closes too. */
    protected void initCommon() {
        saveLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                finish();
            }
        });
    }

    public ActivityResultLauncher<Intent> getSaveLauncher() {
        return saveLauncher;
    }
}
