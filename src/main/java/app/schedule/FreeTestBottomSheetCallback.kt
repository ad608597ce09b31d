package app.schedule

/** The window a FreeTestBottomSheet applies: each end's label and time (epoch millis; -1 when unset). */
interface FreeTestBottomSheetCallback {
    fun onStartTimeSelected(label: String, millis: Long)

    fun onEndTimeSelected(label: String, millis: Long)
}
