package random

import java.util.Random

/** Gives each thread its own Random. */
class RandomThreadLocal(@Suppress("UNUSED_PARAMETER") kind: Int) : ThreadLocal<Random>() {
    /**
     * Created lazily on each thread's first get(); kind is ignored.
     */
    override fun initialValue(): Random = Random()
}
