/*
 * Stand-in for Tencent qcloud-core's SessionQCloudCredentials: temporary (STS) keys with their window in Unix
 * seconds. The stand-in store signs nothing, so only the end of the window is kept.
 */
package com.tencent.qcloud.core.auth;

public class SessionQCloudCredentials implements QCloudLifecycleCredentials {
    private final long expiredTime;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long beginTime, long expiredTime) {
        this.expiredTime = expiredTime;
    }

    @Override
    public boolean isValid() {
        return System.currentTimeMillis() / 1000 < expiredTime;
    }
}
