package app.di.couponstudent

/** Will be the list adapter of upcoming live classes; for now the view type of the coupon-student presenter. */
open class UpcomingLiveAdapter
