/*
 * Sends one request to a path the local server lacks and waits for the callback, checking that the
 * 404 reaches onFailure rather than onSuccess and that the response body's source is closed when
 * it arrives.
 */
package network;

import static appserver.LocalAppServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.network.callback.StringResponseCallback;
import appserver.LocalAppServer;
import okhttp3.Call;
import okhttp3.Response;

/** The request's error path: a non-2xx answer reaches onFailure with its response closed. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    /**
     * Set on the callback's thread and polled by waitFor, which ends the wait once it is non-null.
     */
    Response failed;

    @Test
    public void aNon2xxAnswerIsClosedAndReportedAsAFailure() throws Exception {
        new HttpRequest(LocalAppServer.get().url() + "/no_such_path").enqueue(new StringResponseCallback() {
            @Override
            public void onSuccess(Object result, Call call, Response response) {
            }

            @Override
            public void onFailure(Call call, Response response, Exception exception) {
                failed = response;
            }
        });
        waitFor(() -> failed != null);
        assertEquals(404, failed.code());
        // A closed source shows the failure path released the body before handing the response
        // over.
        assertFalse(failed.body().source().isOpen());
    }
}
