/*
 * Receives the cloud download's final result and moves all UI work onto the activity's content
 * view with post, so the runnables run on the UI thread. Each outcome posts a toast first, then
 * the failure or success runnable, and post keeps that order. localFileName is only carried
 * through to DownloadSuccessRunnable as the suggested name for the saved copy.
 */
package com.ralrenor.doctortodo.mainmenu.backup;

import android.annotation.SuppressLint;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import app.backup.ToastRunnable;

public class DownloadResultListener implements CosXmlResultListener {

    public final DBManagerActivity activity;
    public final String localFileName;

    public DownloadResultListener(DBManagerActivity activity, String localFileName) {
        this.activity = activity;
        this.localFileName = localFileName;
    }

    @Override
    public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
        activity.findViewById(android.R.id.content).post(new ToastRunnable(activity, "下载失败"));
        activity.findViewById(android.R.id.content).post(new DownloadFailRunnable(this, clientException, serviceException));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onSuccess(CosXmlRequest request, CosXmlResult result) {
        activity.findViewById(android.R.id.content).post(new ToastRunnable(activity, "下载成功"));
        activity.findViewById(android.R.id.content).post(new DownloadSuccessRunnable(this));
    }
}
