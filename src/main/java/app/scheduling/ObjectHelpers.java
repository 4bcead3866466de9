/*
 * Starts a ToStringHelper named after the runtime class's simple name.
 */
package app.scheduling;

import app.common.ToStringHelper;

public final class ObjectHelpers {
    public static ToStringHelper toStringHelper(Object self) {
        return new ToStringHelper(self.getClass().getSimpleName());
    }
}
