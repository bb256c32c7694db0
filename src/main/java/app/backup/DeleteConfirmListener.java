/*
 * Runs when the confirm dialog's button is pressed. It deletes each held Uri through the
 * activity's content resolver, then reports the number that succeeded in a short toast.
 */
package app.backup;

import android.content.DialogInterface;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.widget.Toast;

import com.ralrenor.doctortodo.mainmenu.backup.DBManagerActivity;

import java.util.ArrayList;

/** Deletes the chosen backup files and tells how many went. */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final DBManagerActivity activity;
    public final ArrayList<Uri> uriList;

    public DeleteConfirmListener(DBManagerActivity activity, ArrayList<Uri> uriList) {
        this.activity = activity;
        this.uriList = uriList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int deleted = 0;
        for (Uri uri : uriList) {
            // A document that returns false or throws is only left out of the count, so the loop
            // still reaches every Uri.
            try {
                if (DocumentsContract.deleteDocument(activity.getContentResolver(), uri)) {
                    deleted++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With three Uris and one failure, the count shown is 2.
        Toast.makeText(activity, String.format("已删除%d个备份文件", deleted), Toast.LENGTH_SHORT).show();
    }
}
