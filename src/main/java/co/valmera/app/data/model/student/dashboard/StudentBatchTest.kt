package co.valmera.app.data.model.student.dashboard

/**
 * A test a student took in a batch: its name, type (AppConstants.TestType), day (milliseconds),
 * their marks out of the total, and the page with its solution.
 */
class StudentBatchTest {
    var name: String? = null
    var testType: Int = 0
    var date: Long = 0
    var marks: Float = 0f
    var totalMarks: Float = 0f
    var solutionUrl: String? = null
}
