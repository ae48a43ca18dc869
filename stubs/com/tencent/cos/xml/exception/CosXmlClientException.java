/*
 * Stand-in for the Tencent COS SDK's CosXmlClientException: a failure on the client side (credentials, local file).
 */
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public CosXmlClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
