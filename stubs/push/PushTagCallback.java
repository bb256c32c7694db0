// Stand-in for the vivo push client's result callback (the SDK is not served): state 0 is success.
package push;

import android.util.Log;

public interface PushTagCallback {
    PushTagCallback DEFAULT = (state, alias) -> Log.d("PushTagCallback", "alias " + alias + " state " + state);

    void onResult(int state, String alias);
}
