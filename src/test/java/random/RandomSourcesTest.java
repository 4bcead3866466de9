/*
 * Tests two RandomSource implementations. ThreadLocalRandomSource must give the same Random to
 * repeated calls on one thread and a different one on another thread. For both sources, 200 draws
 * of nextInt(3) must produce 0, 1 and 2 and nothing else.
 */
package random;

import static org.junit.Assert.*;

import app.random.RandomSource;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import jdkrandom.JdkRandomSource;
import org.junit.Test;

public class RandomSourcesTest {
    @Test
    public void eachThreadHasItsOwnRandom() throws Exception {
        var source = new ThreadLocalRandomSource();
        assertSame(source.random(), source.random());
        assertNotSame(source.random(), CompletableFuture.supplyAsync(source::random).get());
    }

    @Test
    public void nextIntCoversZeroToBound() {
        for (RandomSource source : List.of(new ThreadLocalRandomSource(), new JdkRandomSource())) {
            Set<Integer> seen = new HashSet<>();
            for (int i = 0; i < 200; i++) {
                seen.add(source.nextInt(3));
            }
            assertEquals(Set.of(0, 1, 2), seen);
        }
    }
}
