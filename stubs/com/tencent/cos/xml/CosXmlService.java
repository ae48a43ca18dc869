/*
 * Stand-in for the Tencent COS SDK's CosXmlService (the cloud service can't be had here): a local object store,
 * the folder files/cos/<bucket>/<key> of the app, reached with the credentials of the given provider.
 */
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CosXmlService {
    private final File storeDir;
    private final CosXmlServiceConfig config;
    private final BasicLifecycleCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
        this.storeDir = new File(context.getApplicationContext().getFilesDir(), "cos");
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    /** Puts the file as object bucket/key; returns its URL. */
    public String putObject(String bucket, String key, String srcPath) throws CosXmlClientException {
        try {
            credentialProvider.getCredentials();
        } catch (QCloudClientException e) {
            throw new CosXmlClientException(e.getMessage(), e);
        }
        File src = new File(srcPath);
        File object = new File(new File(storeDir, bucket), key);
        try {
            object.getParentFile().mkdirs();
            Files.copy(src.toPath(), object.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new CosXmlClientException("cannot read " + srcPath, e);
        }
        return (config.https ? "https://" : "http://") + bucket + ".cos." + config.region + ".myqcloud.com/" + key;
    }
}
