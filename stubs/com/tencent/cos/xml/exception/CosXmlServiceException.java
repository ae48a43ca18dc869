/*
 * Stand-in for the Tencent COS SDK's CosXmlServiceException: a refusal by the COS service. The local object store
 * of this stand-in refuses nothing, so the SDK's failure path passes null for it, as it does for client failures.
 */
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
}
