package net.sf.fenromex.core.gsm;

/**
 * A PDU that carries a destination address.
 */
public class PduSubmit extends Pdu {

    private String destinationAddress;

    void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public String getDestinationAddress() {
        return this.destinationAddress;
    }
}
