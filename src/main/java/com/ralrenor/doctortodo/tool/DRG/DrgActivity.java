/*
 * Shows the DRG grouper tool screen: a toolbar with a back arrow, a WebView that loads a bundled
 * HTML page from the app's assets, and a banner ad in a container below it. The banner is built in
 * onCreate, sized to the full screen width at a 6.4:1 ratio, set to refresh every 30 seconds and
 * loaded. It is resized on configuration changes and destroyed in onDestroy. Ad callbacks are
 * handled by this activity itself; they only log, except for the no-ad case, which shows a toast
 * with the error code and message.
 */
package com.ralrenor.doctortodo.tool.DRG;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import app.toast.AdFeedbackListener;
import app.toast.AdHelper;
import app.toast.BaseActivity;
import app.toast.ToastUtil;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.ralrenor.doctortodo.R;

import java.util.Locale;
import java.util.Objects;

import web.AppWebViewClient;

/*
从大量回顾性医疗服务数据中分离出
彼此既相对独立，均又具有临床意义
的病例组，并给予管理上有效的标准和
权重，最终实现按照疾病的医疗资源消
耗程度对医疗服务进行衡量和付费。

 */
public class DrgActivity extends BaseActivity implements UnifiedBannerADListener {

    public static final int DEFAULT_VALUE = 0;
    /* **************************** 控件变量 *************************** */
    public Toolbar toolbar;
    public ViewGroup bannerContainer;
    public WebView webView;
    public UnifiedBannerView banner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drg);
        // ******************************* 初始化Toolbar********************
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("DRG分组器");
        setSupportActionBar(toolbar);
        // 设置显示不显示返回键
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // 使左上角图标是否可点击
        getSupportActionBar().setHomeButtonEnabled(true);

        // 获取横幅广告容器
        bannerContainer = findViewById(R.id.bannerContainer);

        // ********************* 加载数据 *********************
        webView = findViewById(R.id.webview);
        //设置Web视图
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setJavaScriptEnabled(true);
        // Together with wide viewport and overview mode, this fits the page to the screen width
        // while still allowing zoom.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webView.setWebViewClient(new AppWebViewClient(this));
        // The query parameter is passed to the page, where its own script can read it.
        webView.loadUrl("file:///android_asset/index.html?type=haerbin_2022");


        // Runs before the banner is built and before AdHelper.getLoadAdParams is read below.
        AdHelper.init(this);
        // ********************* 横幅广告 *********************
        if (banner != null && TextUtils.isEmpty(biddingToken)) {
            banner.setLayoutParams(createBannerLayoutParams());
        } else {
            if (banner != null) {
                banner.destroy();
            }
            Log.d("DrgActivity", "getBanner: BiddingToken " + biddingToken);
            if (!TextUtils.isEmpty(biddingToken)) {
                // With a bidding token the banner is built with the constructor that takes it;
                // otherwise the plain constructor is used.
                banner = new UnifiedBannerView(this, getAdPlacementId(), this, null, biddingToken);
            } else {
                banner = new UnifiedBannerView(this, getAdPlacementId(), this);
            }
            banner.setLoadAdParams(AdHelper.getLoadAdParams("banner"));
            // The container is cleared first so that only the new banner view is present.
            bannerContainer.removeAllViews();
            bannerContainer.addView(banner, createBannerLayoutParams());
        }
        // 设置广告轮播时间为30秒
        banner.setRefresh(30);
        // 设置负反馈监听器
        banner.setNegativeFeedbackListener(new AdFeedbackListener(this));
        // Starts the request; the result comes back through this activity's listener callbacks.
        banner.loadAD();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (banner != null) {
            // Releases the banner when the activity is destroyed.
            banner.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 点击左上角返回图标时关闭页面
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // Returns true for every menu item, so none falls through to the default handling.
        return true;
    }


    public final FrameLayout.LayoutParams createBannerLayoutParams() {
        Point adSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(adSize);
        // For a screen 1080 pixels wide, the height is round(1080 / 6.4) = round(168.75) = 169.
        return new FrameLayout.LayoutParams(adSize.x, Math.round(adSize.x / 6.4f));
    }

    @Override
    public String getAdPlacementId() {
        return "";
    }

    @Override
    public void onADClicked() {
        Log.i("DrgActivity", "onADClicked : ");
    }

    @Override
    public void onADClosed() {
        Log.i("DrgActivity", "onADClosed");
    }

    @Override
    public void onADExposure() {
        Log.i("DrgActivity", "onADExposure");
    }

    @Override
    public void onADLeftApplication() {
        Log.i("DrgActivity", "onADLeftApplication");
    }

    @Override
    public void onADReceive() {
        if (banner != null) {
            Log.i(
                    "DrgActivity",
                    new StringBuilder("onADReceive, ECPM: ")
                            .append(banner.getECPM())
                            .append(", ECPMLevel: ")
                            .append(banner.getECPMLevel())
                            .append(", adNetWorkName: ")
                            .append(banner.getAdNetWorkName())
                            .append(", testExtraInfo:")
                            .append(banner.getExtraInfo().get("mp"))
                            .append(", request_id:")
                            .append(banner.getExtraInfo().get("request_id"))
                            .toString());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (banner != null) {
            // The screen width changes on rotation, so the banner is resized to match.
            banner.setLayoutParams(createBannerLayoutParams());
        }
    }

    @Override
    public void onNoAD(final AdError error) {
        // Formats the message with the device's default locale.
        ToastUtil.showLong(
                String.format(
                        Locale.getDefault(),
                        "onNoAD, error code: %d, error msg: %s",
                        error.getErrorCode(),
                        error.getErrorMsg()));
    }

}
