package app.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道包读取器.
 */
public final class ApkChannelReader {

    /**
     * 读取当前APK文件中渠道名称.
     * @param context 上下文
     * @return 渠道名称
     */
    @Nullable
    public static String readChannel(@NonNull Context context) {
        String sourceDir = null;
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            sourceDir = applicationInfo == null ? null : applicationInfo.sourceDir;
        } catch (Throwable ignored) {
        }
        ChannelInfo channelInfo = null;
        if (!TextUtils.isEmpty(sourceDir)) {
            File apkFile = new File(sourceDir);
            String channelData = ApkUtils.readChannelJson(apkFile);
            Map<String, String> channelMap = null;
            if (channelData != null){
                // 字符串转JsonObject
                JSONObject channelJsonObject = null;
                try {
                    channelJsonObject = new JSONObject(channelData);
                    Iterator<String> iter = channelJsonObject.keys();
                    channelMap = new HashMap();
                    while (iter.hasNext()) {
                        String key = iter.next().toString();
                        channelMap.put(key, channelJsonObject.getString(key));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    channelMap = null;
                }
            }

            if (channelMap != null) {
                String channel = channelMap.get("channel");
                channelMap.remove("channel");
                channelInfo = new ChannelInfo(channel, channelMap);
            }
        }

        return channelInfo == null ? null : channelInfo.channel;
    }




}
