package net.sf.fenromex.core.gsm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;

/**
 * A PDU that carries a destination address: an SMS-SUBMIT as a modem takes it in PDU mode.
 */
public class PduSubmit extends Pdu {

    private String destinationAddress;

    void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public String getDestinationAddress() {
        return this.destinationAddress;
    }

    /**
     * Splits the text into 7-bit parts; when there are several, each gets a concatenation header
     * with the reference, the number of parts and its own number from 1.
     */
    public static List<PduSubmit> create(String destinationAddress, String text, int reference) throws Pdu.EncodingException {
        int[] splitPos = UserData.Text7Bit.getSplitPos(text);
        List<PduSubmit> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < splitPos.length; i++) {
            PduSubmit part = new PduSubmit();
            part.setDestinationAddress(destinationAddress);
            part.userData = new UserData.Text7Bit();
            part.userData.setText(text.substring(start, splitPos[i]));
            if (splitPos.length > 1) {
                part.userDataHeader = new byte[]{5, 0, 3, (byte) reference, (byte) splitPos.length, (byte) (i + 1)};
            }
            start = splitPos[i];
            parts.add(part);
        }
        return parts;
    }

    /**
     * The PDU in hex as AT+CMGS takes it, led by 00 for the service centre stored in the modem.
     */
    public String encode() {
        int udhSize = this.userDataHeader.length;
        boolean international = this.destinationAddress.startsWith("+");
        String digits = international ? this.destinationAddress.substring(1) : this.destinationAddress;
        StringBuilder sb = new StringBuilder("00");
        sb.append(udhSize > 0 ? "41" : "01").append("00");
        sb.append(UserData.formatOctet(digits.length())).append(international ? "91" : "81");
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < padded.length(); i += 2) {
            sb.append(padded.charAt(i + 1)).append(padded.charAt(i));
        }
        sb.append("0000").append(UserData.formatOctet(this.userData.getUserDataLength(udhSize)));
        for (byte octet : this.userDataHeader) {
            sb.append(UserData.formatOctet(octet));
        }
        return sb.append(this.userData.encodePduData(udhSize)).toString();
    }

    /**
     * Reads an SMS-SUBMIT in hex, as AT+CMGR gives a stored one.
     */
    public static PduSubmit decode(String pdu) {
        byte[] octets = HexFormat.of().parseHex(pdu);
        // Skips the service centre; then the first octet, the message reference, and the address.
        int pos = (octets[0] & 0xFF) + 1;
        int firstOctet = octets[pos] & 0xFF;
        int digits = octets[pos + 2] & 0xFF;
        StringBuilder address = new StringBuilder((octets[pos + 3] & 0xFF) == 0x91 ? "+" : "");
        int length = address.length() + digits;
        pos += 4;
        for (int end = pos + (digits + 1) / 2; pos < end; pos++) {
            address.append(Character.forDigit(octets[pos] & 0x0F, 16)).append(Character.forDigit((octets[pos] >> 4) & 0x0F, 16));
        }
        address.setLength(length);
        PduSubmit result = new PduSubmit();
        result.setDestinationAddress(address.toString());
        // The DCS follows the PID.
        int dcs = octets[pos + 1] & 0xFF;
        pos += 2;
        // The validity period format: none, relative in one octet, or seven octets otherwise.
        int validityPeriodFormat = (firstOctet >> 3) & 0x03;
        pos += validityPeriodFormat == 0 ? 0 : validityPeriodFormat == 2 ? 1 : 7;
        int udl = octets[pos++] & 0xFF;
        result.userData = switch ((dcs >> 2) & 0x03) {
            case 1 -> new UserData.Data8Bit();
            case 2 -> new UserData.Text16Bit();
            default -> new UserData.Text7Bit();
        };
        int udhSize = (firstOctet & 0x40) != 0 ? (octets[pos] & 0xFF) + 1 : 0;
        result.userDataHeader = Arrays.copyOfRange(octets, pos, pos + udhSize);
        result.userData.decodePduData(Arrays.copyOfRange(octets, pos + udhSize, octets.length), udl, udhSize);
        return result;
    }
}
