/*
 * Declares the presenter contract for a live-class screen, bound to a view type V through
 * MvpPresenter. It covers tabs, course and assignee selection, paging, search results, deep links,
 * and starting either a scheduled live session or a stream. Signatures only; implementations
 * supply the behaviour.
 */
package app.renlerel.list

import co.valmera.app.data.model.common.deeplink.ParamList
import co.valmera.app.data.model.renleRel.AssigneeData
import app.drawer2.MvpPresenter
import app.drawer2.MvpView

interface LiveClassView<V : MvpView> : MvpPresenter<V> {
    fun onTabSelected(position: Int)
    fun openDeepLink(deeplink: ParamList)
    fun onAssigneeSelected(assignee: AssigneeData)
    fun refreshAssignees()
    /**
     * fromRefresh defaults to true, so callers that omit it are treated as a refresh.
     */
    fun getAssigneeList(list: ArrayList<Int>, fromRefresh: Boolean = true)
    fun onCourseSelected(pos: Int)
    fun startLiveSession(
            batchId: Int,
            courseId: Int,
            courseType: String,
            startDateTime: Long?,
            duration: Int,
            type: Int,
            sendNotif: Boolean,
            notifType: Int,
            autoReminder: Boolean,
            ignoreTimeConflict: Boolean,
            paramList: ParamList
    )


    fun getSelectedAssignee(): AssigneeData?
    fun showMessage(it: String?)
    fun isLoadingVisible(): Boolean
    fun showSearchResults(it: String, position: Int?, paginatedItems: Int?)
    fun updateCount(count: Int, noOfFolders: Int)
    fun isAllSelected(): Boolean
    fun showBatchDialog(id: String, selectedRecentDate: Int?, position: Int?)

    fun onPageChanged(currentPage: Int)
    fun getCurrentPage(): Int

    fun startStream(
            batchData: IntArray,
            courseId: Int,
            typeOfSession: Int,
            liveSessionTitle: String,
            liveStreamDateTime: Long?,
            durationInMin: Int,
            notifyLaterTime: Int,
            notifyParticipants: Boolean,
            notifType: Int,
            isLiveQNAOn: Boolean,
            ignoreTimeConflict: Boolean,
            selectedAssignee: AssigneeData,
            videoItem: Int?,
            position: Int?
    )
}
