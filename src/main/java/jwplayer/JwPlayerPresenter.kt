package jwplayer

/** What the subscriber-update service asks of its presenter; members come with the service. */
interface JwPlayerPresenter
