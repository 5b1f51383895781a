/*
 * Delegates each call to ThreadLocalRandom.current(), so every thread draws from its own generator
 * and nothing is shared or locked between threads. Bounds follow ThreadLocalRandom: from is
 * inclusive and until is exclusive, and an empty or non-positive range throws
 * IllegalArgumentException.
 */
package unnamed

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

public class ThreadLocalRandomSource : kotlin.random.l1ili1l1il1il1il1i() {

    public override fun l1ili1l1il1il1il1i(): Random {
        val random = ThreadLocalRandom.current()
        return random
    }

    public override fun nextDouble(until: Double): Double {
        val result = ThreadLocalRandom.current().nextDouble(until)
        return result
    }

    public override fun nextInt(from: Int, until: Int): Int {
        val result = ThreadLocalRandom.current().nextInt(from, until)
        return result
    }

    public override fun nextLong(until: Long): Long {
        val result = ThreadLocalRandom.current().nextLong(until)
        return result
    }

    public override fun nextLong(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }
}
