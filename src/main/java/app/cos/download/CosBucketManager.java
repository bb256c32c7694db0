/*
 * Starts one object download at a time through the COS transfer service and keeps the running task
 * in downloadTask, so later calls do nothing until that field is cleared. The caller's state and
 * progress listeners are set straight on the task. The caller's result listener is wrapped so that
 * the field is cleared before the caller hears of success or of a failure. A failure that arrives
 * while the task is paused keeps the task stored and is not passed on.
 */
package app.cos.download;

import android.util.Log;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.GetObjectRequest;
import com.tencent.cos.xml.transfer.COSDownloadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferService;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

public class CosBucketManager {
    public CosXmlService cosXmlService = null;
    public QCloudCredentialProvider credentialProvider;
    public String bucket;
    public COSDownloadTask downloadTask;

    public void download(final String remoteKey,
                         String savePathDir,
                         String filename,
                         TransferStateListener transferStateListener,
                         CosXmlProgressListener progressListener,
                         final CosXmlResultListener resultListener) {
        // A non-null downloadTask means a download is still running or paused, so the call returns
        // without starting anything or calling any listener.
        if (downloadTask == null) {
            TransferConfig transferConfig = new TransferConfig.Builder().build();
            // cosXmlService and bucket must be set before the first call; each new download builds
            // its own TransferService from them.
            TransferService transferService = new TransferService(cosXmlService, transferConfig);
            Log.d("CosBaseManager", "download: remoteKey:" + remoteKey + ", savePathDir:" + savePathDir + ", filename: " + filename);

            // The object under remoteKey in the configured bucket is written into savePathDir
            // under the given filename.
            GetObjectRequest getObjectRequest = new GetObjectRequest(bucket, remoteKey, savePathDir, filename);
            downloadTask = transferService.download(getObjectRequest);

            downloadTask.setTransferStateListener(transferStateListener);
            downloadTask.setCosXmlProgressListener(progressListener);


            // The wrapper lets this class release the single task slot before the caller's own
            // result callbacks run.
            downloadTask.setCosXmlResultListener(new CosXmlResultListener() {
                @Override
                public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                    // Clearing the slot first means the caller's onSuccess can start the next
                    // download at once.
                    downloadTask = null;
                    resultListener.onSuccess(request, result);
                }

                @Override
                public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                    // A failure seen in the PAUSED state leaves the task stored in the public
                    // field and stays hidden from the caller, so pausing is not reported as an
                    // error. Any other failure frees the slot and is forwarded.
                    if (downloadTask.getTaskState() != TransferState.PAUSED) {
                        downloadTask = null;
                        resultListener.onFail(request, clientException, serviceException);
                    }
                    // Stack traces are printed for every failure, whether paused or not.
                    if (clientException != null) {
                        clientException.printStackTrace();
                    }
                    if (serviceException != null) {
                        serviceException.printStackTrace();
                    }
                }
            });
        }
    }
}
