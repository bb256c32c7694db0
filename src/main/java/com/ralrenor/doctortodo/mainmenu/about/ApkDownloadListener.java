/*
 * Receives the result of a COS transfer that downloads the update APK and updates
 * NewVersionDownloadActivity's public widgets. Each callback posts its UI work to the activity's
 * content view so it runs on the UI thread. On failure it re-enables the download button, hides
 * the progress bar and shows the error text. On success it disables the button and turns the
 * cancel button into "返回", which stops cancelAndExit from cancelling again. It then opens the
 * downloaded file apkDirectory/apkFileName with the system package installer.
 */
package com.ralrenor.doctortodo.mainmenu.about;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import updater.MessageRunnable;

import java.io.File;

/**
 * APK下载结果监听：更新界面，下载成功后启动安装
 */
public class ApkDownloadListener implements CosXmlResultListener {

    public final NewVersionDownloadActivity activity;
    public final String                     apkDirectory;   // APK所在目录
    public final String                     apkFileName;    // APK文件名


    /**
     * Directory and file name must be the ones the download wrote to, since onSuccess rebuilds the
     * file path from them.
     */
    public ApkDownloadListener(NewVersionDownloadActivity activity, String apkDirectory, String apkFileName) {
        this.activity = activity;
        this.apkDirectory = apkDirectory;
        this.apkFileName = apkFileName;
    }

    @Override
    public void onFail(final CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
        // 显示下载失败提示
        activity.findViewById(android.R.id.content).post(new MessageRunnable(activity,"下载失败"));

        // 在UI线程执行UI相关的操作
        Runnable downLoadFailRun = new Runnable() {
            @Override
            public void run() {

                // Re-enabling the button and resetting the bar to 0 lets the user start the
                // download again.
                activity.downloadButton.setEnabled(true);
                activity.progressBar.setProgress(0);
                activity.progressBar.setVisibility(View.GONE); // 隐藏进度条
                // 输出错误信息
                StringBuilder sb = new StringBuilder("文件下载失败！");
                // Either exception may be null; each message that is present is added on its own
                // line.
                if (clientException != null) {
                    sb.append("\n" + clientException.getMessage());
                }
                if (serviceException != null) {
                    sb.append("\n" + serviceException.getMessage());
                }
                // 设置下载进度文字
                activity.progressText.setText(sb.toString());
            }
        };
        activity.findViewById(android.R.id.content).post(downLoadFailRun);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onSuccess(CosXmlRequest request, final CosXmlResult result) {
        // 显示下载成功提示
        activity.findViewById(android.R.id.content).post(new MessageRunnable(activity,"下载成功"));

        // 在UI线程执行UI相关的操作
        Runnable downLoadSuccessRun = new Runnable() {
            @Override
            public void run() {
                //下载按钮可见，禁用状态
                activity.downloadButton.setVisibility(View.VISIBLE);
                activity.downloadButton.setEnabled(false);

                // cancelAndExit cancels only while this text is "取消", so after success leaving the
                // screen just closes it.
                activity.cancelButton.setText("返回");              // 取消按钮文字修改
                activity.progressBar.setVisibility(View.GONE); // 隐藏进度条

                activity.progressText.setText("文件已下载"); // 更新进度文字

                Log.d(activity.TAG, "CosXmlResultListener: result:" + result.printResult());//打印结果

                // 安装下载的APK
                File apkFile = new File(apkDirectory, apkFileName);
                Log.d("Util", "installApk: apkFile:" + apkFile.getAbsolutePath());
                Intent intent = new Intent();
                // Needed because the intent is started with the activity as context but opens
                // another app's screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                Uri apkUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    apkUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", apkFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    apkUri = Uri.fromFile(apkFile);
                }
                // This MIME type routes the intent to the package installer.
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                activity.startActivity(intent);
            }
        };

        activity.findViewById(android.R.id.content).post(downLoadSuccessRun);
    }
}
