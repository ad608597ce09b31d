/*
 * Filters a participant list that is passed in on each search, keeps the result and the query, and
 * signals the screen through three LiveData flags.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.valmera.app.data.model.antmedia.RoomParticipants
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.ui.base.BaseView
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject

/** The people panel's search: the participants whose name matches the query, and whether none does. */
class RoomViewModel @Inject constructor(private val base: BaseView) : ViewModel() {

    private val mutableListUpdateFlag = MutableLiveData<Boolean>()
    private val mutableNoResultFlag = MutableLiveData<Boolean>()
    private val mutableNoPeerJoined = MutableLiveData<Boolean>()

    val listUpdateFlag: LiveData<Boolean> get() = mutableListUpdateFlag
    val noResultFlag: LiveData<Boolean> get() = mutableNoResultFlag
    val noPeerJoined: LiveData<Boolean> get() = mutableNoPeerJoined

    var filteredList = CopyOnWriteArrayList<RoomParticipants>()
        private set

    var searchQuery = ""
        private set

    fun getOrganizationDetails(): OrganizationDetails? = base.getOrganizationDetails()

    /** Keeps the participants of [fullList] whose name contains [query], ignoring case. */
    fun search(query: String, fullList: List<RoomParticipants>) {
        searchQuery = query
        // A null name counts as empty, and an empty query keeps everyone; for example, query "b"
        // keeps "ABC" but not "xyz". A new list replaces the old one, so a list already handed out
        // keeps its contents.
        filteredList = CopyOnWriteArrayList(fullList.filter { it.name.orEmpty().contains(query, ignoreCase = true) })
        // The no-result flag is raised only for a non-empty query, while noPeerJoined reflects the
        // whole list whatever the query.
        mutableNoResultFlag.value = query.isNotEmpty() && filteredList.isEmpty()
        mutableNoPeerJoined.value = fullList.isEmpty()
        mutableListUpdateFlag.value = true
    }

    /**
     * Leaves noPeerJoined and listUpdateFlag as they were last set.
     */
    fun resetSearch() {
        searchQuery = ""
        filteredList = CopyOnWriteArrayList()
        mutableNoResultFlag.value = false
    }
}
