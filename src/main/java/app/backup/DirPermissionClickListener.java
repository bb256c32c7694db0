/*
 * Launches the system folder picker with read, write and persistable grant flags. The chosen tree
 * comes back under the activity's open-tree request code.
 */
package app.backup;

import android.content.Intent;
import android.view.View;

import com.ralrenor.doctortodo.mainmenu.backup.DBManagerActivity;

/** Asks the user for the backup folder; the grant comes back to the activity's onActivityResult. */
public class DirPermissionClickListener implements View.OnClickListener {
    public final DBManagerActivity activity;

    public DirPermissionClickListener(DBManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        // These flags ask for access that can be kept past this session;
        // ReleasePermissionClickListener later releases the same read and write pair.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        activity.startActivityForResult(intent, DBManagerActivity.CODE_ACTION_OPEN_DOCUMENT_TREE);
    }
}
