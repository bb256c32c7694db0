// Stand-in for the GDT (Tencent ad) SDK, which is not served: receives an ad adapter's events.
package com.qq.e.comm.adevent;

public interface ADListener {
    void onADEvent(ADEvent event);
}
