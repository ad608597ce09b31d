package listeners

/** The buttons of [dialogs.EditNameDialog], each with the text typed: the dialog's own listener type. */
typealias EditNameListener = dialogcallbacks.EditNameListener
