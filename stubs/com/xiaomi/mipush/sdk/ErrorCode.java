/*
 * Stand-in for the Xiaomi MiPush client SDK's result codes (a vendor cloud service).
 */
package com.xiaomi.mipush.sdk;

public class ErrorCode {
    public static final int SUCCESS = 0;
}
