/*
 * Stand-in for the HMS Core API exception (a vendor cloud service).
 */
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
