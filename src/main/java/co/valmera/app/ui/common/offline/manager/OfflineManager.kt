package co.valmera.app.ui.common.offline.manager

/** Will hold the offline downloads; for now the application's one instance, handed to the drawer. */
class OfflineManager
