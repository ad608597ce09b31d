/*
 * Callbacks the enquiry presenter uses to hand results back to its screen: the batch list, a
 * changed status, an added student, a deleted enquiry and loaded activities.
 */
package enquiry

import app.drawer2.MvpView
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.enquiry.EnquiryListActivityModel
import co.valmera.app.data.model.enquiry.EnquiryStatus
import java.util.ArrayList

interface EnquiryActivityView : MvpView {

    fun showBatches(batches: ArrayList<BatchBaseModel>?)

    fun showEnquiryStatusUpdated(status: EnquiryStatus?)

    fun showStudentAdded()

    fun showEnquiryDeleted()

    fun showActivities(response: EnquiryListActivityModel?)
}
