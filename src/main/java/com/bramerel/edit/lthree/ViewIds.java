/*
 * Maps the names the editing screens use onto the app's R ids as plain constants; one id can stand
 * behind several names.
 */
package com.bramerel.edit.lthree;

import com.lock.screen.start.R;

/** View ids of the rotate, blur and save screens. */
public final class ViewIds {
    public static final int topBar = R.id.topbar;
    /**
     * adContainer and fl_ad_main resolve to the same id, so either name finds the same view.
     */
    public static final int adContainer = R.id.bannerView;
    public static final int fl_ad_main = R.id.bannerView;
    /**
     * bannerContainer is the second banner view, a different id from adContainer.
     */
    public static final int bannerContainer = R.id.bannerView2;
    public static final int pictureContainer = R.id.pictureContainer;
    public static final int seekBar = R.id.seekBar;
    public static final int blurView = R.id.blurView;
    public static final int photoView = R.id.photoView;
    public static final int huanYuan = R.id.huanYuan;
    public static final int yousuoxuan = R.id.yousuoxuan;
    public static final int shuipingfanzhuan = R.id.shuipingfanzhuan;
    public static final int chuizhifanzhuan = R.id.chuizhifanzhuan;
    public static final int imageView = R.id.imageView;
    public static final int tv_left_right = R.id.tv_left_right;
    public static final int tv_right = R.id.tv_right;
}
