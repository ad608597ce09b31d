package service

/** What a service asks of its presenter; members come with the service. */
interface ServicePresenter
