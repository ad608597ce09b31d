package injection.coupon

import app.drawer2.MvpPresenter

/** Will be the coupon sharing presenter contract. */
interface CouponPresenter<V> : MvpPresenter<V>
