package sharing

/** The screen a ShareDialog is shown from. */
interface ShareListener
