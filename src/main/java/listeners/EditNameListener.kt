package listeners

/** The buttons of [dialogs.EditNameDialog], each with the text typed. */
interface EditNameListener {
    fun onCancel(text: String)
    fun onSubmit(text: String)
}
