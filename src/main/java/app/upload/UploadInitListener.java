/*
 * Receives the callback that a COS multipart upload has been set up and writes the request's
 * object key and the new upload id to the debug log under the DBManagerActivity tag.
 */
package app.upload;

import android.util.Log;

import com.ralrenor.doctortodo.mainmenu.backup.DBManagerActivity;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;

/** Logs the id of a cloud upload once it has started. */
public class UploadInitListener implements COSXMLUploadTask.InitMultipleUploadListener {
    public final DBManagerActivity activity;

    public UploadInitListener(DBManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CosXmlRequest request, String uploadId) {
        Log.d("DBManagerActivity", "upload init: key:" + request.key + ", uploadId:" + uploadId);
    }
}
