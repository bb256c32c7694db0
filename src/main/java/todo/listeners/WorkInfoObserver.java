package todo.listeners;

import android.util.Log;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

/**
 * Logs the state of a reminder's push work while the detail screen is open.
 */
public final class WorkInfoObserver implements Observer<WorkInfo> {
    public static final WorkInfoObserver INSTANCE = new WorkInfoObserver();

    @Override
    public void onChanged(WorkInfo workInfo) {
        if (workInfo != null) {
            Log.d("TodoDetailActivity", "work " + workInfo.getId() + ": " + workInfo.getState());
        }
    }
}
