// Stand-in for the blur view of the magicshow library (not served): an ImageView that shows its
// bitmap blurred by setBlurLevel(level) and hands the blurred bitmap back.
package com.zero.magicshow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bramerel.edit.lthree.utils.ImageUtils;

public class BlurView extends AppCompatImageView {
    private Bitmap original;
    private Bitmap shown;

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        original = bitmap;
        shown = bitmap;
        super.setImageBitmap(bitmap);
    }

    /** Blurs the bitmap set last: 0 leaves it sharp, 1 blurs most; with none set it does nothing. */
    public void setBlurLevel(float level) {
        if (original == null) return;
        shown = ImageUtils.blur(original, Math.round(level * 6));
        super.setImageBitmap(shown);
    }

    public Bitmap getImageBitmap() {
        return shown;
    }
}
