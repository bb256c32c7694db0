// Stand-in for the vivo push client (the SDK is not served): binding or registering an alias
// records it here and reports success (state 0) to the callback; nothing leaves the device.
package push;

import android.util.Log;

public class PushService {
    public String alias;

    public void bindAlias(String alias, Object extra, PushTagCallback callback) {
        this.alias = alias;
        Log.i("PushService", "bindAlias " + alias);
        callback.onResult(0, alias);
    }

    public void register(String alias, Object extra, Object options, PushTagCallback callback) {
        bindAlias(alias, extra, callback);
    }
}
