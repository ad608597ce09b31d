package co.valmera.app.ui.common.chat.contacts

import co.valmera.app.ui.base.BaseActivity
import injection.chat.ChatContactsPresenter
import injection.chat.ChatContactsView

/** Will be the chat contacts screen; for now an injection target of AppComponent. */
class ChatContactsActivity : BaseActivity() {
    @JvmField
    var presenter: ChatContactsView<ChatContactsPresenter>? = null
}
