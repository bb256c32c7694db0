/*
 * Forgets the backup folder on click. It reads the saved tree Uri from the DirPermission
 * preferences and releases its read and write grant if one is stored. It then removes the key,
 * clears the info text and refreshes the activity's buttons.
 */
package app.backup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.ralrenor.doctortodo.mainmenu.backup.DBManagerActivity;

/** Gives the backup folder's grant back and forgets the folder. */
public class ReleasePermissionClickListener implements View.OnClickListener {
    public final DBManagerActivity activity;

    public ReleasePermissionClickListener(DBManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences sp = activity.getSharedPreferences("DirPermission", Context.MODE_PRIVATE);
        String uriTree = sp.getString("uriTree", "");
        // An empty value means no folder was saved, so only the entry removal and UI reset follow.
        if (!TextUtils.isEmpty(uriTree)) {
            // As in onCreate, a grant that is already gone counts as released.
            try {
                activity.getContentResolver().releasePersistableUriPermission(Uri.parse(uriTree),
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        // The key is removed even when the release threw, so the folder is forgotten either way.
        sp.edit().remove("uriTree").apply();
        activity.tvInfo.setText("");
        activity.refreshButtonState();
    }
}
