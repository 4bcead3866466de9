/*
 * Serves random() from the Random held by its randoms field, reading it through get on each call.
 */
package random

import app.random.RandomSource
import java.util.Random

/**
 * A `RandomSource` that uses `java.util.Random`.
 */
class ThreadLocalRandomSource :
    RandomSource() {
    @JvmField
    val randoms = RandomThreadLocal(0)
    override fun random(): Random {
        return randoms.get()
    }
}
