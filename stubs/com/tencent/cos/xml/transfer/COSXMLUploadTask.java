// Stand-in for the Tencent COS SDK (com.qcloud.cos:cos-android, not served): an upload, the copy of
// a content Uri into the object's file. The stand-in treats every upload as one multipart upload
// and reports its id to the init listener when it starts.
package com.tencent.cos.xml.transfer;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.model.CosXmlRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class COSXMLUploadTask extends COSTransferTask {
    final CosXmlService service;
    final Uri source;
    final String uploadId;
    volatile InitMultipleUploadListener initListener;

    public interface InitMultipleUploadListener {
        void onSuccess(CosXmlRequest request, String uploadId);
    }

    COSXMLUploadTask(CosXmlService service, String bucket, String key, Uri source, String uploadId) {
        super(new CosXmlRequest(bucket, key));
        this.service = service;
        this.source = source;
        this.uploadId = uploadId != null ? uploadId : UUID.randomUUID().toString();
    }

    public void setInitMultipleUploadListener(InitMultipleUploadListener listener) {
        initListener = listener;
    }

    @Override
    void started() {
        if (initListener != null) {
            initListener.onSuccess(request, uploadId);
        }
    }

    @Override
    InputStream openSource() throws IOException {
        InputStream in = service.context.getContentResolver().openInputStream(source);
        if (in == null) {
            throw new FileNotFoundException(source.toString());
        }
        return in;
    }

    @Override
    long sourceLength() throws IOException {
        try (AssetFileDescriptor fd = service.context.getContentResolver().openAssetFileDescriptor(source, "r")) {
            return fd == null ? -1 : fd.getLength();
        }
    }

    @Override
    File target() {
        return service.objectFile(request.bucket, request.key);
    }
}
