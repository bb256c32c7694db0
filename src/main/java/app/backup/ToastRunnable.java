/*
 * Holds an activity and a message so that another thread can post this object and have the short
 * toast shown when it runs.
 */
package app.backup;

import android.app.Activity;
import android.widget.Toast;

/** Shows a short toast; posted to the main thread. */
public class ToastRunnable implements Runnable {
    public final Activity activity;
    public final String message;

    public ToastRunnable(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
