/*
 * Fetches the categories for the deeplink's first parameter and posts them together with the
 * server's selected id. It then sends the chosen category and subject back and posts the server's
 * message. Each call publishes loading first; on failure it publishes an ErrorWrapper built from
 * the throwable cast to RetrofitException, or from null when the throwable is another type. A null
 * deeplink sends null for the categories.
 */
package viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataManager
import app.drawer2.ErrorWrapper
import app.drawer2.Resource
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.courseIn.CategoryItem
import co.valmera.app.data.network.retrofit.RetrofitException
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * The category sheets' data: the organisation's categories that the deeplink names (its first
 * parameter), and the choice sent back.
 */
class CategoryViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider
) : ViewModel() {

    private val categories = MutableLiveData<Resource<ArrayList<CategoryItem>>>()
    private val submitResult = MutableLiveData<Resource<String>>()
    /**
     * Null until the first successful fetch. It is set from the response before the list is
     * posted, so an observer of the list reads the new value.
     */
    private var selectedSubjectId: Int? = null

    fun getCategories(): LiveData<Resource<ArrayList<CategoryItem>>> = categories

    fun getSubmitResult(): LiveData<Resource<String>> = submitResult

    /** The subject chosen before, to show as picked. */
    fun getSelectedSubjectId(): Int? = selectedSubjectId

    fun initialize(deeplinkModel: DeeplinkModel?) {
        categories.value = Resource.loading(null)
        compositeDisposable.add(
            dataManager.getOrgCategories(dataManager.getAccessToken(), deeplinkModel?.paramOne)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    selectedSubjectId = response.selectedId
                    // Missing data is posted as an empty list, never as null.
                    categories.value = Resource.success(response.data ?: ArrayList())
                }) { throwable ->
                    categories.value = Resource.error(ErrorWrapper(throwable as? RetrofitException))
                }
        )
    }

    /** Sends the chosen category, or subject, for the categories the deeplink names. */
    fun submitCategory(deeplinkModel: DeeplinkModel?, categoryId: Int?, subject: CategoryItem?) {
        submitResult.value = Resource.loading(null)
        val body = JsonObject().apply {
            // Gson writes any null among these three values as a JSON null instead of leaving the
            // key out.
            addProperty("pcIds", deeplinkModel?.paramOne)
            addProperty("categoryId", categoryId)
            addProperty("subjectId", subject?.id)
        }
        compositeDisposable.add(
            dataManager.mapOrgCategories(dataManager.getAccessToken(), body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    submitResult.value = Resource.success(response.message.orEmpty())
                }) { throwable ->
                    submitResult.value = Resource.error(ErrorWrapper(throwable as? RetrofitException))
                }
        )
    }

    override fun onCleared() {
        // Clears the injected CompositeDisposable, dropping any fetch or submit that is still
        // pending.
        compositeDisposable.clear()
        super.onCleared()
    }
}
