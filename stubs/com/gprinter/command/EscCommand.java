/*
 * Stand-in for the Gprinter SDK's EscCommand (com.gprinter.command, a vendor jar no registry serves): only its
 * ENABLE switch, which LabelCommand.addTear takes.
 */
package com.gprinter.command;

public class EscCommand {
    public enum ENABLE {
        ON("ON");

        final String value;

        ENABLE(String value) {
            this.value = value;
        }
    }
}
