/*
 * Opens a 16 kHz mono 16-bit PCM recorder on the microphone, only when RECORD_AUDIO is granted. A
 * new thread reads from it until stop clears the field or a read fails. Each non-empty read is
 * copied to its own array before the callback, so the reading buffer can be reused.
 */
package audio

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import co.valmera.app.ValmeraApplication

/**
 * Records the microphone while started (when the app may) and hands each buffer of sound to
 * [callback], on its own thread.
 */
class DateUtils2(private val callback: AppComponent) {

    @Volatile
    private var recorder: AudioRecord? = null

    @SuppressLint("MissingPermission")
    fun start() {
        // A second start while a recorder is set does nothing.
        if (recorder != null) return
        if (ValmeraApplication.context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) return
        val size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val record = AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size)
        if (record.state != AudioRecord.STATE_INITIALIZED) return record.release()
        recorder = record
        record.startRecording()
        Thread {
            val buffer = ByteArray(size)
            // This compares by identity, so a stop followed by a new start still ends this loop,
            // because the field then holds a different recorder.
            while (recorder === record) {
                val read = record.read(buffer, 0, size)
                if (read < 0) break
                if (read > 0) callback.onAudioData(buffer.copyOf(read))
            }
            // The reading thread stops and releases its own recorder after the loop, so stop never
            // touches the recorder directly.
            record.stop()
            record.release()
        }.start()
    }

    /**
     * This only clears the field. The reading thread sees the change at its next loop check and
     * shuts the recorder down itself.
     */
    fun stop() {
        recorder = null
    }

    companion object {
        private const val RATE = 16000
    }
}
