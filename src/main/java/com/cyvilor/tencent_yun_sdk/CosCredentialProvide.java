/*
 * Hands the Tencent Cloud SDK one fixed set of temporary COS session credentials. The constructor
 * stores the secret id, key, session token and validity window, and fetchNewCredentials wraps
 * those same stored values each time the SDK asks for credentials.
 */
package com.cyvilor.tencent_yun_sdk;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

public class CosCredentialProvide extends BasicLifecycleCredentialProvider {
    private String tmpSecretId;
    private String tmpSecretKey;
    private String sessionToken;
    private long expiredTime;
    private long beginTime;


    public CosCredentialProvide(String tmpSecretId, String tmpSecretKey, String sessionToken, long expiredTime, long beginTime) {
        this.tmpSecretId = tmpSecretId;
        this.tmpSecretKey = tmpSecretKey;
        this.sessionToken = sessionToken;
        this.expiredTime = expiredTime;
        this.beginTime = beginTime;
    }

    @Override
    protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
        // SessionQCloudCredentials takes the begin time before the expiry time, which is the
        // reverse of this class's constructor order, so the two are swapped here.
        return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken, beginTime, expiredTime);
    }
}
