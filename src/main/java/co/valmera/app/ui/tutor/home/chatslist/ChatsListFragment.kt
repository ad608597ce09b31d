package co.valmera.app.ui.tutor.home.chatslist

import androidx.fragment.app.Fragment

/** Will be the chats list screen part; for now an injection target of AppComponent. */
class ChatsListFragment : Fragment()
