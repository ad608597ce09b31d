package co.valmera.app.data.model.student

import co.valmera.app.data.model.base.BaseResponseModel

/** Server response model: where a test is attempted. */
class TestLinkModel : BaseResponseModel() {
    var testLink: TestLink? = null

    /** The test's link and, for a test hosted elsewhere, its provider. */
    class TestLink {
        var url: String? = null
        var onlineTestType: String? = null
    }
}
