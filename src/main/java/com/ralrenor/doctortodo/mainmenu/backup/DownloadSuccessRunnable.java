/*
 * Restores the download controls, then opens a create-document picker, with the local file name as
 * the suggested title, so the user can choose where to keep the file. The picker's result returns
 * to the activity under DOWNLOAD_WRITE_REQUEST_CODE. Cancelling it means no copy is made, and the
 * downloaded file stays in the cache.
 */
package com.ralrenor.doctortodo.mainmenu.backup;

import android.content.Intent;
import android.view.View;

public class DownloadSuccessRunnable implements Runnable {
    public final DownloadResultListener listener;

    public DownloadSuccessRunnable(DownloadResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.btnDownload.setEnabled(true);
        listener.activity.progressBarDownload.setVisibility(View.GONE);
        listener.activity.tvDownloadProgress.setText("文件已下载");
        // 下载成功，则保存至文件管理器
        // 自动触发写操作
        DBManagerActivity activity = listener.activity;
        String fileName = listener.localFileName;
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
        // DBManagerActivity's handler of DOWNLOAD_WRITE_REQUEST_CODE copies from
        // downloadFilePath.
        activity.startActivityForResult(intent, DBManagerActivity.DOWNLOAD_WRITE_REQUEST_CODE);
    }
}
