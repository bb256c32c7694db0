// Stand-in for the Tencent COS SDK (com.qcloud.cos:cos-android, not served): a request on one object.
package com.tencent.cos.xml.model;

public class CosXmlRequest {
    public final String bucket;
    public final String key;

    public CosXmlRequest(String bucket, String key) {
        this.bucket = bucket;
        this.key = key;
    }
}
