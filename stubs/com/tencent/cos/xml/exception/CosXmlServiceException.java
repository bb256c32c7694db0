// Stand-in for the Tencent COS SDK (com.qcloud.cos:cos-android, not served): a failure the store
// reports (no such object).
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
