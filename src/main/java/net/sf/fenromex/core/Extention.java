package net.sf.fenromex.core;

/**
 * An extension of a modem's features, bound to the modem it works through.
 */
public interface Extention {

    Modem getModem();

    /**
     * Binds this extension to the modem its features work through.
     */
    void setModem(Modem modem);
}
