package app.paymentoptions

import androidx.fragment.app.DialogFragment

/** Will be the payment options dialog; for now an injection target of AppComponent. */
class PaymentOptionsDialog : DialogFragment()
