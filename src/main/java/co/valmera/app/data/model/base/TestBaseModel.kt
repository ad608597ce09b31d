package co.valmera.app.data.model.base

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/**
 * A batch's test: its name and kind (testType, as AppConstants.TestType numbers them), when it runs
 * (testDateType: 2 once it is over), whether the student attempted it (1), and the peer-challenge
 * link it is attempted through where the org has peer challenges on.
 */
open class TestBaseModel : JsonParcelable() {
    var batchTestId: Int = 0
    var testName: String? = null
    var testType: Int? = null
    var testDateType: Int? = null
    var isAttempted: Int? = null
    var peerEnabledForOrg: Int? = null
    val attemptDeeplink: DeeplinkModel? = null

    /** When a test runs, as lists name it. */
    enum class TestDateType { Live, Past, UpComing }

    companion object {
        @JvmField
        val CREATOR = JsonCreator(TestBaseModel::class.java)
    }
}
