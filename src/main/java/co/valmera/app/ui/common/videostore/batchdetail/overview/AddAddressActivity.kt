package co.valmera.app.ui.common.videostore.batchdetail.overview

import co.valmera.app.ui.base.PlainScreenActivity

/** Adds a delivery address for a course that ships (STATE_ADDRESS, IS_BUY_PROCESS); for now it shows what it was opened with. */
class AddAddressActivity : PlainScreenActivity()
