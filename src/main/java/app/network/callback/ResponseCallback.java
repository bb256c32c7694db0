/*
 * Base for OkHttp response handling: a subclass supplies parseResponse to turn a Response into a
 * T, and onSuccess to receive a result.
 */
package app.network.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class ResponseCallback<T> {
    /**
     * Failures only print the stack trace by default, so a null exception throws
     * NullPointerException here.
     */
    public void onFailure(Call call, Response response, Exception exception) {
        exception.printStackTrace();
    }

    public abstract T parseResponse(Response response) throws Exception;

    public abstract void onSuccess(T result, Call call, Response response);

    // Passes the raw response through and ignores the result.
    public static final ResponseCallback DEFAULT = new ResponseCallback() {
        @Override
        public Object parseResponse(Response response) {
            return response;
        }

        @Override
        public void onSuccess(Object result, Call call, Response response) {
        }
    };
}
