/*
 * Wires FeedbackActivity on construction by filling topBar, etContent and etphonenum from the root
 * view. ButterKnife throws if any of them is missing or has the wrong type. It also attaches the
 * submit listener, so the activity's fields and click handling both depend on this constructor
 * running.
 */
package com.bramerel.edit.lthree.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lock.screen.start.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class FeedbackActivity_ViewBinding implements Unbinder {
    public FeedbackActivity_ViewBinding(FeedbackActivity feedbackActivity, View view) {
        feedbackActivity.topBar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        feedbackActivity.etContent = Utils.findRequiredViewAsType(view, R.id.etContent, "field 'etContent'", EditText.class);
        feedbackActivity.etphonenum = Utils.findRequiredViewAsType(view, R.id.etphonenum, "field 'etphonenum'", EditText.class);
        // DebouncingOnClickListener ignores a click that arrives before the previous click's reset
        // has run. A quick double tap on submit therefore calls onViewClick only once, which
        // avoids a second finish or tip.
        Utils.findRequiredView(view, R.id.btnSubmit, "method 'onViewClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view1) {
                feedbackActivity.onViewClick(view1);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
