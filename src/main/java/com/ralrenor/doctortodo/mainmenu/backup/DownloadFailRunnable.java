/*
 * Runs on the UI thread after a failed download to re-enable the download button, reset and hide
 * its progress bar, and show the failure text. Either exception may be null, and each non-null one
 * adds its message on a new line. With only a service error, for example, the text is the heading
 * plus that one message.
 */
package com.ralrenor.doctortodo.mainmenu.backup;

import android.view.View;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;

// 下载失败
public class DownloadFailRunnable implements Runnable {
    public final DownloadResultListener listener;
    public final CosXmlClientException clientException;
    public final CosXmlServiceException serviceException;

    public DownloadFailRunnable(DownloadResultListener listener, CosXmlClientException clientException, CosXmlServiceException serviceException) {
        this.listener = listener;
        this.clientException = clientException;
        this.serviceException = serviceException;
    }

    @Override
    public void run() {
        listener.activity.btnDownload.setEnabled(true);
        listener.activity.progressBarDownload.setProgress(0);
        listener.activity.progressBarDownload.setVisibility(View.GONE);
        StringBuilder msg = new StringBuilder();
        msg.append("文件下载失败！");
        if(clientException != null) {
            msg.append("\n" + clientException.getMessage());
        }

        if(serviceException != null) {
            msg.append("\n" + serviceException.getMessage());
        }
        listener.activity.tvDownloadProgress.setText(msg.toString());
    }
}
