package random

import java.util.Random

/**
 * Base of the random sources: an int in a range, and the java.util.Random behind it.
 */
abstract class AbstractRandom {
    abstract fun nextInt(from: Int, until: Int): Int

    abstract val javaRandom: Random
}
