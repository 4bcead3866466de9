/*
 * Checks OutputSpaceException's three message forms: the fixed out-of-space sentence, that
 * sentence with a detail after a colon, and a message with its status code.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OutputSpaceExceptionTest {
    @Test
    public void messages() {
        var full = new OutputSpaceException(new IndexOutOfBoundsException()).getMessage();
        assertEquals("CodedOutputStream was writing to a flat byte array and ran out of space.", full);
        assertEquals(full + ": at 4", new OutputSpaceException("at 4", null, 4).getMessage());
        assertEquals("write failed, status code: 3", new OutputSpaceException("write failed", 3, null).getMessage());
    }
}
