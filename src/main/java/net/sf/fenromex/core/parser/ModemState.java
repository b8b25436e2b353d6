/*
 * Names the command, online-command and online-data states of a modem.
 */
package net.sf.fenromex.core.parser;

public enum ModemState {

    COMMAND_STATE,
    ONLINE_COMMAND_STATE,
    ONLINE_DATA_STATE
}
