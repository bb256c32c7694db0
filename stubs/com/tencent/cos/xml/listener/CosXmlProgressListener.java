// Stand-in for the Tencent COS SDK (com.qcloud.cos:cos-android, not served): transfer progress,
// called on the transfer's thread.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
