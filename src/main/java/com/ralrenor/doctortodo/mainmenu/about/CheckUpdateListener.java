/*
 * Handles a click on the about page's update row. It reads the installed versionCode and sends an
 * HTTP request to UrlConstants.newestVersionUrl. It hands the reply to VersionCheckCallback
 * together with an UpdateCallback that opens VersionUpdateActivity.
 */
package com.ralrenor.doctortodo.mainmenu.about;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import app.listeners.UrlConstants;

import network.HttpRequest;

/**
 * 检查新版本按钮的点击事件
 */
public class CheckUpdateListener implements View.OnClickListener {

    public final AboutActivity activity;

    public CheckUpdateListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 检查新版本
        AboutActivity.UpdateCallback newVersionCallback = new AboutActivity.UpdateCallback() { // 新版本回调
            @Override
            public void onNewVersion(int newVersionCode, String newVersionName, String apkUrl, String desc) {
                // 打开版本更新界面
                Intent intent = new Intent(activity, VersionUpdateActivity.class);
                // These extra keys must match the ones VersionUpdateActivity reads in onCreate.
                intent.putExtra("versionCode", newVersionCode);
                intent.putExtra("versionName", newVersionName);
                intent.putExtra("apkUrl", apkUrl);
                intent.putExtra("desc", desc);
                activity.startActivity(intent);
            }
        };
        // 获取本地版本号
        int localVersionCode = 0;
        try {
            localVersionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        HttpRequest request = new HttpRequest(UrlConstants.newestVersionUrl);
        request.tag = activity;
        request.enqueue(new VersionCheckCallback(activity, localVersionCode, newVersionCallback));
    }

}
