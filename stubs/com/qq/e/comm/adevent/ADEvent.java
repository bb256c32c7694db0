// Stand-in for the GDT (Tencent ad) SDK, which is not served: an event an ad adapter reports.
package com.qq.e.comm.adevent;

public class ADEvent {
    public final int type;

    public ADEvent(int type) {
        this.type = type;
    }
}
