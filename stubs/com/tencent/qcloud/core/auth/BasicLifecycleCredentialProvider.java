/*
 * Stand-in for Tencent qcloud-core's BasicLifecycleCredentialProvider: keeps the credentials that
 * fetchNewCredentials() hands out and fetches again once they are no longer valid.
 */
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

public abstract class BasicLifecycleCredentialProvider {
    private QCloudLifecycleCredentials credentials;

    protected abstract QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException;

    public synchronized QCloudLifecycleCredentials getCredentials() throws QCloudClientException {
        if (credentials == null || !credentials.isValid()) {
            credentials = fetchNewCredentials();
        }
        if (credentials == null || !credentials.isValid()) {
            throw new QCloudClientException("the temporary credentials have expired");
        }
        return credentials;
    }
}
