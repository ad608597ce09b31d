package app.di.couponstudent

import app.drawer2.MvpPresenter

/** Will be the coupon-student presenter contract. */
interface CouponStudentPresenter<V> : MvpPresenter<V>
