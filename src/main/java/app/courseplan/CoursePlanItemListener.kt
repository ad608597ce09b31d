/*
 * Callbacks from plan list rows: edit or delete a given plan, or add a new one.
 */
package app.courseplan

import co.valmera.app.data.model.videostore.course.MultipleValidityModel

interface CoursePlanItemListener {

    fun onItemEdit(plan: MultipleValidityModel)
    fun onItemDelete(plan: MultipleValidityModel)
    fun onAddPlan()

}
