// Stand-in for the Tencent COS SDK (com.qcloud.cos:cos-android, not served): starts uploads.
package com.tencent.cos.xml.transfer;

import android.net.Uri;

import com.tencent.cos.xml.CosXmlService;

public class TransferManager {
    final CosXmlService service;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
    }

    /** Uploads the content of srcUri as the object cosPath of bucket; uploadId may be null. */
    public COSXMLUploadTask upload(String bucket, String cosPath, Uri srcUri, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask(service, bucket, cosPath, srcUri, uploadId);
        task.start();
        return task;
    }
}
