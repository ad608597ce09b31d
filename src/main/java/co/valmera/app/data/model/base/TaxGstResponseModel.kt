package co.valmera.app.data.model.base

/** Server response: the course settings' options, among them the GST rates a course may charge. */
class TaxGstResponseModel {
    var data: Data? = null

    class Data {
        var gstOptionValue: ArrayList<TaxGstModel>? = null
    }
}

/** A GST rate a course may charge: its id, label and percent. */
class TaxGstModel {
    var id: Int = 0
    var label: String? = null
    var value: Float = 0f
}
