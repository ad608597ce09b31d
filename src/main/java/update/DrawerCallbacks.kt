package update

/** What the host of an update or permission sheet hears back from it. */
interface DrawerCallbacks {
    fun onUpdateSheetDismissed()
    fun onUpdateSheetAccepted()
}
