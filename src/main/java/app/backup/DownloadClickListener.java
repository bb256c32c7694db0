package app.backup;

import android.view.View;

import com.ralrenor.doctortodo.mainmenu.backup.DBManagerActivity;

/**
 * The cloud download button. While the video icon shows, the reward video plays first (its
 * callbacks read transferType); once it is gone, the download starts.
 */
public class DownloadClickListener implements View.OnClickListener {
    public final DBManagerActivity activity;

    public DownloadClickListener(DBManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.transferType = "download";
        if (activity.iconDownloadVideo.getVisibility() == View.VISIBLE) {
            activity.showAdWhenLoaded = true;
            activity.loadRewardVideoAd();
        } else {
            activity.downloadFile();
        }
    }
}
