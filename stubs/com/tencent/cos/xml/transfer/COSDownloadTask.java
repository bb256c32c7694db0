// Stand-in for the Tencent COS SDK (com.qcloud.cos:cos-android, not served): a download, the copy
// of an object's file into savePath/saveFileName.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.object.GetObjectRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class COSDownloadTask extends COSTransferTask {
    final File source;

    COSDownloadTask(CosXmlService service, GetObjectRequest request) {
        super(request);
        source = service.objectFile(request.bucket, request.key);
    }

    @Override
    InputStream openSource() throws IOException, CosXmlServiceException {
        // Missing objects give a message-only exception; the Tencent COS SDK's also carries the
        // HTTP status and error code.
        if (!source.isFile()) {
            throw new CosXmlServiceException("NoSuchKey: " + request.key);
        }
        return new FileInputStream(source);
    }

    @Override
    long sourceLength() {
        return source.length();
    }

    @Override
    File target() {
        GetObjectRequest get = (GetObjectRequest) request;
        return new File(get.savePath, get.saveFileName);
    }
}
