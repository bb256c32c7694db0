/*
 * Carries one progress sample and, when run, sets the download bar and its percent label from it.
 */
package app.backup;

import com.ralrenor.doctortodo.mainmenu.backup.DBManagerActivity;

/** Shows the cloud download's progress; posted to the main thread. */
public class DownloadProgressRunnable implements Runnable {
    public final DBManagerActivity activity;
    public final long complete;
    public final long target;

    public DownloadProgressRunnable(DBManagerActivity activity, long complete, long target) {
        this.activity = activity;
        this.complete = complete;
        this.target = target;
    }

    @Override
    public void run() {
        // The percent is an integer: 3000 of 12000 bytes gives 25. A target of zero or less shows
        // 0 instead of dividing by zero.
        int percent = target > 0 ? (int) (complete * 100 / target) : 0;
        activity.progressBarDownload.setProgress(percent);
        activity.tvDownloadProgress.setText(String.format("%d%%", percent));
    }
}
