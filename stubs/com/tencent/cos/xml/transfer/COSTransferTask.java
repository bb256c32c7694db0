// Stand-in for the Tencent COS SDK (com.qcloud.cos:cos-android, not served): one transfer, a copy
// between a local file or Uri and a bucket folder, on its own thread, with progress, state and result
// callbacks, and cancel.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class COSTransferTask {
    public final CosXmlRequest request;
    volatile TransferState state = TransferState.WAITING;
    volatile boolean canceled;
    volatile TransferStateListener stateListener;
    volatile CosXmlProgressListener progressListener;
    volatile CosXmlResultListener resultListener;

    COSTransferTask(CosXmlRequest request) {
        this.request = request;
    }

    /**
     * The copy starts once the caller's main-thread message is done, so the listeners it sets
     * right after receiving the task are in place.
     */
    void start() {
        // Each task gets a new thread here, while the Tencent COS SDK runs transfers on its own
        // shared executors.
        new Handler(Looper.getMainLooper()).post(() -> new Thread(this::run, "cos-transfer").start());
    }

    abstract InputStream openSource() throws IOException, CosXmlServiceException;

    abstract long sourceLength() throws IOException;

    abstract File target();

    public void setTransferStateListener(TransferStateListener listener) {
        stateListener = listener;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
    }

    public TransferState getTaskState() {
        return state;
    }

    /** Stops the copy and drops what was written; no result is reported after it. */
    public void cancel() {
        canceled = true;
        setState(TransferState.CANCELED);
    }

    void setState(TransferState newState) {
        state = newState;
        if (stateListener != null) {
            stateListener.onStateChanged(newState);
        }
    }

    void started() {
    }

    void run() {
        if (canceled) {
            return;
        }
        setState(TransferState.IN_PROGRESS);
        started();
        File target = target();
        File part = new File(target.getPath() + ".part");
        long done = 0;
        try {
            target.getParentFile().mkdirs();
            try (InputStream in = openSource(); OutputStream out = new FileOutputStream(part)) {
                long total = sourceLength();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (canceled) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (progressListener != null) {
                        progressListener.onProgress(done, total);
                    }
                }
            }
            if (canceled) {
                part.delete();
                return;
            }
            target.delete();
            if (!part.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
        } catch (IOException e) {
            part.delete();
            fail(new CosXmlClientException(e.getMessage(), e), null);
            return;
        } catch (CosXmlServiceException e) {
            part.delete();
            fail(null, e);
            return;
        }
        setState(TransferState.COMPLETED);
        if (resultListener != null) {
            resultListener.onSuccess(request, new CosXmlResult(request.key, done));
        }
    }

    void fail(CosXmlClientException clientException, CosXmlServiceException serviceException) {
        setState(TransferState.FAILED);
        if (resultListener != null) {
            resultListener.onFail(request, clientException, serviceException);
        }
    }
}
