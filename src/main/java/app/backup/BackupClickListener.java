/*
 * Starts the system create-document picker for a zip file with a time-stamped suggested name. The
 * chosen location comes back to the activity under its create-file request code.
 */
package app.backup;

import android.content.Intent;
import android.view.View;

import com.ralrenor.doctortodo.mainmenu.backup.DBManagerActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Asks where to create the backup file; the activity then runs the backup into it. */
public class BackupClickListener implements View.OnClickListener {
    public final DBManagerActivity activity;

    public BackupClickListener(DBManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/zip");
        // The time is local and to the second, so two backups a minute apart get different
        // suggested names; the user can still change the name in the picker.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        intent.putExtra(Intent.EXTRA_TITLE, "backup_" + time + ".zip");
        activity.startActivityForResult(intent, DBManagerActivity.CODE_ACTION_CREATE_DOCUMENT_FILE);
    }
}
