package app.backup;

import android.content.Intent;
import android.view.View;

import com.ralrenor.doctortodo.mainmenu.backup.DBManagerActivity;

/** The restore button: asks for the backup file; the activity then asks to confirm the restore. */
public class RestoreClickListener implements View.OnClickListener {
    public final DBManagerActivity activity;

    public RestoreClickListener(DBManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(intent, DBManagerActivity.CODE_ACTION_OPEN_DOCUMENT_FILE);
    }
}
