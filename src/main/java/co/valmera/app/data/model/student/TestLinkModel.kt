package co.valmera.app.data.model.student

/** Where a test is taken (students/tests/{batchTestId}/appear). */
class TestLinkModel {
    val testLink: TestLink? = null

    class TestLink {
        val url: String? = null
    }
}
