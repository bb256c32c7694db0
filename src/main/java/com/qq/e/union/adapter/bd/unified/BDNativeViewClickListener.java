/*
 * Turns a click on a Baidu native view into an ad-clicked event for the listener held by the
 * wrapped response adapter.
 */
package com.qq.e.union.adapter.bd.unified;

import android.util.Log;

import com.baidu.mobads.sdk.api.XNativeView;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;

import java.util.Objects;

public final class BDNativeViewClickListener implements XNativeView.INativeViewClickListener {

    public final BDNativeResponseAdapter responseAdapter;

    public BDNativeViewClickListener(final BDNativeResponseAdapter responseAdapter) {
        this.responseAdapter = responseAdapter;
    }

    @Override
    public final void onNativeViewClick(final XNativeView xNativeView) {
        // A null adapter throws NullPointerException here rather than failing later at the field
        // read.
        Objects.requireNonNull(responseAdapter);
        Log.d("BDNativeResponseAdapter", "AD_CLICKED: ");
        ADListener adListener = responseAdapter.adListener;
        // With no listener attached, the click is only logged and no event is sent.
        if (adListener != null) {
            // 105: ad clicked event
            adListener.onADEvent(new ADEvent(105));
        }
    }

}
