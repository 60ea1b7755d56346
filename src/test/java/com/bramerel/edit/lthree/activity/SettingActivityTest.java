/*
 * Robolectric tests of the settings screen and the screens it opens. They check the personalised
 * ads switch, shown only for the vivo channel, turned off by a tap and kept for the next screen;
 * which screen and "type" each entry opens; and how the privacy screen fills its WebView, from the
 * server's policy, from bundled assets, or by running JavaScript once a page has loaded.
 */
package com.bramerel.edit.lthree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;

import com.bramerel.edit.lthree.TestSupport;
import com.bramerel.edit.lthree.base.AdManager;
import com.bramerel.edit.lthree.base.AppSettings;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lock.screen.start.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import rxhttp.wrapper.param.RxHttp;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private AppServer server;

    @Before
    public void noAds() throws Exception {
        AppSettings.closeAd = true;
        TestSupport.enableButterKnifeClicks();
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /** The settings screen of a build for another store. */
    public static class OtherChannel extends SettingActivity {
        @Override
        public Resources getResources() {
            // A new Resources is built over the same assets, display metrics and configuration, so
            // every lookup but the channel gives what the real one does.
            Resources resources = super.getResources();
            return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                @Override
                public String getString(int id) {
                    // Any other string id goes to the real resources.
                    return id == R.string.channel ? "huawei" : super.getString(id);
                }
            };
        }
    }

    @Test
    public void personalisedAdsSwitchShowsOnVivoOnlyFlipsAndIsKept() {
        // Under a channel other than the default one the switch is gone.
        assertEquals(View.GONE, Robolectric.buildActivity(OtherChannel.class).setup().get().qib_user_notice.getVisibility());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.qib_user_notice.getVisibility());
        // Personalised ads start on; one tap turns them off in the app and in the value handed to
        // the ad SDK stub, and shows a toast.
        assertTrue(AdManager.isPersonalizedEnabled());
        settings.qib_user_notice.performClick();
        assertFalse(AdManager.isPersonalizedEnabled());
        assertFalse(TTAdSdk.personalized);
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A fresh screen shows the closed icon, so the choice is kept beyond the screen that made
        // it.
        assertEquals(R.mipmap.icon_set_notice_close, shadowOf(reopened.qib_user_notice.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void entriesOpenFeedbackAgreementAndPolicy() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Each pair is a view id and the expected "type" extra; -1 marks the feedback screen, and
        // since -1 is also getIntExtra's default, that check passes whether type is left out or
        // sent as -1.
        int[][] entries = {{R.id.feedback, -1}, {R.id.policy, 1}, {R.id.layoutPrivacy, 0}};
        for (int[] entry : entries) {
            settings.findViewById(entry[0]).performClick();
            // Idling runs whatever the click posted before the started intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(settings).getNextStartedActivity();
            assertEquals((entry[1] == -1 ? FeedbackActivity.class : PrivacyActivity.class).getName(), next.getComponent().getClassName());
            assertEquals(entry[1], next.getIntExtra("type", -1));
        }
    }

    /**
     * Type 0 opens the policy and type 1 the agreement, going by the tests below.
     */
    private ShadowWebView page(int type) {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, new Intent().putExtra("type", type)).setup().get();
        return shadowOf(privacy.webView);
    }

    @Test
    public void policyComesFromTheServerWhenItHasOne() throws Exception {
        // The policy is HTML-escaped on the server; the screen must unescape it before loading it
        // as data.
        server = TestSupport.serve("{getPolicy: {'com.lock.screen.start': {code: 200, obj: {privContent: '&lt;p&gt;政策&lt;/p&gt;'}}}}");
        ShadowWebView page = page(0);
        TestSupport.runUntil(() -> page.getLastLoadDataWithBaseURL() != null);
        assertEquals("<p>政策</p>", page.getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void policyFallsBackToTheBundledPage() throws Exception {
        // An empty privContent falls back to the bundled policy page.
        server = TestSupport.serve("{getPolicy: {'com.lock.screen.start': {code: 200, obj: {privContent: ''}}}}");
        ShadowWebView empty = page(0);
        TestSupport.runUntil(() -> "file:///android_asset/privacy_policy.html".equals(empty.getLastLoadedUrl()));
        server.stop();
        server = null;
        // Nothing listens on port 1, so the request fails and the fallback must be the same page.
        RxHttp.setBaseUrl("http://localhost:1/");
        ShadowWebView down = page(0);
        TestSupport.runUntil(() -> "file:///android_asset/privacy_policy.html".equals(down.getLastLoadedUrl()));
    }

    @Test
    public void agreementIsTheBundledPageFilledInWhenLoaded() {
        ShadowWebView page = page(1);
        assertEquals("file:///android_asset/user_agreement.html", page.getLastLoadedUrl());
        // ShadowWebView loads no page, so the test calls onPageFinished by hand to trigger the
        // script that fills in the app name.
        page.getWebViewClient().onPageFinished(null, page.getLastLoadedUrl());
        assertEquals("textModify('锁屏工具箱')", page.getLastEvaluatedJavascript());
    }
}
