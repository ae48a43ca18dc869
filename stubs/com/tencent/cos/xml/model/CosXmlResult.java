/*
 * Stand-in for the Tencent COS SDK's CosXmlResult.
 */
package com.tencent.cos.xml.model;

public abstract class CosXmlResult {
    public String accessUrl;

    public String printResult() {
        return accessUrl;
    }
}
