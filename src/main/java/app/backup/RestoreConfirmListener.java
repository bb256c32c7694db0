package app.backup;

import android.content.DialogInterface;

import com.ralrenor.doctortodo.mainmenu.backup.DBManagerActivity;

import app.database.DatabaseBackupTask;

/** Restores the data from the backup file the activity holds in fileUri. */
public class RestoreConfirmListener implements DialogInterface.OnClickListener {
    public final DBManagerActivity activity;

    public RestoreConfirmListener(DBManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new DatabaseBackupTask(activity, activity.fileUri).execute("restoreDatabase");
    }
}
