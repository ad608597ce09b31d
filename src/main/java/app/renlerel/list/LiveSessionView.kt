/*
 * Declares the callbacks a live-session view receives: an existing session, creation success or
 * error, session start and end, assignee lists and live data.
 */
package app.renlerel.list

import co.valmera.app.data.model.antmedia.CreateSessionErrorModel
import co.valmera.app.data.model.antmedia.createSessionRM.CreateData
import co.valmera.app.data.model.antmedia.getExistingSession.ExistingData
import co.valmera.app.data.model.renleRel.AssigneeData
import co.valmera.app.data.model.renleRel.CreateLiveSessionResponseModel
import co.valmera.app.data.model.renleRel.LiveDataResponseModel
import co.valmera.app.data.model.renleRel.SessionResponse
import app.drawer2.MvpView
import java.text.ParseException

interface LiveSessionView : MvpView {
    fun onExistingSession(existingData: ExistingData)
    fun onSessionStarted()
    fun showAssignees(assignees: ArrayList<AssigneeData>)
    fun onCreateSessionSuccess(response: CreateLiveSessionResponseModel)
    fun onCreateSessionError(createSessionErrorModel: CreateSessionErrorModel?)

    fun onSessionCreated(data: CreateData)
    /**
     * Declares ParseException, so implementations may throw it while reading the response and Java
     * callers must handle it.
     */
    @Throws(ParseException::class)
    fun onSessionResponse(response: SessionResponse)
    fun onSessionEnded()
    fun showLiveData(liveDataResponseModel: LiveDataResponseModel)
}
