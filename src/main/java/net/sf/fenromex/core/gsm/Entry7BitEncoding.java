package net.sf.fenromex.core.gsm;

import java.util.HashMap;
import java.util.Map;

/**
 * A character of the GSM 03.38 7-bit alphabet and its code; a character of the extension table
 * has the 0x1b escape in the high byte of its pdu.
 */
class Entry7BitEncoding {

    /**
     * The default alphabet, indexed by code; 0x1b is the escape and stands for no character.
     */
    private static final String DEFAULT_ALPHABET = "@£$¥èéùìòÇ\nØø\rÅåΔ_ΦΓΛΩΠΨΣΘΞ\u001bÆæßÉ"
            + " !\"#¤%&'()*+,-./0123456789:;<=>?"
            + "¡ABCDEFGHIJKLMNOPQRSTUVWXYZÄÖÑÜ§"
            + "¿abcdefghijklmnopqrstuvwxyzäöñüà";
    private static final String EXTENSION_CHARS = "\f^{}\\[~]|€";
    private static final int[] EXTENSION_CODES = {0x0a, 0x14, 0x28, 0x29, 0x2f, 0x3c, 0x3d, 0x3e, 0x40, 0x65};
    private static final Map<Character, Entry7BitEncoding> BY_CHAR = new HashMap<>();
    private static final Map<Integer, Entry7BitEncoding> BY_PDU = new HashMap<>();

    static {
        for (int code = 0; code < DEFAULT_ALPHABET.length(); code++) {
            // Skipping 0x1b keeps the escape out of both maps, so decoding never yields it as a
            // character.
            if (code != 0x1b) {
                add(DEFAULT_ALPHABET.charAt(code), code);
            }
        }
        for (int i = 0; i < EXTENSION_CODES.length; i++) {
            // Extension codes carry the escape in the high byte, so € becomes 0x1b65 and never
            // collides with a default code of 0x00 to 0x7f.
            add(EXTENSION_CHARS.charAt(i), 0x1b00 | EXTENSION_CODES[i]);
        }
    }

    final char c;
    final int pdu;

    private Entry7BitEncoding(char c, int pdu) {
        this.c = c;
        this.pdu = pdu;
    }

    private static void add(char c, int pdu) {
        Entry7BitEncoding entry = new Entry7BitEncoding(c, pdu);
        BY_CHAR.put(c, entry);
        BY_PDU.put(pdu, entry);
    }

    /**
     * Returns null for a character outside the alphabet.
     */
    static Entry7BitEncoding findByChar(char c) {
        return BY_CHAR.get(c);
    }

    /**
     * Returns null for a code with no character, including a bare 0x1b.
     */
    static Entry7BitEncoding findByPdu(int pdu) {
        return BY_PDU.get(pdu);
    }

    boolean isEscaped() {
        // True only for extension entries, which take two septets in the user data.
        return (this.pdu & 0xff00) == 0x1b00;
    }
}
