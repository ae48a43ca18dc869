/*
 * Stand-in for Tencent qcloud-core's QCloudClientException (the COS SDK is not served): a client-side failure.
 */
package com.tencent.qcloud.core.common;

public class QCloudClientException extends Exception {
    public QCloudClientException(String message) {
        super(message);
    }
}
