package app.backup;

import android.view.View;

import com.ralrenor.doctortodo.mainmenu.backup.DBManagerActivity;

/**
 * The cloud upload button. While the video icon shows, the reward video plays first (its callbacks
 * read transferType); once it is gone, the upload file picker opens.
 */
public class UploadClickListener implements View.OnClickListener {
    public final DBManagerActivity activity;

    public UploadClickListener(DBManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.transferType = "upload";
        if (activity.iconUploadVideo.getVisibility() == View.VISIBLE) {
            activity.showAdWhenLoaded = true;
            activity.loadRewardVideoAd();
        } else {
            activity.openUploadFilePicker();
        }
    }
}
