/*
 * Stand-in for the Xiaomi MiPush client SDK's command result (a vendor cloud service).
 */
package com.xiaomi.mipush.sdk;

import java.util.Collections;
import java.util.List;

/**
 * Holds one command result as given; the argument list has no elements for a null argument,
 * otherwise exactly one.
 */
public class MiPushCommandMessage {
    private final String command;
    private final long resultCode;
    private final String reason;
    private final List<String> commandArguments;

    MiPushCommandMessage(String command, long resultCode, String reason, String argument) {
        this.command = command;
        this.resultCode = resultCode;
        this.reason = reason;
        this.commandArguments = argument == null ? Collections.emptyList() : Collections.singletonList(argument);
    }

    public String getCommand() {
        return command;
    }

    public long getResultCode() {
        return resultCode;
    }

    public String getReason() {
        return reason;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }
}
