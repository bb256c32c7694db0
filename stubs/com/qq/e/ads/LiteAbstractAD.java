// Stand-in for the GDT (Tencent ad) SDK, which is not served: the base of its full-screen ads.
package com.qq.e.ads;

public abstract class LiteAbstractAD {
    /** True while a loaded ad can still be shown. */
    public abstract boolean isValid();
}
