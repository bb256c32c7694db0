// Stand-in for the Tencent COS SDK (com.qcloud.cos:cos-android, not served): what a finished
// transfer reports.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public final String key;
    public final long length;

    public CosXmlResult(String key, long length) {
        this.key = key;
        this.length = length;
    }

    public String printResult() {
        return key + ": " + length + " bytes";
    }
}
