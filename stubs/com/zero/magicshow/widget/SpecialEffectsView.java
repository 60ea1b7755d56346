// Stand-in for the effect view of the magicshow library (not served): an ImageView that draws an
// effect picture stretched over its whole size, at an alpha.
package com.zero.magicshow.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SpecialEffectsView extends AppCompatImageView {
    public SpecialEffectsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    /** 0 transparent to 255 opaque. */
    public void setEffectAlpha(int alpha) {
        setImageAlpha(alpha);
    }

    public void refreshEffect() {
        invalidate();
    }
}
