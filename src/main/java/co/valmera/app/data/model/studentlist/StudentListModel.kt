package co.valmera.app.data.model.studentlist

import co.valmera.app.data.model.base.StudentBaseModel

/** The students of a batch. */
class StudentListModel {
    var data: ArrayList<StudentBaseModel>? = null
}
