/*
 * Shows a privacy policy or a user agreement in a WebView, chosen by the "type" extra that start
 * puts on the intent. For the policy, text from the server is preferred, and the bundled asset
 * page is used on error or empty content. The agreement always comes from assets. After each page
 * finishes, the company name and app name are passed in through two JavaScript functions in the
 * page.
 */
package com.bramerel.edit.lthree.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.lock.screen.start.R;
import com.bramerel.edit.lthree.base.BaseActivity;
import com.bramerel.edit.lthree.entity.PolicyModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.DisposableObserver;
import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpNoBodyParam;

public class PrivacyActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    /**
     * Shows a loading indicator, requests the policy with a fixed id, and hides the indicator on
     * every outcome.
     */
    private void loadPrivacyPolicy() {
        showLoading("加载中...");
        RxHttpNoBodyParam request = RxHttp.get("api/getPolicy");
        request.add("umengid", "com.lock.screen.start");
        request.asClass(PolicyModel.class).to(RxLife.to(PrivacyActivity.this)).subscribe(new DisposableObserver<PolicyModel>() {

            @Override
            public void onNext(PolicyModel policyModel) {
                hideLoading();
                // Server text is used only for code 200 with non-empty content; every other reply
                // falls through to the asset page.
                if (policyModel.code == 200) {
                    PolicyModel.Obj obj = policyModel.obj;
                    if (obj != null && !TextUtils.isEmpty(obj.privContent)) {
                        // fromHtml decodes the server text before it is loaded as HTML, so escaped
                        // markup such as "&lt;p&gt;" is rendered as "<p>".
                        String privacyServer = Html.fromHtml(obj.privContent).toString();
                        // The decoded text is loaded as UTF-8 HTML, and the return keeps the
                        // fallback below from replacing it.
                        webView.loadDataWithBaseURL(null, privacyServer, "text/html", "UTF-8", null);
                        return;
                    }
                }
                webView.loadUrl("file:///android_asset/privacy_policy.html");
            }

            @Override
            public void onError(Throwable throwable) {
                hideLoading();
                // Errors go straight to the bundled page.
                webView.loadUrl("file:///android_asset/privacy_policy.html");
            }

            @Override
            public void onComplete() {
                hideLoading();
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.privacy_ui;
    }

    @Override
    protected void initView() {
        // A missing extra defaults to 0, the policy; any other value shows the user agreement.
        int type = getIntent().getIntExtra("type", 0);
        // JavaScript must be enabled for the evaluateJavascript calls made in onPageFinished.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Both calls run after every page load, whether from the server or from assets;
                // the page must define setCompany and textModify, and their results are ignored.
                webView.evaluateJavascript("setCompany('" +
                        getString(R.string.companyname) + "')", new ValueCallback<String>() {


                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {


                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }
        });
        if (type == 0) {
            topBar.setTitle("隐私政策");
            loadPrivacyPolicy();

        } else {
            topBar.setTitle("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }

        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
    }

    /**
     * Builds and starts the screen; callers pass 0 for the policy and any other value for the
     * agreement.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
