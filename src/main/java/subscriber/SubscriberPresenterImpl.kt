package subscriber

import javax.inject.Inject

/** Will be the presenter of the subscriber service; ServiceModule binds it to SubscriberPresenter. */
class SubscriberPresenterImpl @Inject constructor() : SubscriberPresenter
