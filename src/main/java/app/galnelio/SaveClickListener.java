/*
 * On click, saves the activity's record through the static saveRecord, then finishes with a
 * result. The save runs before the screen closes.
 */
package app.galnelio;

import android.view.View;

import com.ralrenor.doctortodo.tool.galnelio.GalnelioActivity;

public class SaveClickListener implements View.OnClickListener {

    public final GalnelioActivity activity;

    public SaveClickListener(GalnelioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //保存并返回
        GalnelioActivity.saveRecord(activity);
        activity.finishWithResult();
    }
}
