/*
 * Shows a feedback form with a content field and a contact field under a top bar, and the bar's
 * left button closes the screen. FeedbackActivity_ViewBinding fills the three view fields and
 * routes btnSubmit clicks to onViewClick.
 */
package com.bramerel.edit.lthree.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lock.screen.start.R;
import com.bramerel.edit.lthree.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.etphonenum)
    EditText etphonenum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        topBar.setTitle("建议反馈");
        topBar.addLeftImageButton(R.mipmap.back_icon, R.id.top_bar_right_image).setOnClickListener(this::onBackIconClick);
    }

    private void onBackIconClick(View v) {
        finish();
    }

    @OnClick({R.id.btnSubmit})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                // Submitting needs both the contact and content fields to be non-empty. If they
                // are, a success tip is shown, the content is cleared and the screen closes.
                // Otherwise a failure tip is shown and the typed text stays. The returns leave the
                // method rather than reaching default.
                if (!TextUtils.isEmpty(etphonenum.getText()) && !TextUtils.isEmpty(etContent.getText())) {
                    showSuccessTip(etContent, "提交成功");
                    etContent.setText("");
                    finish();
                    return;
                } else {
                    showFailTip(etContent, "请先填写意见或者联系方式");
                    return;
                }

            default:
                break;
        }
    }
}
