/*
 * Writes each state change of the COS upload to the debug log under the DBManagerActivity tag; it
 * changes no UI.
 */
package app.backup;

import android.util.Log;

import com.ralrenor.doctortodo.mainmenu.backup.DBManagerActivity;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;

/** Logs the cloud upload's state changes. */
public class UploadStateListener implements TransferStateListener {
    public final DBManagerActivity activity;

    public UploadStateListener(DBManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(TransferState state) {
        Log.d("DBManagerActivity", "upload onStateChanged: state:" + state);
    }
}
