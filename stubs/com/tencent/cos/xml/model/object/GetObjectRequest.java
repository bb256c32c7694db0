// Stand-in for the Tencent COS SDK (com.qcloud.cos:cos-android, not served): fetch one object into
// savePath/saveFileName.
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlRequest;

public class GetObjectRequest extends CosXmlRequest {
    public final String savePath;
    public final String saveFileName;

    public GetObjectRequest(String bucket, String key, String savePath, String saveFileName) {
        super(bucket, key);
        this.savePath = savePath;
        this.saveFileName = saveFileName;
    }
}
