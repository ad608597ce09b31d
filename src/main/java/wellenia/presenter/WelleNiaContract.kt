/*
 * Declares the presenter side of the home's card list: one call fetches the list of cards, and a
 * family of per-type fetches loads one card each. Most per-type fetches share the signature of
 * query, position and key, all nullable, with position locating the card in the list. The schedule
 * card instead answers through a callback, and category submission, the retry and the safety check
 * each have a call of their own.
 */
package wellenia.presenter

import android.os.Bundle
import app.drawer2.MvpPresenter
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.courseIn.SubCategoryModel
import co.valmera.app.data.model.wellenia.revampModels.ItemYourScheduleCardResponseModel

/** What the home's content asks of its presenter: the list of cards, and each card by its type. */
interface WelleNiaContract<V : WelleNiaView> : MvpPresenter<V> {

    /**
     * Unlike the per-card fetches, this takes a query that cannot be null.
     */
    fun fetchHomeCards(query: String)

    /**
     * Takes an errorType and a cardType besides the query and position, and no key.
     */
    fun fetchDynamicCardCommon(errorType: String?, query: String?, position: Int, cardType: String?)

    /**
     * Hands its result to the callback instead of a view method; the model is nullable, so the
     * callback must handle null.
     */
    fun fetchItemYourSchedule(query: String, callback: (model: ItemYourScheduleCardResponseModel?) -> Unit)

    fun fetchSafetyNet(model: String?, token: String?)

    /**
     * The parameter is spelled postion; renaming it affects only callers that pass it as a named
     * argument.
     */
    fun submitCourseCategories(deeplinkModel: DeeplinkModel?, subCategoryModel: SubCategoryModel?, postion: Int)

    /** Repeats the failed call that [errorCallSite] and [data] name. */
    fun handleRetryAction(data: Bundle?, errorCallSite: String?)

    fun getPosition(): Int

    /**
     * Every fetch from here to the end takes the same three nullable arguments.
     */
    fun fetchContinueLearning(query: String?, position: Int, key: String?)

    fun fetchFixed(query: String?, position: Int, key: String?)

    fun fetchFeedbackStar(query: String?, position: Int, key: String?)

    fun fetchCourseListingFilter(query: String?, position: Int, key: String?)

    fun fetchTextList(query: String?, position: Int, key: String?)

    fun fetchEmptyResource(query: String?, position: Int, key: String?)

    fun fetchStats(query: String?, position: Int, key: String?)

    fun fetchActionCarousel(query: String?, position: Int, key: String?)

    fun fetchCarouselEvents(query: String?, position: Int, key: String?)

    fun fetchBannerCarousel(query: String?, position: Int, key: String?)

    fun fetchWebView(query: String?, position: Int, key: String?)

    fun fetchEzCredit(query: String?, position: Int, key: String?)

    fun fetchOnboardingProcess(query: String?, position: Int, key: String?)

    fun fetchShareAppNew(query: String?, position: Int, key: String?)

    fun fetchGamesListing(query: String?, position: Int, key: String?)

    fun fetchSimpleCtaHeading(query: String?, position: Int, key: String?)

    fun fetchListingVideos(query: String?, position: Int, key: String?)

    fun fetchInlineVideo(query: String?, position: Int, key: String?)

    fun fetchPaymentCarousel(query: String?, position: Int, key: String?)

    fun fetchInfo(query: String?, position: Int, key: String?)

    fun fetchStaggeredText(query: String?, position: Int, key: String?)

    fun fetchListingWithoutFilter(query: String?, position: Int, key: String?)

    fun fetchCarouselCardsWithText(query: String?, position: Int, key: String?)

    fun fetchFeedbackContent(query: String?, position: Int, key: String?)

    fun fetchFocusContent(query: String?, position: Int, key: String?)

    fun fetchCourseImageDescription(query: String?, position: Int, key: String?)

    fun fetchShareCard(query: String?, position: Int, key: String?)

    fun fetchPurchaseCourse(query: String?, position: Int, key: String?)

    fun fetchStatsTiles(query: String?, position: Int, key: String?)

    fun fetchUpcomingRenleRel(query: String?, position: Int, key: String?)

    fun fetchRenleRelNew(query: String?, position: Int, key: String?)

    fun fetchRenleRel(query: String?, position: Int, key: String?)

    fun fetchCourseImageCarouselNew(query: String?, position: Int, key: String?)
}
