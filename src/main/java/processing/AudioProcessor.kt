package processing

import kotlin.math.abs

/** The loudness of the microphone's latest buffer: its highest 16-bit sample, 0 to 32767. */
class AudioProcessor {

    private var amplitude: Int? = null

    fun process(bytes: ByteArray) {
        var peak = 0
        for (i in 0 until bytes.size - 1 step 2) {
            peak = maxOf(peak, abs((bytes[i + 1].toInt() shl 8) or (bytes[i].toInt() and 0xFF)))
        }
        amplitude = minOf(peak, Short.MAX_VALUE.toInt())
    }

    /** Null until a buffer has been processed. */
    fun getAmplitude(): Int? = amplitude
}
