package co.valmera.app.data.model.credit

/** Server response model: the org's credit values (credits/info). */
class CreditInfoModel {
    var creditInfo: CreditInfo = CreditInfo()
}
