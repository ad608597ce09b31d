package hg

import javax.inject.Inject

/**
 * Event sent on the app's bus when a screen asks for the fee structure to be reloaded.
 */
class FeeStructureRequest @Inject constructor()
