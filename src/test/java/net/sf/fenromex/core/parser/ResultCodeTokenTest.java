/*
 * Checks that isOk and isConnect on ResultCodeToken compare the whole result text, with case,
 * against the word they test for.
 */
package net.sf.fenromex.core.parser;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ResultCodeTokenTest {

    @Test
    void okAndConnectMatchTheExactText() {
        assertTrue(new ResultCodeToken("OK", new String[0], "AT").isOk());
        assertTrue(new ResultCodeToken("CONNECT", new String[0], "ATD1").isConnect());
        // Lower case and a trailing speed both fail, so neither check ignores case or matches on a
        // prefix.
        assertFalse(new ResultCodeToken("ok", new String[0], "AT").isOk());
        assertFalse(new ResultCodeToken("CONNECT 9600", new String[0], "ATD1").isConnect());
        assertFalse(new ResultCodeToken("OK", new String[0], "AT").isConnect());
    }
}
