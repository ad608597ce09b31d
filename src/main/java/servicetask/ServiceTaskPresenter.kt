package servicetask

/** What a service task asks of its presenter; members come with the service. */
interface ServiceTaskPresenter
