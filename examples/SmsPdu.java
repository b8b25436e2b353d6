import net.sf.fenromex.core.gsm.Pdu;
import net.sf.fenromex.core.gsm.PduSubmit;

/**
 * Prints, for each part of an SMS to the given number, the AT+CMGS command and the PDU to send,
 * and the destination and text that decode reads back from the PDU.
 */
public class SmsPdu {

    public static void main(String[] args) {
        try {
            // args[0] is the destination and args[1] the text; with fewer arguments this throws an
            // ArrayIndexOutOfBoundsException that is not caught.
            for (PduSubmit part : PduSubmit.create(args[0], args[1], 1)) {
                String pdu = part.encode();
                // AT+CMGS counts the octets after the one-octet service centre field.
                System.out.println("AT+CMGS=" + (pdu.length() / 2 - 1));
                System.out.println(pdu);
                // Decoding the PDU just encoded shows the round trip.
                PduSubmit read = PduSubmit.decode(pdu);
                System.out.println(read.getDestinationAddress() + ": " + read.getText());
            }
        } catch (Pdu.EncodingException ex) {
            System.out.println(ex.getMessage());
        }
    }
}
