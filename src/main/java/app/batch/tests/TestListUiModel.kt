package app.batch.tests

import co.valmera.app.data.model.base.TestBaseModel

/** A row of the batch tests list: one test. */
data class TestListUiModel(val test: TestBaseModel)
