package app.pool;

import java.util.ArrayDeque;
import java.util.Iterator;

/** Keeps given-back byte arrays for reuse. */
public class ArrayPool {
    private final ArrayDeque<byte[]> free = new ArrayDeque<>();

    /** A kept array of at least size bytes, or a new one. */
    public synchronized byte[] get(int size) {
        for (Iterator<byte[]> it = free.iterator(); it.hasNext(); ) {
            byte[] array = it.next();
            // First fit: the array returned may be much longer than asked, so callers must track
            // their own length.
            if (array.length >= size) {
                it.remove();
                return array;
            }
        }
        return new byte[size];
    }

    public synchronized void put(byte[] array) {
        // push puts it first, so the next get tries it first.
        free.push(array);
    }
}
