package co.valmera.app.data.model.batch.batchtiming

/** Server response model: a batch's classes on one weekday. */
class BatchTimingModel {
    var data: Data? = null

    class Data {
        var list: ArrayList<BatchClass> = ArrayList()
    }

    /**
     * A class: its weekday (0 is Sunday), or for a one-time class (isOneTimeClass 1) its name and
     * date (yyyy-MM-dd); its times (HH:mm:ss), faculty and subject.
     */
    class BatchClass {
        var classId = 0
        var day: Int? = null
        var isOneTimeClass: Int? = null
        var className: String? = null
        var classDate: String? = null
        var startTime: String? = null
        var endTime: String? = null
        var facultyId: Int? = null
        var subjectId: Int? = null
    }
}
