package web;

import android.app.Activity;
import android.webkit.WebViewClient;

/** The in-app page's WebViewClient: with it set, the page's links open inside the WebView, not in a browser. */
public class AppWebViewClient extends WebViewClient {
    public final Activity activity;

    public AppWebViewClient(Activity activity) {
        this.activity = activity;
    }
}
