/*
 * Wraps a message so a long toast can be posted to the main thread's Handler and shown there.
 */
package app.toast;

import android.widget.Toast;

/**
 *  长时间Toast的Runnable
 */
public final class LongToastRunnable implements Runnable {
    public final String message;

    public LongToastRunnable(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        ToastUtil.show(message, Toast.LENGTH_LONG);
    }
}
