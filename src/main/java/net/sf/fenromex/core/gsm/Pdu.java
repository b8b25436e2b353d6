package net.sf.fenromex.core.gsm;

/**
 * An SMS PDU: its user data and the user data header before it.
 */
public abstract class Pdu {

    /**
     * The alphabet of the user data, as the data coding scheme names it.
     */
    public enum Encoding {
        DATA_8BIT,
        TEXT_7BIT,
        TEXT_16BIT
    }

    /**
     * Thrown when a text holds a character the encoding can't hold.
     */
    public static class EncodingException extends Exception {

        public EncodingException(String message) {
            super(message);
        }
    }

    UserData userData;
    /**
     * Starts empty, so a PDU without a header holds a zero-length array, not null.
     */
    byte[] userDataHeader = new byte[0];

    public Encoding getEncoding() {
        // Throws NullPointerException while userData is unset.
        return this.userData.getEncoding();
    }

    public String getText() {
        return this.userData.getText();
    }
}
