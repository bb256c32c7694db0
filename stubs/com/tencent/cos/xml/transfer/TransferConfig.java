// Stand-in for the Tencent COS SDK (com.qcloud.cos:cos-android, not served): transfer settings.
// A local copy has no slices or thresholds to set, so the builder takes none.
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
