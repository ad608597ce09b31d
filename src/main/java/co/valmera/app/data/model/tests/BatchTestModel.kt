package co.valmera.app.data.model.tests

import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.peerchallenge.FooterCard
import co.valmera.app.data.model.peerchallenge.ScoreBoardSummary

/** Server response model: a page of a batch's tests, how many students it has, and a student's peer-challenge cards. */
class BatchTestModel : BaseResponseModel() {
    var data: Data? = null

    class Data {
        var tests: ArrayList<TestBaseModel>? = null
        var studentsCount: Int? = null
        var scoreBoardSummary: ScoreBoardSummary? = null
        var footerCard: FooterCard? = null
    }
}
