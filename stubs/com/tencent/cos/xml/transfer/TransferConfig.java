/*
 * Stand-in for the Tencent COS SDK's TransferConfig (the stand-in store puts every file whole).
 */
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
