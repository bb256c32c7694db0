// Stand-in for the GDT mediation adapter of Baidu native ads (not served): holds the listener that
// the adapter's events go to.
package com.qq.e.union.adapter.bd.unified;

import com.qq.e.comm.adevent.ADListener;

public class BDNativeResponseAdapter {
    public ADListener adListener;
}
