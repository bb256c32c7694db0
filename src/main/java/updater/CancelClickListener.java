package updater;

import android.view.View;

import com.ralrenor.doctortodo.mainmenu.about.NewVersionDownloadActivity;

/** The cancel/back button of the download screen: stops a running download and leaves. */
public class CancelClickListener implements View.OnClickListener {
    public final NewVersionDownloadActivity activity;

    public CancelClickListener(NewVersionDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelAndExit();
    }
}
