package co.valmera.app.data.model.studentprofile.payments

import co.valmera.app.data.model.payments.transactions.FeeTransaction

/** A student's fees on their profile: the totals and the due, upcoming and paid instalments. */
class PaymentsResponseModel {
    var data: Data? = null

    class Data {
        var responseData: ResponseData? = null

        class ResponseData {
            var summary: Summary? = null
            var instalmentData: InstalmentData? = null
        }
    }

    /** The fee record's totals, and the tax the organisation adds to its instalments (percent). */
    class Summary {
        var totalAmount: Double = 0.0
        var paidAmount: Double = 0.0
        var taxValue: Double = 0.0
    }

    class InstalmentData {
        var dueInstalments: ArrayList<FeeTransaction>? = null
        var upcomingInstalments: ArrayList<FeeTransaction>? = null
        var paidInstalments: ArrayList<FeeTransaction>? = null
    }
}
