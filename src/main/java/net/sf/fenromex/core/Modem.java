package net.sf.fenromex.core;

/**
 * A modem that extensions work through.
 */
public class Modem {
}
