/*
 * Stand-in for the Tencent COS SDK's COSXMLUploadTask: one upload to the stand-in store. Its outcome reaches the
 * listener on the worker thread, or on the thread that sets the listener when the upload has already ended.
 */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

/**
 * Makes one put through the service in run and passes its outcome to the listener just once: the
 * delivered flag lets only the first of run and setCosXmlResultListener that finds both a listener
 * and an outcome call it, and onFail always gets null as its third argument.
 */
public class COSXMLUploadTask {
    private final CosXmlRequest request;
    private CosXmlResultListener listener;
    private COSXMLUploadTaskResult result;
    private CosXmlClientException failure;
    private boolean delivered;

    COSXMLUploadTask(String bucket, String cosPath) {
        request = new CosXmlRequest(bucket, cosPath);
    }

    void run(CosXmlService service, String srcPath) {
        try {
            COSXMLUploadTaskResult done = new COSXMLUploadTaskResult();
            done.accessUrl = service.putObject(request.bucket, request.cosPath, srcPath);
            synchronized (this) {
                result = done;
            }
        } catch (CosXmlClientException e) {
            synchronized (this) {
                failure = e;
            }
        }
        deliver();
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        synchronized (this) {
            this.listener = listener;
        }
        deliver();
    }

    private void deliver() {
        CosXmlResultListener target;
        synchronized (this) {
            if (delivered || listener == null || (result == null && failure == null)) {
                return;
            }
            delivered = true;
            target = listener;
        }
        if (result != null) {
            target.onSuccess(request, result);
        } else {
            target.onFail(request, failure, null);
        }
    }

    public static class COSXMLUploadTaskResult extends CosXmlResult {
    }
}
