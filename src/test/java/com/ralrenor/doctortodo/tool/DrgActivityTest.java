/*
 * Builds DrgActivity and checks three things: its WebView was told to load the bundled index.html
 * with a type query parameter, that asset really exists, and the banner container holds exactly
 * one child, the ad library's banner view.
 */
package com.ralrenor.doctortodo.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.ralrenor.doctortodo.tool.DRG.DrgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** DRG: the bundled page with its scheme, under one banner. */
@RunWith(RobolectricTestRunner.class)
public class DrgActivityTest {

    @Test
    public void loadsBundledPageUnderBanner() throws Exception {
        DrgActivity a = Robolectric.buildActivity(DrgActivity.class).setup().get();
        // Only the URL the shadow WebView recorded is compared; no page is rendered.
        assertEquals("file:///android_asset/index.html?type=haerbin_2022", shadowOf(a.webView).getLastLoadedUrl());
        // open throws if the asset is missing, which fails the test.
        a.getAssets().open("index.html").close();
        ViewGroup container = (ViewGroup) a.bannerContainer;
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof UnifiedBannerView);
    }
}
