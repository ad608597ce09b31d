package dialogcallbacks

/** The answer to an EditNameDialog, with the text as it stands. */
interface EditNameListener {
    fun onCancel(text: String)

    fun onSubmit(text: String)
}
