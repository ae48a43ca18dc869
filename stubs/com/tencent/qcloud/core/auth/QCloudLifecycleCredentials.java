/*
 * Stand-in for Tencent qcloud-core's QCloudLifecycleCredentials: credentials valid for a time window.
 */
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
    /** Whether the window (Unix seconds) is still open now. */
    boolean isValid();
}
