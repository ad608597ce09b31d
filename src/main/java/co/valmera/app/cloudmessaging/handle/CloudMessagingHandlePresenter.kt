package co.valmera.app.cloudmessaging.handle

import javax.inject.Inject
import messaging.CloudMessagingPresenter

/** Will be the presenter of the cloud-messaging service; ServiceModule binds it to CloudMessagingPresenter. */
class CloudMessagingHandlePresenter @Inject constructor() : CloudMessagingPresenter
