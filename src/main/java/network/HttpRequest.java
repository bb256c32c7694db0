/*
 * Builds a fresh OkHttp call from the url, tag, header lists and optional JSON body every time
 * newCall runs, so one request object can be executed or enqueued more than once. execute blocks
 * on the caller's thread and returns the raw response. enqueue works in the background and reports
 * success or failure through HttpClient's mainHandler.
 */
package network;

import java.io.IOException;

import app.common.RequestHeaders;
import app.http.HttpClient;
import app.network.callback.ResponseCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's one HTTP request: a GET, or a POST with a JSON body once setBody is called. Runs on
 * HttpClient's OkHttp client; enqueue reports to the callback on the main thread.
 */
public class HttpRequest {
    public Object tag;
    public RequestHeaders headers = new RequestHeaders();
    public final String url;
    public String body;

    public HttpRequest(String url) {
        this.url = url;
    }

    public void setBody(String json) {
        this.body = json;
    }

    public Call newCall() {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        // names and values are parallel lists read by the same index, so values needs at least as
        // many entries as names. addHeader keeps repeated names.
        for (int i = 0; i < headers.names.size(); i++) {
            builder.addHeader(headers.names.get(i), headers.values.get(i));
        }
        // With no body the builder stays a GET.
        if (body != null) {
            builder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body));
        }
        return HttpClient.getInstance().client.newCall(builder.build());
    }

    public Response execute() throws IOException {
        return newCall().execute();
    }

    public void enqueue(final ResponseCallback callback) {
        final HttpClient client = HttpClient.getInstance();
        newCall().enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                client.mainHandler.post(() -> callback.onFailure(call, null, e));
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    // A non-2xx status becomes a failure before parsing; for example, a 404
                    // reaches onFailure as IOException "HTTP 404".
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final Object result = callback.parseResponse(response);
                    client.mainHandler.post(() -> callback.onSuccess(result, call, response));
                } catch (final Exception e) {
                    // The response is closed before onFailure runs, so a callback must not read
                    // its body there. Network failures pass a null response instead.
                    response.close();
                    client.mainHandler.post(() -> callback.onFailure(call, response, e));
                }
            }
        });
    }
}
