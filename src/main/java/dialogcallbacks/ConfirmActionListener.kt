package dialogcallbacks

/** The answer to a ConfirmActionDialog. */
interface ConfirmActionListener {
    fun onPositiveClick()

    fun onNegativeClick()
}
