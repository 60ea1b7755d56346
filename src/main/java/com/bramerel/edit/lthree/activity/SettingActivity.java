/*
 * Settings page with a back button, a banner, links to the feedback, policy and privacy pages, and
 * a toggle for personalized recommendations. The toggle icon matches AdManager's stored flag when
 * the page opens and is shown only when the channel string is "vivo". Each tap flips the flag and
 * swaps the icon to match. The fields and the click handler are wired by
 * SettingActivity_ViewBinding.
 */
package com.bramerel.edit.lthree.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lock.screen.start.R;
import com.bramerel.edit.lthree.base.AdManager;
import com.bramerel.edit.lthree.base.AdTimings;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingActivity extends AdTimings {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void initView() {
        topBar.setTitle("我的");
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);

        qib_user_notice.setImageResource(
                (AdManager.isPersonalizedEnabled()
                        ? R.mipmap.icon_set_notice_open
                        : R.mipmap.icon_set_notice_close));
        qib_user_notice.setVisibility("vivo".equals(getString(R.string.channel)) ? View.VISIBLE : View.GONE);

        // bannerView2 is looked up directly because it has no bound field.
        showBanner(bannerView, findViewById(R.id.bannerView2));
    }

    private void onBackClick(View view) {
        finish();
    }

    @OnClick({R.id.qib_user_notice, R.id.feedback, R.id.policy, R.id.layoutPrivacy})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.feedback:
                startActivity(new Intent(mContext, FeedbackActivity.class));
                break;
            case R.id.policy:
                // policy and layoutPrivacy open the same PrivacyActivity and differ only in the 1
                // or 0 passed.
                PrivacyActivity.start(mContext, 1);
                break;
            case R.id.layoutPrivacy:
                PrivacyActivity.start(mContext, 0);
                break;
            case R.id.qib_user_notice:
                // 个性化推荐开关
                if (AdManager.isPersonalizedEnabled()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    AdManager.setPersonalizedEnabled(false);
                    Toast.makeText(mContext, "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    AdManager.setPersonalizedEnabled(true);
                    Toast.makeText(mContext, "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
