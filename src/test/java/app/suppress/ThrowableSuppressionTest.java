/*
 * Checks that ThrowableSuppression.addSuppressedMethod is exactly Throwable's public
 * addSuppressed(Throwable) method.
 */
package app.suppress;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ThrowableSuppressionTest {
    @Test
    public void findsAddSuppressed() throws Exception {
        assertEquals(Throwable.class.getMethod("addSuppressed", Throwable.class), ThrowableSuppression.addSuppressedMethod);
    }
}
