/*
 * Lists a chat group's participants on a screen built entirely in code: a name field, rename and
 * create-group buttons, a search box and a recycler. Each search edit reloads from the first page.
 * Scrolling to the bottom asks the presenter for the next page only when it reports more pages and
 * no load is running. The presenter answers through showParticipants, which replaces or extends
 * the rows and clears the loading flag. offerRetry also clears that flag, so paging can resume
 * after a failed call.
 */
package chat.participants

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.alicia.zedi.R
import co.valmera.app.data.model.chatV2.ChatUser
import co.valmera.app.data.model.chatV2.ParticipantsResponseModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.chat.chatwindow.ChatWindowActivity
import java.util.ArrayList
import javax.inject.Inject

/**
 * The participants of a chat group, driven by ConversationPresenter: the group's name (renamed in
 * place), a search box, the members page by page (replies on/off and remove for each), and a new
 * group made of the members shown.
 */
class ConversationParticipantsActivity : BaseActivity(), ConversationMvpView {

    /**
     * Filled by activityComponent.inject at the start of onCreate; it is lateinit, so any use
     * before that throws.
     */
    @Inject
    lateinit var presenter: ConversationMvpPresenter<ConversationMvpView>

    /**
     * Every row loaded so far, across all pages, in load order; showParticipants alone changes it,
     * and create-group sends its ids.
     */
    private val participants = ArrayList<ChatUser>()
    private lateinit var conversationId: String
    private lateinit var groupName: EditText
    private lateinit var search: EditText
    private lateinit var recycler: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.onAttach(this)
        // A missing extra becomes an empty id, which is still passed to every presenter call.
        conversationId = intent.getStringExtra(PARAM_CONVERSATION_ID).orEmpty()
        setTitle(R.string.group_participants)
        groupName = EditText(this).apply { setHint(R.string.group_name) }
        search = EditText(this).apply {
            setHint(R.string.search_participants)
            // Runs after every edit, so each keystroke reloads the list from page one with the new
            // query.
            doAfterTextChanged { refreshList() }
        }
        recycler = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@ConversationParticipantsActivity)
            adapter = ParticipantAdapter()
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // canScrollVertically(1) is false only at the bottom edge; the has-more and
                    // loading checks keep repeated scroll events from sending duplicate page
                    // requests.
                    if (!recyclerView.canScrollVertically(1) && presenter.getHasMore() && !presenter.getLoading()) {
                        presenter.loadParticipants(false, conversationId, search.text.toString())
                    }
                }
            })
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 32, 32, 32)
            addView(groupName)
            addView(button(R.string.rename) { presenter.updateGroupName(conversationId, groupName.text.toString()) })
            addView(button(R.string.create_group) {
                // The new group gets the typed name and the ids of every loaded participant,
                // including those scrolled off screen.
                presenter.createGroup(GROUP_CONVERSATION, groupName.text.toString(), ArrayList(participants.map { it.id }))
            })
            addView(search)
            addView(recycler)
        })
        // The listener is on the search box only, so filling the name field starts no reload.
        groupName.setText(intent.getStringExtra(PARAM_GROUP_NAME))
        // First load, with clear set to true, so the list starts from page one.
        refreshList()
    }

    override fun onDestroy() {
        presenter.onDetach()
        super.onDestroy()
    }

    private fun button(text: Int, onClick: () -> Unit) = Button(this).apply {
        setText(text)
        setOnClickListener { onClick() }
    }

    override fun openConversation(conversationId: String) {
        startActivity(Intent(this, ChatWindowActivity::class.java).putExtra(PARAM_CONVERSATION_ID, conversationId))
    }

    override fun showParticipants(model: ParticipantsResponseModel, clear: Boolean, list: ArrayList<ChatUser>) {
        // The flag is reset first, so the next bottom scroll can ask for another page.
        presenter.setLoading(false)
        // clear is true for a first page (a new search or refresh), so those rows replace the
        // list; later pages are appended.
        if (clear) participants.clear()
        participants.addAll(list)
        recycler.adapter?.notifyDataSetChanged()
    }

    override fun refreshList() {
        presenter.loadParticipants(true, conversationId, search.text.toString())
    }

    override fun showGroupName(groupName: String) {
        // Changes only the window title; the name field keeps whatever the user typed.
        title = groupName
    }

    /**
     * Only the loading flag is reset and nothing is retried here, so paging resumes on the next
     * bottom scroll.
     */
    override fun offerRetry(bundle: Bundle?, apiName: String?) {
        presenter.setLoading(false)
    }

    private inner class ParticipantAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(LinearLayout(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }) {}

        override fun getItemCount() = participants.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val participant = participants[position]
            // This is the status to send, the opposite of the current one. Example: canReply 0
            // gives 1, so the button reads "replies on" and sends 1; any other canReply gives 0.
            val replyStatus = if (participant.canReply == 0) 1 else 0
            (holder.itemView as LinearLayout).apply {
                // Row views are reused, so the old children are dropped before the name and the
                // two buttons are added again.
                removeAllViews()
                addView(TextView(context).apply { text = participant.name }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                addView(button(if (replyStatus == 1) R.string.replies_on else R.string.replies_off) {
                    presenter.switchReplyStatus(conversationId, participant.id, replyStatus)
                })
                addView(button(R.string.remove) { presenter.removeParticipant(conversationId, participant.id) })
            }
        }
    }

    companion object {
        const val PARAM_CONVERSATION_ID = "PARAM_CONVERSATION_ID"
        const val PARAM_GROUP_NAME = "PARAM_GROUP_NAME"
        /** The conversation type of a group (1 is a one-to-one chat). */
        private const val GROUP_CONVERSATION = 2

        /**
         * Either extra may be null; onCreate turns a null id into an empty one, and a null name
         * leaves the field blank.
         */
        fun createIntent(context: Context, conversationId: String?, groupName: String?): Intent =
            Intent(context, ConversationParticipantsActivity::class.java)
                .putExtra(PARAM_CONVERSATION_ID, conversationId)
                .putExtra(PARAM_GROUP_NAME, groupName)
    }
}
