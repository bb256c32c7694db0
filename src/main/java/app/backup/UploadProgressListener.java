/*
 * Receives upload progress from the COS SDK and shows it as a whole percent, 0 when the target is
 * unknown.
 */
package app.backup;

import com.ralrenor.doctortodo.mainmenu.backup.DBManagerActivity;
import com.tencent.cos.xml.listener.CosXmlProgressListener;

/** Shows the cloud upload's progress on the upload bar. */
public class UploadProgressListener implements CosXmlProgressListener {
    public final DBManagerActivity activity;

    public UploadProgressListener(DBManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long complete, long target) {
        int percent = target > 0 ? (int) (complete * 100 / target) : 0;
        // Posting hands the bar update to the bar's UI thread instead of setting it from the
        // callback's thread.
        activity.progressBarUpload.post(() -> activity.progressBarUpload.setProgress(percent));
    }
}
