// Stand-in for the Tencent COS SDK (com.qcloud.cos:cos-android, not served): state changes,
// called on the thread that changes the state.
package com.tencent.cos.xml.transfer;

public interface TransferStateListener {
    void onStateChanged(TransferState state);
}
