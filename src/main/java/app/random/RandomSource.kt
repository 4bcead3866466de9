package app.random

import java.util.Random

/**
 * Subclasses supply the Random. A bound of zero or less makes nextInt throw.
 */
abstract class RandomSource {
    abstract fun random(): Random

    /** A number from 0 (inclusive) to bound (exclusive). */
    open fun nextInt(bound: Int): Int = random().nextInt(bound)
}
