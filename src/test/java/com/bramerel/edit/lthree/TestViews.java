package com.bramerel.edit.lthree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Looks through a view tree, for tests. */
public final class TestViews {
    private TestViews() {
    }

    public static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
