/*
 * Lazily created shared HTTP client holder built on OkHttp, plus a static place to keep the
 * Application. getInstance builds one OkHttpClient with 60-second connect, read and write
 * timeouts, the platform's default hostname check and a Handler on the main looper. init must run
 * before getContext, which otherwise throws IllegalStateException.
 */
package app.http;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

import app.common.RequestHeaders;
import app.common.RequestParams;
import network.HttpRequest;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HttpClient {

    public RequestParams params;
    public RequestHeaders headers;

    /**
     * Delegates to the platform default verifier, so hostname checks match those of
     * HttpsURLConnection.
     */
    public class DefaultHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String s, SSLSession sslses) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslses);
        }
    }

    /**
     * Volatile, so that the double-checked locking in getInstance never hands out a partly built
     * instance. The lock is taken only while instance is still null.
     */
    public static volatile HttpClient instance;

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public OkHttpClient.Builder clientBuilder;
    // built once from clientBuilder, so every request shares its connection pool and dispatcher
    public OkHttpClient client;
    public static Application application = null;
    /**
     * Bound to the main looper, so work posted to it runs on the UI thread.
     */
    public Handler mainHandler;

    public HttpClient() {
        clientBuilder = new OkHttpClient.Builder();
        clientBuilder.hostnameVerifier(new DefaultHostnameVerifier());
        clientBuilder.connectTimeout(60000L, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(60000L, TimeUnit.MILLISECONDS);
        clientBuilder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
        client = clientBuilder.build();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void init(Application app) {
        application = app;
    }

    public static HttpRequest delete(String url) {
        return new HttpRequest(url);
    }

    public static Context getContext() {
        if (application == null) {
            throw new IllegalStateException("请先在全局Application中调用 OkHttpUtils.init() 初始化！");
        }
        return application;
    }
}
