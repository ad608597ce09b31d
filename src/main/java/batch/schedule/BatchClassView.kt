/*
 * Callbacks the presenter makes when lists load or fail and when classes save.
 */
package batch.schedule

import app.drawer2.MvpView

interface BatchClassView : MvpView {

    fun onListFetchFailed()

    fun onFacultiesFetched()

    fun onClassAddedSuccess()

    fun onClassUpdatedSuccess()

    fun onSubjectsFetched()
}
