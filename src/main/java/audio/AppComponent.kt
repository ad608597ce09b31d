package audio

/** Hears the microphone's sound, a buffer of 16-bit samples at a time, from [DateUtils2]. */
interface AppComponent {
    fun onAudioData(bs: ByteArray)
}
