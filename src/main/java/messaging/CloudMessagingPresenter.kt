package messaging

/** What the cloud-messaging service asks of its presenter; members come with the service. */
interface CloudMessagingPresenter
