/*
 * Loads the poster categories, then the chosen category's posters in pages of PAGE_SIZE, and keeps
 * the paging state itself. The offset advances by each page's size, hasNextPage turns false on a
 * short page, and loading is true while a page is in flight. A reset load cancels the previous
 * page request and starts again from offset zero. The page it returns is marked toClear so the
 * list can drop the older pages.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataManager
import app.drawer2.ErrorWrapper
import app.drawer2.Resource
import co.valmera.app.data.model.grow.common.MarketingFilterTag
import co.valmera.app.data.model.grow.common.PosterFilterTagsResponseModel
import co.valmera.app.data.model.grow.posters.PostersModel
import co.valmera.app.data.network.retrofit.RetrofitException
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/** The posters screen's data: the categories, the chosen one, and its posters a page at a time. */
class PosterViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val schedulerProvider: SchedulerProvider,
    private val compositeDisposable: CompositeDisposable
) : ViewModel() {

    private val filterTags = MutableLiveData<Resource<PosterFilterTagsResponseModel>>()
    private val posters = MutableLiveData<Resource<PostersModel>>()
    /**
     * Kept for the screen only; loadPosters takes its category id as an argument and never reads
     * this.
     */
    private var selectedTag: MarketingFilterTag? = null
    private var loading = false
    private var offset = 0
    private var hasNextPage = true
    private var postersDisposable: Disposable? = null

    fun filterTagsLiveData(): LiveData<Resource<PosterFilterTagsResponseModel>> = filterTags

    fun postersLiveData(): LiveData<Resource<PostersModel>> = posters

    fun isLoading(): Boolean = loading

    fun hasNextPage(): Boolean = hasNextPage

    fun selectedTag(): MarketingFilterTag? = selectedTag

    fun setSelectedTag(tag: MarketingFilterTag) {
        selectedTag = tag
    }

    fun loadFilterTags() {
        filterTags.value = Resource.loading()
        compositeDisposable.add(dataManager.getPosterCategories(dataManager.accessToken)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ filterTags.value = Resource.success(it) },
                { filterTags.value = Resource.error(ErrorWrapper(it as? RetrofitException)) }))
    }

    /** The first page of [categoryId]'s posters when [reset], else the next one. */
    fun loadPosters(categoryId: Int, reset: Boolean) {
        if (reset) {
            // remove() also disposes the earlier request, so a late page from the old category
            // cannot arrive after the reset.
            postersDisposable?.let { compositeDisposable.remove(it) }
            offset = 0
        }
        loading = true
        posters.value = Resource.loading()
        val disposable = dataManager.getPosters(dataManager.accessToken, categoryId, PAGE_SIZE, offset)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ page ->
                loading = false
                // The offset and hasNextPage change only on success. With 10 posters from offset
                // 0, the next call asks from 10; a page of 7 moves the offset to 17 and ends
                // paging; null data counts as 0.
                val count = page.data?.size ?: 0
                offset += count
                hasNextPage = count == PAGE_SIZE
                page.toClear = reset
                posters.value = Resource.success(page)
            }, {
                loading = false
                // The offset stays where it was, so the next non-reset call asks for the same page
                // again.
                posters.value = Resource.error(ErrorWrapper(it as? RetrofitException))
            })
        postersDisposable = disposable
        compositeDisposable.add(disposable)
    }

    override fun onCleared() {
        compositeDisposable.clear()
    }

    companion object {
        private const val PAGE_SIZE = 10
    }
}
