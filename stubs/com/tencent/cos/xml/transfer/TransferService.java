// Stand-in for the Tencent COS SDK (com.qcloud.cos:cos-android, not served): starts downloads.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.model.object.GetObjectRequest;

public class TransferService {
    final CosXmlService service;

    public TransferService(CosXmlService service, TransferConfig config) {
        this.service = service;
    }

    public COSDownloadTask download(GetObjectRequest request) {
        COSDownloadTask task = new COSDownloadTask(service, request);
        task.start();
        return task;
    }
}
