/*
 * Checks PduSubmit end to end: create splits a text into parts, encode turns each part into a hex
 * PDU, and decode reads a PDU back. Most tests compare the decoded text with the input, so any
 * loss in the 7-bit packing, the escapes or the fill bits shows up as a mismatch.
 */
package net.sf.fenromex.core.gsm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import org.junit.jupiter.api.Test;

class PduSubmitTest {

    @Test
    void encodesAKnownMessage() throws Pdu.EncodingException {
        List<PduSubmit> parts = PduSubmit.create("+491701234567", "hellohello", 7);
        assertEquals(1, parts.size());
        assertEquals("0001000C9194711032547600000AE8329BFD4697D9EC37", parts.get(0).encode());
    }

    @Test
    void splitsALongTextIntoPartsWithHeaders() throws Pdu.EncodingException {
        // The escaped character would not fit in the first part's last septet, so it opens the second.
        String first = "a".repeat(152);
        String second = "€" + "b".repeat(50);
        List<PduSubmit> parts = PduSubmit.create("+491701234567", first + second, 7);
        assertEquals(2, parts.size());
        String pdu1 = parts.get(0).encode();
        String pdu2 = parts.get(1).encode();
        // Each part counts 7 header septets before its text. 0x9F is 159, which is 7 plus the 152
        // 'a's, and 0x3B is 59, which is 7 plus 2 for the escaped € plus the 50 'b's. The two
        // headers differ only in their last octet, the part number.
        assertTrue(pdu1.startsWith("0041000C91947110325476" + "0000" + "9F" + "050003070201"), pdu1);
        assertTrue(pdu2.startsWith("0041000C91947110325476" + "0000" + "3B" + "050003070202"), pdu2);
        assertEquals(first, PduSubmit.decode(pdu1).getText());
        assertEquals(second, PduSubmit.decode(pdu2).getText());
        assertEquals("+491701234567", PduSubmit.decode(pdu2).getDestinationAddress());
    }

    @Test
    void escapedCharactersComeBackUnchanged() throws Pdu.EncodingException {
        // €abcde is 7 septets, so its last octet holds 7 fill bits that must not become an '@'.
        String pdu = PduSubmit.create("017012345", "€abcde", 1).get(0).encode();
        assertTrue(pdu.endsWith("079B72583C269701"), pdu);
        for (String text : new String[]{"€abcde", "{[x]}|~^\\ \f€", "a€"}) {
            // The texts put escaped characters at the start, middle and end, next to a space and a
            // form feed, and each must come back from encode and decode as the same string.
            PduSubmit read = PduSubmit.decode(PduSubmit.create("017012345", text, 1).get(0).encode());
            assertEquals("017012345", read.getDestinationAddress());
            assertEquals(Pdu.Encoding.TEXT_7BIT, read.getEncoding());
            assertEquals(text, read.getText());
        }
    }

    @Test
    void rejectsACharacterOutsideTheAlphabet() {
        Pdu.EncodingException ex = assertThrows(Pdu.EncodingException.class,
                () -> PduSubmit.create("+491701234567", "naïve", 1));
        assertEquals("Cant encode char ï", ex.getMessage());
    }

    @Test
    void decodesAPduWithARelativeValidityPeriod() {
        // This PDU is written by hand rather than made by create, so it tests decode on input that
        // the encoder did not produce.
        PduSubmit read = PduSubmit.decode("0011000B916407281553F80000AA0AE8329BFD4697D9EC37");
        assertEquals("+46708251358", read.getDestinationAddress());
        assertEquals("hellohello", read.getText());
    }
}
