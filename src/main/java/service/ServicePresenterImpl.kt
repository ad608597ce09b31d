package service

import javax.inject.Inject

/** Will be the presenter of a service; ServiceModule binds it to ServicePresenter. */
class ServicePresenterImpl @Inject constructor() : ServicePresenter
