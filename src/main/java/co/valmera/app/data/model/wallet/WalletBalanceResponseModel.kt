package co.valmera.app.data.model.wallet

/** Server response model. */
class WalletBalanceResponseModel
