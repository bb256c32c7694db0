// Stand-in for the GDT (Tencent ad) SDK, which is not served: told when the user's complaint about
// an ad was sent.
package com.qq.e.comm.listeners;

public interface NegativeFeedbackListener {
    void onComplainSuccess();
}
