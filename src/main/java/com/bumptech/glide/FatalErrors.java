package com.bumptech.glide;

public final class FatalErrors {
    /** Rethrows errors the VM can't recover from; anything else returns. */
    public static void throwIfFatal(Throwable t) {
        // Other Errors, such as AssertionError, fall through and return like any exception.
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        } else if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
        } else if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }
}
