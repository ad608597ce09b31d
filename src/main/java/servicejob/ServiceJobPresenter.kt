package servicejob

/** What a service job asks of its presenter; members come with the service. */
interface ServiceJobPresenter
