// Stand-in for iFlytek MSC's com.iflytek.cloud.ErrorCode: the result codes the project reads.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** the speech engine could not be started */
    public static final int ERROR_ENGINE_INIT_FAIL = 20021;
    /** the text could not be handed to the speech engine */
    public static final int ERROR_ENGINE_CALL_FAIL = 20022;
}
