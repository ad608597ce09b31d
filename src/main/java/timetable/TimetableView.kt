/*
 * Callbacks the timetable presenter makes on the ui scheduler once event pages, test links and
 * deletions finish.
 */
package timetable

import app.drawer2.MvpView
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.student.TestLinkModel
import co.valmera.app.data.model.timetable.TimetableEvent

interface TimetableView : MvpView {

    fun showTimetableEvents(timetableEvents: java.util.ArrayList<TimetableEvent>, date: String, isRefreshing: Boolean?)

    fun openTestLink(testLink: TestLinkModel.TestLink?, batchTest: TestBaseModel?)

    /**
     * Called after a successful delete.
     */
    fun refreshEvents()

}
