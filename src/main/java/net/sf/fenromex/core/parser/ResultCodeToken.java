/*
 * One parsed modem response: the final result code, the information lines that came with it, and
 * the echoed command. The constants hold the texts of the result codes. isOk and isConnect compare
 * against them with equals, so a null result code gives false rather than an exception.
 */
package net.sf.fenromex.core.parser;

public class ResultCodeToken {

    static final String BUSY = "BUSY";
    static final String OK = "OK";
    static final String CONNECT = "CONNECT";
    static final String NO_ANSWER = "NO ANSWER";
    static final String NO_DIALTONE = "NO DIALTONE";
    static final String NO_CARRIER = "NO CARRIER";
    static final String ERROR = "ERROR";
    static final String RING = "RING";
    private final String resultCode;
    private final String[] data;
    private final String echo;

    public ResultCodeToken(String resultCode, String[] data, String echo) {
        this.resultCode = resultCode;
        this.data = data;
        this.echo = echo;
    }

    public String[] getData() {
        return data;
    }

    public boolean isConnect() {
        return CONNECT.equals(resultCode);
    }

    public boolean isOk() {
        return OK.equals(resultCode);
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getEcho() {
        return echo;
    }
}
