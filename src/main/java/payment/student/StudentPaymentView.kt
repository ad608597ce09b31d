/*
 * Declares the callbacks a student payment screen implements: show a summary, retry.
 */
package payment.student

import app.drawer2.MvpView
import co.valmera.app.data.model.payments.studentpayments.StudentSummary

interface StudentPaymentView : MvpView {
    fun showStudentSummary(studentSummary: StudentSummary)
    fun onRetry()
}
