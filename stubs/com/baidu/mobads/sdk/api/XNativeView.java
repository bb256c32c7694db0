// Stand-in for the Baidu ad SDK, which is not served: a native ad's view and its click callback.
package com.baidu.mobads.sdk.api;

public class XNativeView {
    public interface INativeViewClickListener {
        void onNativeViewClick(XNativeView view);
    }
}
