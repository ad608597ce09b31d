/*
 * Loads folder pages over the network and publishes each result to the fragment as a Resource
 * through LiveData. fetchFolders first emits loading and may reset paging, then requests the
 * current offset with a page size of 20. onFoldersLoaded or onFoldersError then clears the loading
 * flag and emits success or error. The offset and hasMore flag carry over between calls, so the
 * offset advances only after a full batch arrives. The BaseViewModelContract methods pass straight
 * through to the injected BaseView.
 */
package app.renlerel.list

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataManager
import co.valmera.app.data.model.renleRel.GlobalFolderDataModel
import co.valmera.app.data.model.renleRel.GlobalFolderListResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import common.BaseViewModelContract
import app.drawer2.ErrorWrapper
import app.drawer2.Resource
import co.valmera.app.ui.base.BaseView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import scheduler.SchedulerProvider

class GlobalFolderViewModel @Inject constructor(
        private val dataManager: DataManager,
        private val compositeDisposable: CompositeDisposable,
        private val schedulerProvider: SchedulerProvider,
        private val base: BaseView,
        application: Application
):
        ViewModel(),
        BaseViewModelContract {

    private val foldersLiveData = MutableLiveData<Resource<GlobalFolderDataModel>>()

    private var currentOffset = 0
    private val pageSize = 20
    private var loading = false
    private var hasMore = true
    private var searchQuery: String? = null
    private var foldersDisposable: Disposable? = null

    /**
     * If model.data is null, only the loading flag changes and nothing is emitted.
     */
    private fun onFoldersLoaded(model: GlobalFolderListResponseModel) {
        setLoading(false)
        model.data?.let {
            foldersLiveData.value = Resource.success(it)

            val batch = it.folderDetailsResult
            // A batch of 20 keeps hasMore true and moves the offset from 0 to 20. A batch of 7, or
            // a missing list, sets hasMore false and leaves the offset unchanged.
            if ((batch?.size ?: 0) < pageSize) {
                setHasMore(false)
            } else {
                setHasMore(true)
                currentOffset += pageSize
            }
        }
    }

    private fun onFoldersError(e: Throwable) {
        setLoading(false)

        // Errors that are not RetrofitException are wrapped with a null exception.
        val exception = if (e is RetrofitException) e else null
        foldersLiveData.value = Resource.error(ErrorWrapper(exception))
    }


    fun getFoldersData(): LiveData<Resource<GlobalFolderDataModel>> = foldersLiveData


    fun fetchFolders(reset: Boolean, courseIds: ArrayList<Int>, parentFolderId: Int?, query: String?) {
        foldersLiveData.value = Resource.loading()

        setLoading(true)


        if (reset) {
            // Removing the previous request from the CompositeDisposable also disposes it. A late
            // response for an older query therefore cannot append to the reset list.
            foldersDisposable?.let { compositeDisposable.remove(it) }
            resetPaging()
        }


        val token = dataManager.getToken()
        compositeDisposable.add(
                dataManager.getGlobalFolders(token, courseIds.toString().replace(" ", ""), parentFolderId, query, pageSize, currentOffset)
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({ onFoldersLoaded(it) }, { onFoldersError(it) }).also { foldersDisposable = it }
        )
    }

     fun isMoreAvailable() = hasMore
     fun isLoading() = loading
     fun setLoading(value: Boolean) { loading = value }
     fun setHasMore(value: Boolean) { hasMore = value }
     fun setSearchQuery(value: String?) { searchQuery = value }
     fun resetPaging() {
        currentOffset = 0
        setHasMore(true)
    }
     fun getSearchQuery() = searchQuery

    override fun setProgressVisibility(visible: Boolean) {
        base.setProgressVisibility(visible)
    }

    override fun handleApiError(exception: RetrofitException?, bundle: Bundle?, apiTag: String?) {
        base.handleApiError(exception, bundle, apiTag)
    }

    override fun retryApiCall(bundle: Bundle?, apiTag: String?) {
        base.retryApiCall(bundle, apiTag)
    }
}
