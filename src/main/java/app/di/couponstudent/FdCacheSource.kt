package app.di.couponstudent

import javax.inject.Inject

/** Will be where the coupon-student cache reads from; ActivityModule binds it to FdCache. */
class FdCacheSource<T> @Inject constructor() : FdCache<T>
