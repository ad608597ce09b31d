/*
 * Declares the state and calls behind the class scheduling screen: the faculty, subject and time
 * selections it holds, and the calls that load choices and add or update a class.
 */
package batch.schedule

import app.drawer2.MvpPresenter
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.days.DayV2

interface BatchClassContract<V : BatchClassView> : MvpPresenter<V> {
    var faculties: ArrayList<NameId>

    var selectedFaculty: NameId?

    var startTime: String

    var endTime: String

    var subjects: ArrayList<NameId>

    var selectedSubject: NameId?

    fun fetchFaculties(batchId: String?, batchIndex: Int, batchOwnerName: String)

    fun fetchSubjects(batchId: Int)

    fun addClass(dayList: ArrayList<DayV2>?, batchId: Int, timing: Timing?)

    fun updateClass(classId: Int, batchId: Int, className: String?, classDate: String?, isOneTimeClass: Int)

    /**
     * True only when the held start and end times form a usable range.
     */
    fun isTimeRangeValid():Boolean
}
