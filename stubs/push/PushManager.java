// Stand-in for the vivo push client's entry point (the SDK is not served): init makes the one
// PushService that binds aliases.
package push;

public class PushManager {
    public static Object service;

    public static synchronized void init(PushConfig config) {
        if (service == null) {
            service = new PushService();
        }
    }
}
