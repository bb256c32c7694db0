/*
 * Handles the reply to the version check. It reads the body as JSON; result 1 means success and
 * carries versionCode, versionName, apkUrl and desc. A server version above the local one is
 * passed to the UpdateCallback, otherwise a toast says the app is up to date. Any other result
 * shows error_msg, and any exception shows its message.
 */
package com.ralrenor.doctortodo.mainmenu.about;

import android.widget.Toast;

import app.network.callback.StringResponseCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 版本检查回调，包含逻辑： 响应成功时，本地版本低于最新版本时返回信息，否则提示“已经是最新版本”
 */
public class VersionCheckCallback extends StringResponseCallback {

    private final AboutActivity activity;
    public final AboutActivity.UpdateCallback listener;
    public final int localVersionCode;

    // 版本检查回调，参数一本地版本号，参数二更新回调
    public VersionCheckCallback(AboutActivity activity, int localVersionCode, AboutActivity.UpdateCallback listener) {
        this.localVersionCode = localVersionCode;
        this.listener = listener;
        this.activity = activity;
    }

    // 响应成功，执行比较
    @Override
    public void onSuccess(Object data, Call call, Response response) {
        // Assumes the base callback delivers the body as a String; anything else throws and ends
        // in the catch below.
        String jsonResult = (String) data;
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            // 查看result字段，若果成功，比较版本
            int result = jsonObject.getInt("result");
            if (result == 1) {
                int versionCode = jsonObject.getInt("versionCode");
                String versionName = jsonObject.getString("versionName");
                String apkUrl = jsonObject.getString("apkUrl");
                // A missing key makes getString throw, so the toast shows the exception message
                // and no screen opens.
                String desc = jsonObject.getString("desc");
                // 判断是否是新版本
                if (versionCode > localVersionCode) {
                    listener.onNewVersion(versionCode, versionName, apkUrl, desc);
                } else {
                    Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
            } else {
                String errorMsg = jsonObject.getString("error_msg");
                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
