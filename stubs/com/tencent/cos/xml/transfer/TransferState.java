// Stand-in for the Tencent COS SDK (com.qcloud.cos:cos-android, not served): a transfer's state.
// The stand-in never pauses a task; PAUSED is the state callers test for.
package com.tencent.cos.xml.transfer;

public enum TransferState {
    WAITING, IN_PROGRESS, PAUSED, COMPLETED, FAILED, CANCELED
}
