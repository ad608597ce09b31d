package subscriber

/** What the subscriber service asks of its presenter; members come with the service. */
interface SubscriberPresenter
