/*
 * Opens NewVersionDownloadActivity and hands it the version code, the version name and the APK url
 * held by the update screen.
 */
package updater;

import android.content.Intent;
import android.view.View;

import com.ralrenor.doctortodo.mainmenu.about.NewVersionDownloadActivity;
import com.ralrenor.doctortodo.mainmenu.about.VersionUpdateActivity;

/** The update button: opens the download screen of the new version. */
public class UpdateClickListener implements View.OnClickListener {
    public final VersionUpdateActivity activity;

    public UpdateClickListener(VersionUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, NewVersionDownloadActivity.class);
        // These extra names are the keys the download screen must read the values back by.
        intent.putExtra("versionCode", activity.versionCode);
        intent.putExtra("versionName", activity.versionName);
        intent.putExtra("apkUrl", activity.apkUrl);
        activity.startActivity(intent);
    }
}
