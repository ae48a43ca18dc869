/*
 * Stand-in for the Tencent COS SDK's TransferManager: starts uploads on a worker thread.
 */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TransferManager {
    private static final ExecutorService WORKER = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "cos-upload");
        thread.setDaemon(true);
        return thread;
    });
    private final CosXmlService service;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
    }

    /**
     * This stub ignores uploadId; the COS SDK uses a non-null one to resume an earlier multipart
     * upload.
     */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask(bucket, cosPath);
        WORKER.execute(() -> task.run(service, srcPath));
        return task;
    }
}
