package app.backup;

import android.content.Intent;
import android.view.View;

import com.ralrenor.doctortodo.mainmenu.backup.DBManagerActivity;

/** Asks for the backup files to delete, several at once; the activity then asks to confirm. */
public class DeleteFileClickListener implements View.OnClickListener {
    public final DBManagerActivity activity;

    public DeleteFileClickListener(DBManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        activity.startActivityForResult(intent, DBManagerActivity.CODE_ACTION_OPEN_DELETE_DOCUMENT_FILE);
    }
}
