/*
 * Voice counterpart of the Extention interface, with the modem getter and setter that the
 * interface requires and no fields of its own.
 */
package net.sf.fenromex.core.voice;

import net.sf.fenromex.core.Extention;
import net.sf.fenromex.core.Modem;

public class VoiceExtention implements Extention {

    @Override
    public Modem getModem() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setModem(Modem modem) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
