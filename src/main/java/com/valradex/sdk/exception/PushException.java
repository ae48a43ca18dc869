/*
 * Checked exception that carries a push failure message; MqttManager attaches the cause with
 * initCause.
 */
package com.valradex.sdk.exception;

public class PushException extends Exception {
    public PushException(String message) {
        super(message);
    }
}
