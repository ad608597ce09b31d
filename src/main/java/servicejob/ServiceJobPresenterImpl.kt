package servicejob

import javax.inject.Inject

/** Will be the presenter of a service job; ServiceModule binds it to ServiceJobPresenter. */
class ServiceJobPresenterImpl @Inject constructor() : ServiceJobPresenter
