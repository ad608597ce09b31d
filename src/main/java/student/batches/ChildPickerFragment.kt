package student.batches

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataManager
import app.drawer2.ErrorWrapper
import app.drawer2.Resource
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.utils.AppConstants
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * The view model of [BatchListFragment] (which names it ChildPickerFragment): the signed-in user's
 * batches, or a parent's ward's, a page at a time, and a request to join a batch by its code.
 */
class ChildPickerFragment @Inject constructor(
    private val dataManager: DataManager,
    private val schedulerProvider: SchedulerProvider,
    private val compositeDisposable: CompositeDisposable
) : ViewModel() {

    val userModel: UserBaseModel = dataManager.currentUser
    val isParent = userModel.type == AppConstants.UserType.PARENT.value
    var isLoading = false
        private set

    /** The pages as a Pair of the batches and whether they continue the list; or an error. */
    val batchesLiveData = MutableLiveData<Resource<*>>()
    /** The server's answer to a join request. */
    val batchActionLiveData = MutableLiveData<Resource<*>>()

    private var offset = 0
    private var total = 0

    /** A parent with a ward chosen: the batches shown are the ward's. */
    fun hasWard(): Boolean = dataManager.studentId > 0

    fun hasMoreBatches(): Boolean = offset < total

    /** Loads the first page when [reset], else the next one, of the batches matching [query] in [sortBy] order. */
    fun fetchBatches(reset: Boolean, query: String, sortBy: String) {
        if (reset) offset = 0
        isLoading = true
        batchesLiveData.value = Resource.loading<Any>()
        compositeDisposable.add(dataManager.getBatchesListing(dataManager.accessToken, PAGE_SIZE, offset,
            query.ifEmpty { null }, sortBy, if (isParent) dataManager.studentId else null, 0)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response ->
                isLoading = false
                val page = response.data
                offset += page?.batchList?.size ?: 0
                total = page?.totalBatchesCount ?: offset
                batchesLiveData.value = Resource.success(Pair(page, !reset))
            }, { error ->
                isLoading = false
                batchesLiveData.value = Resource.error<Any>(ErrorWrapper(error as? RetrofitException))
            }))
    }

    /** Asks to join the batch of [batchCode]; the server's message comes back on [batchActionLiveData]. */
    fun filterByBatchCode(batchCode: String) {
        batchActionLiveData.value = Resource.loading<Any>()
        compositeDisposable.add(dataManager.postBatchRequest(dataManager.accessToken, batchCode,
            if (isParent) dataManager.studentId else null)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ batchActionLiveData.value = Resource.success(it) },
                { batchActionLiveData.value = Resource.error<Any>(ErrorWrapper(it as? RetrofitException)) }))
    }

    override fun onCleared() {
        compositeDisposable.clear()
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
