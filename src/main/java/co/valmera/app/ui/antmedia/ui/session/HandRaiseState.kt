/*
 * Enumerates the hand-raise states, with HANDRAISE_DISABLED among them.
 */
package co.valmera.app.ui.antmedia.ui.session

enum class HandRaiseState {
    HR_NONE,
    HR_REQ,
    HR_ACC,
    HR_REQ_WITHDRAW,
    HR_REQ_ACC_WITHDRAW,
    HR_REQ_REJ,
    HANDRAISE_DISABLED
}
