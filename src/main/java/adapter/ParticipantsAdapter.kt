package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import chat.LiveSessionManager
import co.alicia.zedi.R
import co.valmera.app.data.model.antmedia.RoomParticipants
import co.valmera.app.ui.antmedia.ui.session.HandRaiseState
import extensions.toVisibility
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The people in a live class: each one's name and raised hand; a tutor accepts or declines a
 * raised hand (one accepted at a time) and blocks or unblocks a student from the chat.
 */
class ParticipantsAdapter(
    private var list: CopyOnWriteArrayList<RoomParticipants>,
    private val shouldHideHandRaiseCounter: Boolean,
    private val isTakeActionVisible: Boolean,
    private val fragmentManager: FragmentManager,
    private val checkStatus: (String) -> Boolean,
    private val blockUnblockCallBack: (String?, Int, String?) -> Unit,
    private val checkIfHandRaiseLimitIsAvailable: () -> Boolean,
    private val updateHandRaiseCounter: (Boolean) -> Unit
) : RecyclerView.Adapter<ParticipantsAdapter.Holder>() {

    private var isDemoTabVisible = false

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_participant_name)
        val handRaise: TextView = view.findViewById(R.id.tv_participant_hand)
        val accept: Button = view.findViewById(R.id.btn_participant_accept)
        val decline: Button = view.findViewById(R.id.btn_participant_decline)
        val block: Button = view.findViewById(R.id.btn_participant_block)
    }

    fun setDemoTabVisible(visible: Boolean) {
        isDemoTabVisible = visible
    }

    /** Shows [participants]; [onEmpty] runs when there is no one to show. */
    fun setParticipants(participants: CopyOnWriteArrayList<RoomParticipants>, onEmpty: () -> Unit) {
        list = CopyOnWriteArrayList(participants)
        if (list.isEmpty()) onEmpty()
        notifyDataSetChanged()
    }

    /** Redraws the row of [participant], whose hand raise changed. */
    fun updateParticipant(participant: RoomParticipants) {
        val position = list.indexOfFirst { it.connectionID == participant.connectionID }
        if (position >= 0) {
            list[position] = participant
            notifyItemChanged(position)
        }
    }

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_live_participant, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val participant = list[position]
        val id = participant.connectionID.orEmpty()
        val isTutor = participant.hmsPeer?.hmsRole?.name == LiveSessionManager.TUTOR_ROLE
        val raised = participant.studentMetaData?.handraiseStatus == HandRaiseState.HR_REQ.name
        holder.name.text = participant.name
        holder.handRaise.visibility = (!shouldHideHandRaiseCounter && raised).toVisibility()
        holder.accept.visibility = (isTakeActionVisible && raised).toVisibility()
        holder.decline.visibility = (isTakeActionVisible && raised).toVisibility()
        holder.block.visibility = (isTakeActionVisible && !isTutor).toVisibility()
        holder.block.setText(if (checkStatus(id)) R.string.live_unblock else R.string.live_block)
        holder.accept.setOnClickListener {
            if (checkIfHandRaiseLimitIsAvailable()) {
                LiveSessionManager.getInstance().sendControlMessage(true, LiveSessionManager.CODE_HAND_RAISE, id)
                updateHandRaiseCounter(true)
            }
        }
        holder.decline.setOnClickListener {
            LiveSessionManager.getInstance().sendControlMessage(false, LiveSessionManager.CODE_HAND_RAISE, id)
        }
        holder.block.setOnClickListener { blockUnblockCallBack(participant.connectionID, holder.bindingAdapterPosition, participant.name) }
    }
}
