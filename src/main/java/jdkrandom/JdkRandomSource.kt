/*
 * Serves random numbers from the calling thread's ThreadLocalRandom; nextInt(bound) yields 0 to
 * bound minus one and throws when bound is not positive.
 */
package jdkrandom

import app.random.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class JdkRandomSource() : RandomSource() {
    public override fun nextInt(bound: Int): Int {
        return ThreadLocalRandom.current().nextInt(0, bound)
    }

    override fun random(): Random {
        return ThreadLocalRandom.current()
    }
}
