package servicetask

import javax.inject.Inject

/** Will be the presenter of a service task; ServiceModule binds it to ServiceTaskPresenter. */
class ServiceTaskPresenterImpl @Inject constructor() : ServiceTaskPresenter
