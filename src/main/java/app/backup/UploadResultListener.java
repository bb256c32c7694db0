/*
 * Turns the COS upload outcome into empty messages on the activity's handler, so the activity
 * reacts on the handler's thread.
 */
package app.backup;

import com.ralrenor.doctortodo.mainmenu.backup.DBManagerActivity;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

/** Hands the cloud upload's end to the activity's handler: 1 success, 0 failure. */
public class UploadResultListener implements CosXmlResultListener {
    public final DBManagerActivity activity;

    public UploadResultListener(DBManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CosXmlRequest request, CosXmlResult result) {
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
        // Either exception may be null, since a failure comes from the client side or the service
        // side; each one present is printed.
        if (clientException != null) {
            clientException.printStackTrace();
        }
        if (serviceException != null) {
            serviceException.printStackTrace();
        }
        // This message is sent whatever the cause, so the activity learns that the upload ended
        // even when both exceptions are null.
        activity.handler.sendEmptyMessage(0);
    }
}
