package app.batch.tests

import co.valmera.app.data.model.base.TestBaseModel

/** The batch tests screen as its list and host see it. */
interface BatchTestsView {
    fun onTestClick(test: TestBaseModel)

    fun onTestAttempt(test: TestBaseModel)

    fun isStudent(): Boolean

    fun setRefreshing(refreshing: Boolean)

    fun showRefreshing()

    fun hideRefreshing()

    fun isNotRefreshing(): Boolean

    /** Loads the batch's tests afresh; the host asks for it once the screen is up. */
    fun refreshTests()
}
