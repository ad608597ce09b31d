package app.di.couponstudent

/** A coupon-student cache of items of type T; ActivityModule hands it out. */
interface FdCache<T>
