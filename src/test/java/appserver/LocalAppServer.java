package appserver;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import app.listeners.UrlConstants;

/**
 * The tests' one stand-in server, started on a free local port before UrlConstants is first read,
 * with doctortodo.serverUrl and doctortodo.pushUrl pointing at it.
 */
public class LocalAppServer {
    public static AppServer server;

    public static synchronized AppServer get() throws Exception {
        if (server == null) {
            server = new AppServer(0);
            System.setProperty("doctortodo.serverUrl", server.url());
            System.setProperty("doctortodo.pushUrl", server.url());
        }
        if (!UrlConstants.serverUrl.equals(server.url())) {
            throw new IllegalStateException("UrlConstants was read before LocalAppServer.get()");
        }
        return server;
    }

    /** Runs the main looper until the condition holds (an HTTP answer arrives on another thread). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
