package updater;

import android.app.Activity;

import app.backup.ToastRunnable;

/** Shows a short toast; posted to the main thread. The update download's name for ToastRunnable. */
public class MessageRunnable extends ToastRunnable {

    public MessageRunnable(Activity activity, String message) {
        super(activity, message);
    }
}
