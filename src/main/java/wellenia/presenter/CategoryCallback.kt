package wellenia.presenter

/** Told when a category sheet's flow has ended (chosen, or closed where that counts). */
interface CategoryCallback {
    fun onDone()
}
