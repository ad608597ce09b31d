package app.di.couponstudent

/** Will be one entry of the coupon-student cache. */
class FdCacheItem
