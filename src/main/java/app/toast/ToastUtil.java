/*
 * Shows toasts from any thread while keeping only the latest one on screen. On the main thread,
 * showLong and showShort call show directly. From any other thread, they post a runnable to the
 * main Handler instead. show cancels the previous toast before making the next.
 */
package app.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ralrenor.doctortodo.MyApplication;

public class ToastUtil {
    public static final Looper mainLooper = Looper.getMainLooper();
    public static final Handler mainHandler = new Handler(mainLooper);
    /**
     * Holds only the newest toast so that show can cancel it. It is null before the first toast.
     */
    public static volatile Toast currentToast = null;

    /**
     * 显示长时间Toast（Duration: LENGTH_LONG）
     */
    public static void showLong(String msg) {
        // Comparing the current thread with the main looper's thread decides between showing now
        // and posting for later.
        if (Thread.currentThread() == mainLooper.getThread()) {
            show(msg, Toast.LENGTH_LONG);
        } else {
            mainHandler.post(new LongToastRunnable(msg));
        }
    }

    /**
     * 显示短时间Toast（Duration: LENGTH_SHORT）
     */
    public static void showShort(String msg) {
        if (Thread.currentThread() == mainLooper.getThread()) {
            show(msg, Toast.LENGTH_SHORT);
        } else {
            mainHandler.post(new ShortToastRunnable(msg));
        }
    }
    /**
     * 实际显示Toast的逻辑，先取消之前的Toast
     */
    public static void show(String msg, int duration) {
        // 取消之前的Toast（如果有）
        if (currentToast != null) {
            currentToast.cancel();
            currentToast = null;
        }

        // 创建并显示新Toast
        currentToast = Toast.makeText(MyApplication.instance.getApplicationContext(), msg, duration);
        currentToast.show();
    }
}
