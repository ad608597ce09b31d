package co.valmera.app.ui.tutor.couponManagement.couponStudentDetails

import app.di.couponstudent.CouponStudentPresenter
import app.di.couponstudent.UpcomingLiveAdapter
import co.valmera.app.ui.base.BaseActivity

/** Will be the coupon student details screen; for now an injection target of AppComponent. */
class CouponStudentDetails : BaseActivity() {
    @JvmField
    var presenter: CouponStudentPresenter<UpcomingLiveAdapter>? = null
}
