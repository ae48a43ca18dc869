/*
 * Supplies Tencent Cloud COS with a temporary session credential built from values passed in at
 * construction, not fetched from a server.
 */
package com.cyvilor.weex.utils;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

/**
 * 使用外部传入的临时密钥提供COS凭证
 */
public class CosCredentialProvide extends BasicLifecycleCredentialProvider {

    private String tmpSecretId;   // 临时密钥secretId
    private String tmpSecretKey;  // 临时密钥secretKey
    private String sessionToken;  // 临时密钥sessionToken
    private long expiredTime;     // 过期时间
    private long beginTime;       // 开始时间

    public CosCredentialProvide(String tmpSecretId, String tmpSecretKey, String sessionToken,
                                long expiredTime, long beginTime) {
        this.tmpSecretId = tmpSecretId;
        this.tmpSecretKey = tmpSecretKey;
        this.sessionToken = sessionToken;
        this.expiredTime = expiredTime;
        this.beginTime = beginTime;
    }

    /**
     * Builds a new credential object from the same stored values each time the base provider asks
     * for one. The constructor takes expiredTime before beginTime, but SessionQCloudCredentials
     * receives beginTime first, so these two arguments must not be swapped.
     */
    @Override
    protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
        //设置密钥有效期
        return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken, beginTime, expiredTime);
    }
}
