/*
 * Switches the download screen into its progress state and then starts the bucket download. State
 * changes are only logged, progress drives the bar and the percentage text, and
 * ApkDownloadListener receives the finished file in the external cache folder.
 */
package updater;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.ralrenor.doctortodo.mainmenu.about.ApkDownloadListener;
import com.ralrenor.doctortodo.mainmenu.about.NewVersionDownloadActivity;

import apk.CosApkBucketManager;

/**
 * The download button: fetches the APK named by apkUrl (its path is the object key in the APK
 * bucket) into the external cache, with progress; ApkDownloadListener then offers the install.
 */
public class DownloadClickListener implements View.OnClickListener {
    public final NewVersionDownloadActivity activity;

    public DownloadClickListener(NewVersionDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Uri apkUri = Uri.parse(activity.apkUrl);
        // The leading slash is stripped to form the object key: a path "/apk/app.apk" gives the
        // key "apk/app.apk" and the file name "app.apk".
        String key = apkUri.getPath().replaceFirst("^/", "");
        String fileName = apkUri.getLastPathSegment();
        String dir = activity.getExternalCacheDir().toString();

        activity.downloadButton.setVisibility(View.GONE);
        activity.cancelButton.setText("取消");
        activity.progressBar.setProgress(0);
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressText.setText("");
        activity.progressText.setVisibility(View.VISIBLE);

        CosApkBucketManager.getInstance().download(key, dir, fileName, state -> {
            Log.d(activity.TAG, "onStateChanged: state:" + state);
        }, (long complete, long target) -> {
            // The multiplication is done in long before dividing; for example, 512 of 2048 bytes
            // gives 25. A zero or negative target shows 0 instead of dividing by zero. Posting to
            // the content view runs the view updates on the main thread.
            int percent = target > 0 ? (int) (complete * 100 / target) : 0;
            activity.findViewById(android.R.id.content).post(() -> {
                activity.progressBar.setProgress(percent);
                activity.progressText.setText(String.format("%d%%", percent));
            });
        }, new ApkDownloadListener(activity, dir, fileName));
    }
}
