/*
 * Implements AbstractRandom with ThreadLocalRandom.current(), so each call uses the calling
 * thread's generator; nextInt excludes until.
 */
package evtavia

import random.AbstractRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomImpl: AbstractRandom() {
    override fun nextInt (from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)

    override val javaRandom: Random get() = ThreadLocalRandom.current()
}
