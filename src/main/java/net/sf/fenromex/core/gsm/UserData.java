/*
 * Holds the user data of an SMS PDU and converts it to and from the hex digits used in PDU mode.
 * Each subclass stands for one data coding. Text7Bit packs GSM 7-bit septets, looking up each
 * character in Entry7BitEncoding, and an escaped character takes two septets. The header size in
 * octets is passed to the length, encode and decode calls because the header fills the front of
 * the user data, and the septets must start at the next septet boundary after it. getSplitPos
 * chooses where a long text is cut so that each part fits beside a concatenation header.
 */
package net.sf.fenromex.core.gsm;

import java.util.Arrays;

abstract class UserData {
    public abstract Pdu.Encoding getEncoding();
    public abstract String getText();
    public abstract void setText(String text);
    /**
     * PduSubmit writes this value as the UDL octet; udhSize is the header length in octets, and
     * the count must include the header.
     */
    public abstract int getUserDataLength(int udhSize);

    public abstract void setBytes(byte[] array);
    public abstract byte[] getBytes();
    /**
     * bytes start right after the header; userDataLength is the UDL read from the PDU, which for
     * 7-bit text still counts the header's septets.
     */
    public abstract void decodePduData(byte[] bytes, int userDataLength, int udhSize);
    public abstract String encodePduData(int udhSize);

    /**
     * Masks with 0xFF so that a negative byte such as (byte) 0xC8 prints as C8, not as a
     * sign-extended value; the result is always two uppercase hex digits.
     */
    public static String formatOctet(int octet) {
        return String.format("%02X", octet & 0xFF);
    }

    static class Data8Bit extends UserData {
        private byte[] data;

        @Override
        public Pdu.Encoding getEncoding() {
            return Pdu.Encoding.DATA_8BIT;
        }

        @Override
        public String getText() {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public void decodePduData(byte[] bytes, int userDataLength, int udhSize) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public void setText(String text) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public int getUserDataLength(int udhSize) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public void setBytes(byte[] array) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public byte[] getBytes() {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public String encodePduData(int udhSize) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }


    /**
     * Keeps the text as a String and works out septets only when asked for a length or an
     * encoding.
     */
    static class Text7Bit extends UserData {

        // Returns the end positions of the chunks; texts up to 160 septets stay in one chunk,
        // longer texts are split into chunks of at most 153 septets.
        static int[] getSplitPos(String messageText) throws Pdu.EncodingException {
            int[] chunks = new int[1];
            int chunksize = 0;
            int septetsize = 0;
            for (int i = 0; i < messageText.length(); i++) {
                Entry7BitEncoding e = Entry7BitEncoding.findByChar(messageText.charAt(i));
                if (e == null) {
                    throw new Pdu.EncodingException("Cant encode char " + messageText.charAt(i));
                } else if (e.isEscaped()) {
                    septetsize += 2;
                    // An escaped character needs two septets, so a chunk already at 152 is closed
                    // first and the escape never lands in a different part from its character; 153
                    // is 160 septets minus the 7 that a 6-octet concatenation header takes.
                    if (chunksize >= 152) {
                        chunks[chunks.length - 1] = i;
                        chunks = Arrays.copyOf(chunks, chunks.length + 1);
                        chunksize = 0;
                    }
                    chunksize += 2;
                } else {
                    septetsize++;
                    // The end index i is exclusive, so character i opens the next chunk.
                    if (chunksize >= 153) {
                        chunks[chunks.length - 1] = i;
                        chunks = Arrays.copyOf(chunks, chunks.length + 1);
                        chunksize = 0;
                    }
                    chunksize++;
                }
            }

            // When the whole text fits in one message, the chunk ends found so far are dropped; an
            // empty text yields {0}, which is one empty part.
            if (septetsize <= 160) {
                return new int[]{messageText.length()};
            }

            // Closes the last chunk at the end of the text; for 200 plain characters, the loop
            // sets chunks[0] = 153 and this step gives {153, 200}.
            if (chunksize > 0) {
                chunks[chunks.length - 1] = messageText.length();
            }
            return chunks;
        }
        private String text;


        @Override
        public Pdu.Encoding getEncoding() {
            return Pdu.Encoding.TEXT_7BIT;
        }

        @Override
        public String getText() {
            return this.text;
        }

        @Override
        public void decodePduData(byte[] bytes, int userDataLength, int udhSize) {
            StringBuilder sb = new StringBuilder(bytes.length * 8/7);

            int buffer = 0, currentChar = 0, septets = 0;
            // A negative bitPos means the first byte opens with fill bits that pad the header to a
            // septet boundary; a 6-octet header gives 48 % 7 = 6, so bitPos becomes -1 and the
            // first byte is shifted right by one bit.
            int bitPos = (udhSize * 8) % 7;
            // The UDL also counts the header's septets; with udhSize 6 this subtracts 7, so a UDL
            // of 160 leaves 153 text septets.
            int expectedSeptets = userDataLength - calcBytesToSeptets(udhSize);

            if (bitPos != 0) {
                bitPos -= 7;
            }

            // an escape septet may be followed by its character in the next byte
            boolean escaped = false;
            for (int pos = 0 ;pos < bytes.length; pos += 1) {
                if (bitPos < 0) {
                    buffer |= ((bytes[pos] & 0xFF) >> -bitPos);
                } else {
                    buffer |= ((bytes[pos] & 0xFF) << bitPos);
                }
                bitPos += 8;

                // buffer keeps the bits not yet used and bitPos is how many there are; each pass
                // takes the low 7 bits as one septet.
                while (bitPos >= 7) {
                    currentChar = buffer & 0x7F;
                    buffer >>= 7;
                    bitPos -= 7;
                    septets++;

                    // The septet after 0x1b is looked up with 0x1b00 added, the form that escaped
                    // entries use in findByPdu; the escape septet itself adds no character.
                    if (escaped) {
                        escaped = false;
                        sb.append(Entry7BitEncoding.findByPdu(0x1b00 | currentChar).c);
                    } else if (currentChar == 0x1b) {
                        escaped = true;
                    } else {
                        sb.append(Entry7BitEncoding.findByPdu(currentChar).c);
                    }
                    // Decoding stops once the expected septet count is reached; the last byte
                    // may still hold fill bits that must not become a character.
                    if (septets == expectedSeptets) {
                        if (pos != bytes.length - 1) {
                            throw new RuntimeException(String.format("expectedtChars %d reached, but pos %d mismatch length %d", expectedSeptets, pos, bytes.length - 1));
                        }

                        break;
                    }
                }

                if (septets == expectedSeptets && pos != bytes.length - 1) {
                    throw new RuntimeException(String.format("expectedtChars %d reached, but pos %d mismatch length %d", expectedSeptets, pos, bytes.length - 1));
                }
            }
            this.text = sb.toString();
        }

        @Override
        public void setText(String text) {
            this.text = text;
        }

        /**
         * Rounds up, because the septets after a header must start on a whole septet: 6 octets are
         * 48 bits, and 48 / 7 = 6 with remainder 6, which gives 7 septets.
         */
        int calcBytesToSeptets(int lengthInBytes) {
            return (lengthInBytes * 8/7) + ((lengthInBytes * 8) % 7 > 0 ? 1 : 0);
        }

        @Override
        public int getUserDataLength(int udhSize) {
            try {
                return getSeptets() + calcBytesToSeptets(udhSize);
            } catch (Pdu.EncodingException ex) {
                throw new RuntimeException(ex);
            }
        }

        @Override
        public void setBytes(byte[] array) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public byte[] getBytes() {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        /**
         * Counts two septets for each escaped character and one for any other; a character missing
         * from the table raises EncodingException, which getUserDataLength wraps in a
         * RuntimeException.
         */
        private int getSeptets() throws Pdu.EncodingException {
            int result = 0;
            for (int i = 0; i < this.text.length(); i++) {
                Entry7BitEncoding e = Entry7BitEncoding.findByChar(this.text.charAt(i));
                if (e == null) {
                    throw new Pdu.EncodingException("Cant encode char " + this.text.charAt(i));
                } else if (e.isEscaped()) {
                    result += 2;
                } else {
                    result++;
                }
            }
            return result;
        }
        @Override
        public String encodePduData(int udhSize) {
            StringBuilder sb = new StringBuilder();
            int octet = 0;
            // Starts after the fill bits that follow the header, mirroring decodePduData: a
            // 6-octet header gives 7 - 6 = 1, so bit 0 of the first octet stays zero, while no
            // header gives 7, which is reset to 0.
            int bitPos = 7 - ((udhSize * 8) % 7);
            if (bitPos == 7) {
                bitPos = 0;
            }
            for (int pos = 0; pos < this.text.length(); pos++) {
                Entry7BitEncoding e = Entry7BitEncoding.findByChar(this.text.charAt(pos));
                if (e == null) {
                    throw new RuntimeException("Cant encode char " + this.text.charAt(pos));
                } else if (e.isEscaped()) {
                    // Writes the escape septet and then only the low byte of the entry's code,
                    // matching the 0x1b00 lookup used when decoding.
                    int currentChar = 0x1b;
                    currentChar <<= bitPos;
                    octet += currentChar;
                    bitPos += 7;

                    currentChar = e.pdu & 0xFF;
                    currentChar <<= bitPos;
                    octet += currentChar;
                    bitPos += 7;
                } else {
                    int currentChar = e.pdu;
                    currentChar <<= bitPos;
                    octet += currentChar;
                    bitPos += 7;
                }
                // Flushes two octets whenever 16 bits are ready; at most 15 bits stay pending, so
                // even an escaped pair reaches only bit 28 and fits in the int.
                for (;bitPos > 15;bitPos -= 16) {
                    sb.append(shortToOctetString((short)octet));
                    octet >>= 16;
                }
            }
            // Writes the remaining bits: two octets for 9 to 15 bits, one octet for 1 to 8. Eight
            // plain septets with no header flush three times and end with bitPos 8, which gives 7
            // octets.
            if (bitPos > 8) {
                sb.append(shortToOctetString((short)octet));
                octet >>= 16;
                bitPos = 0;
            }
            if (bitPos > 0) {
                sb.append(formatOctet(octet));
                octet >>= 8;
                bitPos = 0;
            }
            return sb.toString();
        }

    }

    /**
     * Writes the low byte first, because septets fill octets from the least significant end and
     * the octet holding those bits goes out first.
     */
    public static String shortToOctetString(short octet) {
        return String.format("%02X%02X", octet & 0xFF, (octet >> 8) & 0xFF);
    }

    static class Text16Bit extends UserData {

        static Iterable<UserData> split(String messageText) {
            throw new UnsupportedOperationException("Not yet implemented");
        }

        private String text;

        @Override
        public Pdu.Encoding getEncoding() {
            return Pdu.Encoding.TEXT_16BIT;
        }

        @Override
        public String getText() {
            return this.text;
        }

        @Override
        public void decodePduData(byte[] bytes, int userDataLength, int udhSize) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public void setText(String text) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public int getUserDataLength(int udhSize) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public void setBytes(byte[] array) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public byte[] getBytes() {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public String encodePduData(int udhSize) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}
