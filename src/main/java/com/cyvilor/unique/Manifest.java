package com.cyvilor.unique;

/**
 * Full permission names for push, each prefixed with the application id com.cyvilor.unique.
 */
public final class Manifest {
    public final static class permission {
        public static final String PUSH_PROVIDER = "com.cyvilor.unique.permission.PUSH_PROVIDER";
        public static final String MIPUSH_RECEIVE = "com.cyvilor.unique.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.cyvilor.unique.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_WRITE_PROVIDER = "com.cyvilor.unique.permission.PUSH_WRITE_PROVIDER";
    }
}
