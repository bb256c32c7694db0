/*
 * Reads the whole response body into a String in parseResponse and leaves onSuccess to subclasses.
 */
package app.network.callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class StringResponseCallback extends ResponseCallback {
    @Override
    public Object parseResponse(Response response) throws IOException {
        return response.body().string();
    }
}
