/*
 * Runs the launch screen: it fetches a remote config, turns it into global ad and mode settings in
 * AppSettings and AdTimings, then either shows a full-screen splash ad or goes straight to
 * MainActivity. Control runs from initView to one of two config loaders, then to
 * proceedAfterConfig, which after a delay calls initAdSdk, which may in turn call loadSplashAd.
 * Every path that ends this screen goes through goToMain: config says ads are off, SDK init fails,
 * the splash ad fails to load or render, or the ad is closed. Both loaders share retryCount, and
 * their network calls are tied to this activity's lifecycle through RxLife.
 */
package com.bramerel.edit.lthree.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lock.screen.start.R;
import com.bramerel.edit.lthree.MainActivity;
import com.bramerel.edit.lthree.base.AdManager;
import com.bramerel.edit.lthree.base.AdTimings;
import com.bramerel.edit.lthree.base.AppSettings;
import com.bramerel.edit.lthree.base.ScreenUtils;
import com.bramerel.edit.lthree.base.BaseActivity;
import com.bramerel.edit.lthree.entity.AdConfigModel;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

import io.reactivex.rxjava3.observers.DisposableObserver;
import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpNoBodyParam;

public class LauncherActivity extends BaseActivity {
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    /**
     * Attempt counter shared by both config loaders. It starts at 1 and each failure increments it
     * until it passes 2, so a request is tried three times: failures at 1 and 2 retry, and the
     * failure at 3 proceeds with whatever settings are already in place.
     */
    private int retryCount = 1;

    /**
     * Ends the launch flow by opening MainActivity and finishing; it is reached from several ad
     * callbacks as well as from the no-ad path.
     */
    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));

        // The null check covers a container that was never bound; clearing it detaches any splash
        // view before the activity finishes.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        finish();
    }

    /**
     * Queries the config endpoint with the key from AppSettings.getConfigKey and maps the reply
     * onto the ad-off flag, the vacation value and the ad interval. initView picks this loader
     * when the stored key is not "1" and a splash code id is present.
     */
    private void loadAdConfig() {
        RxHttpNoBodyParam request = RxHttp.get("api/queryConfigByKey");
        request.add("key", AppSettings.getConfigKey());
        request.asClass(AdConfigModel.class).to(RxLife.to(LauncherActivity.this)).subscribe(new DisposableObserver<AdConfigModel>() {
            @Override
            public void onNext(AdConfigModel adConfigModel) {
                if (adConfigModel.getCode() == 200) {
                    Map<String, String> objMap = adConfigModel.getObj();
                    if (objMap != null) {
                        String configValue = objMap.get("status");
                        // Ads are switched off outright when status is "0" and the entry named by
                        // this build's channel string is "1.1" in any case; otherwise the branch
                        // below decides.
                        if ("0".equals(configValue) && "1.1".equalsIgnoreCase(objMap.get(getString(R.string.channel)))) {
                            AppSettings.closeAd = true;
                        } else {
                            String channelName = getString(R.string.channel);
                            //如果后台做了控制
                            if (adConfigModel.getCloseAd() != -1
                                    && ("huawei".equals(channelName) || "vivo".equals(channelName))) {
                                // A closeAd value other than -1 is treated as a server override,
                                // honoured only for the two channel names checked above; 1 turns
                                // ads off and any other value turns them on.
                                AppSettings.closeAd = adConfigModel.getCloseAd() == 1;
                            } else {
                                // Without such an override, ads are off only when this channel's
                                // map entry equals "1.1" ignoring case, so a missing entry leaves
                                // ads on.
                                AppSettings.closeAd = "1.1".equalsIgnoreCase(objMap.get(getString(R.string.channel)));
                            }
                        }
                        // Vacation is set in layers: the model's value first, then status "0"
                        // forces 0, then a "1" or "2" under the next key overrides both; any other
                        // value there keeps the earlier result.
                        AppSettings.vacation = adConfigModel.getVacation();
                        if ("0".equals(configValue)) {
                            AppSettings.vacation = 0;
                        }
                        configValue = objMap.get("meizu");
                        if ("1".equals(configValue)) {
                            AppSettings.vacation = 1;
                        } else if ("2".equals(configValue)) {
                            AppSettings.vacation = 2;
                        }

                        configValue = objMap.get("baidu");
                        if (!TextUtils.isEmpty(configValue)) {
                            try {
                                // The entry is read as minutes and stored as milliseconds, e.g.
                                // "5" becomes 5 * 60 * 1000 = 300000; a non-numeric entry is
                                // logged and leaves the previous interval unchanged.
                                AdTimings.adIntervalMillis = Integer.parseInt(configValue) * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        // A successful reply with no map leaves only the closeAd field to decide,
                        // and -1 there leaves ads on.
                        AppSettings.closeAd = adConfigModel.getCloseAd() == 1;
                    }
                } else {
                    // A non-200 code also falls back to the closeAd field alone.
                    AppSettings.closeAd = adConfigModel.getCloseAd() == 1;
                }
                // Every reply handled here continues the flow exactly once.
                proceedAfterConfig();
            }

            @Override
            public void onError(Throwable throwable) {
                // A retry calls the whole loader again with no delay, which issues a fresh
                // request; past the limit the flow continues with settings left as they were.
                if(retryCount > 2) {
                    proceedAfterConfig();
                }else{
                    retryCount++;
                    loadAdConfig();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Starts the analytics SDK with the app key and this build's channel string and turns on
     * automatic page collection; it runs only when ads are enabled.
     */
    private void initUmeng() {
        UMConfigure.init(this, AppSettings.umengAppKey, getString(R.string.channel),
                UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * Branches on AppSettings.closeAd: with ads off it goes straight to the main screen, otherwise
     * it makes sure the ad SDK is initialised and then loads the splash ad.
     */
    private void initAdSdk() {
        if (!AppSettings.closeAd) {
            initUmeng();
            Log.i("广告TAG", "开始初始化");
            // If the ad SDK already reports a successful init, the init call is skipped and the ad
            // loads at once.
            if (TTAdSdk.isInitSuccess()) {
                Log.i("广告TAG", "初始化成功1");
                loadSplashAd();
            } else {
                AdManager.initSdk(new TTAdSdk.InitCallback() {
                    @Override
                    public void fail(int i, String s) {
                        Log.i("广告TAG", "初始化失败");
                        // A failed init marks ads off in AppSettings, so later reads of the flag
                        // also see ads as disabled for this run.
                        AppSettings.closeAd = true;
                        goToMain();
                    }

                    @Override
                    public void success() {
                        Log.i("广告TAG", "初始化成功");
                        loadSplashAd();
                    }
                });
            }

        } else {
            goToMain();
        }
    }

    /**
     * Requests a splash ad sized to the full screen, passing the size in dp for template ads and
     * in pixels for image ads; width in dp comes from a helper, while height in dp is converted
     * from the pixel height.
     */
    private void loadSplashAd() {
        int widthPx = ScreenUtils.getScreenWidth(this);
        int heightPx = ScreenUtils.getScreenHeight(this);
        float widthDp = ScreenUtils.getScreenWidthDp(this);
        float heightDp = ScreenUtils.pxToDp(this, heightPx);

        //创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppSettings.getSplashCodeId())  //广告位id
                //模板广告需要设置期望个性化模板广告的大小,单位dp
                .setExpressViewAcceptedSize(widthDp, heightDp)
                .setImageAcceptedSize(widthPx, heightPx)
                .build();
        //请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        AdManager.get().createAdNative(this).loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {

            @Override
            public void onSplashLoadSuccess() {
            }

            // A load failure ends on the main screen, while a successful load does nothing and
            // waits for the render callback.
            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                goToMain();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                // A null ad returns without showing anything or navigating, so the screen stays as
                // it is.
                if (csjSplashAd == null) {
                    return;
                }
                // The container is made visible before the ad view is placed into it.
                mSplashContainer.setVisibility(View.VISIBLE);
                //展示SplashView
                csjSplashAd.showSplashView(mSplashContainer);
                //设置开屏广告interact监听
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    // Closing the ad, whatever the close type, ends the launch screen.
                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        goToMain();
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                goToMain();
            }
        }, 3500);

    }

    /**
     * Used when the stored key is "1" or no splash code id is set. It queries a fixed key and
     * derives the same settings as loadAdConfig, and it also stores the app name and five platform
     * config strings in AppSettings.
     */
    private void loadAppConfig(){
        RxHttpNoBodyParam request = RxHttp.get("api/queryConfigByKey");
        request.add("key", "com.lock.screen.start");
        request.asClass(AdConfigModel.class).to(RxLife.to(LauncherActivity.this)).subscribe(new DisposableObserver<AdConfigModel>() {
            @Override
            public void onNext(AdConfigModel adConfigModel) {
                if (adConfigModel.getCode() == 200) {
                    Map<String, String> obj = adConfigModel.getObj();
                    if (obj != null) {
                        // These setters receive raw map values, so a key missing from the reply
                        // passes null.
                        AppSettings.setAppName(obj.get("appName"));
                        AppSettings.setHuaweiConfig(obj.get("huawei"));
                        AppSettings.setVivoConfig(obj.get("vivo"));
                        AppSettings.setXiaomiConfig(obj.get("xiaomi"));
                        AppSettings.setOppoConfig(obj.get("oppo"));
                        AppSettings.setThreeConfig(obj.get("three"));

                        // Unlike loadAdConfig there is no status-and-"1.1" shortcut here; closeAd
                        // comes only from the server override or from the channel entry.
                        String channelName = getString(R.string.channel);
                        //如果后台做了控制
                        if (adConfigModel.getCloseAd() != -1
                                && ("huawei".equals(channelName) || "vivo".equals(channelName))) {
                            AppSettings.closeAd = adConfigModel.getCloseAd() == 1;
                        } else {
                            AppSettings.closeAd = "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                        }
                        AppSettings.vacation = adConfigModel.getVacation();
                        String s = obj.get("status");
                        if ("0".equals(s)) {
                            AppSettings.vacation = 0;
                        }
                        String meizu = obj.get("meizu");
                        if ("1".equals(meizu)) {
                            AppSettings.vacation = 1;
                        } else if ("2".equals(meizu)) {
                            AppSettings.vacation = 2;
                        }

                        String baidu = obj.get("baidu");
                        if (!TextUtils.isEmpty(baidu)) {
                            try {
                                AdTimings.adIntervalMillis = Integer.parseInt(baidu) * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        AppSettings.closeAd = adConfigModel.getCloseAd() == 1;
                    }
                } else {
                    AppSettings.closeAd = adConfigModel.getCloseAd() == 1;
                }
                proceedAfterConfig();
            }

            @Override
            public void onError(Throwable throwable) {
                // Same retry rule as loadAdConfig, sharing its counter and re-entering this
                // loader.
                if(retryCount > 2) {
                    proceedAfterConfig();
                }else{
                    retryCount++;
                    loadAppConfig();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Runs once config is settled, whether or not it loaded. With no splash code id there is
     * nothing to request, so ads are forced off; initAdSdk is then scheduled 500 ms later on the
     * calling thread's looper.
     */
    private void proceedAfterConfig() {
        if (TextUtils.isEmpty(AppSettings.getSplashCodeId())) {
            AppSettings.closeAd = true;
        }
        new Handler().postDelayed(()-> initAdSdk(),500);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initView() {
        // A launch that only brings an existing task to the front finishes at once, so the config
        // and ad flow is not repeated.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Ad timing state is reset and coldStart is set before any config loads.
        AdTimings.lastShowTime = 0;
        AdTimings.lastLoadTime = 0;
        AdTimings.coldStart = true;

        // Key "1" or a missing splash code id selects the fixed-key loader; otherwise the
        // key-based loader runs.
        if ("1".equals(AppSettings.getConfigKey()) || TextUtils.isEmpty(AppSettings.getSplashCodeId())) {
            loadAppConfig();
        } else {
            loadAdConfig();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations suppress the exit transition on every finish, including the switch to
        // the main screen.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title bar is removed and fullscreen is set before super.onCreate, because the
        // framework requires requestWindowFeature before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }
}
