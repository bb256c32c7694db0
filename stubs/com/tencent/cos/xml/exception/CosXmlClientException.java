// Stand-in for the Tencent COS SDK (com.qcloud.cos:cos-android, not served): a failure on the
// client's side (the source cannot be read, the target cannot be written).
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public CosXmlClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
