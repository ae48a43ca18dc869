package com.cyvilor.utils;

/**
 * 同 com.cyvilor.base.push.PushLog
 */
public class PushLog extends com.cyvilor.base.push.PushLog {
}
