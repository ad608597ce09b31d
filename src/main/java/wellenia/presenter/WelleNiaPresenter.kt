/*
 * Fetches the cards of a card-based screen and hands each result to the view at a list position.
 * Every fetch builds a JSON body of a query string plus a variables object carrying the session
 * token and, when allowed, a student id, runs the DataManager call on the io scheduler, delivers
 * the result on the ui scheduler, and keeps the subscription in the shared CompositeDisposable. A
 * card with data is shown, and a card with missing input or no data is removed. A failure saves
 * its query, cache key and position in a Bundle tagged with a call-site string and passes it to
 * handleError. handleRetryAction later reads that Bundle back and reruns the fetch that matches
 * the tag.
 */
package wellenia.presenter

import android.os.Bundle
import app.data.DataManager
import scheduler.SchedulerProvider
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.courseIn.SubCategoryModel
import co.valmera.app.data.model.wellenia.revampModels.ItemYourScheduleCardResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppConstants
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Presenter generic over the view type V, so any WelleNiaView implementation can attach. The
 * injected DataManager, SchedulerProvider and CompositeDisposable go to BasePresenter and are read
 * back through getDataManager(), getSchedulerProvider() and getCompositeDisposable() in every
 * fetch below.
 */
class WelleNiaPresenter<V : WelleNiaView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
    WelleNiaContract<V> {

    /**
     * Generic card fetch that takes the card type and the error call-site tag as arguments instead
     * of fixing them per method. cardType is used both as the DataManager key and as the CACHE_KEY
     * stored for a retry, and errorType is the tag that handleRetryAction later compares against
     * the known card types.
     */
    override fun fetchDynamicCardCommon(
        errorType: String?,
        query: String?,
        position: Int,
        cardType: String?
    ) {
        // A card with no query or no type cannot be requested, so its slot is dropped from the
        // list at once and no network call is made.
        if (query.isNullOrEmpty() || cardType.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        // The request is built on the calling thread; subscribeOn moves the network work to io,
        // and observeOn brings both consumers back to ui, where the view may be touched.
        getCompositeDisposable().add(getDataManager().getDynamicCommonCard(buildQueryRequest(query), cardType)
            .subscribeOn(getSchedulerProvider().io())
            .observeOn(getSchedulerProvider().ui())
            .subscribe({
                // The response can arrive after the view has detached; this check drops the result
                // in that case, before any getView() call.
                if (!isViewAttached()) {
                    return@subscribe
                }
                getView().hideLoading()
                // The let branch shows the card when getData() is non-null, passing the server's
                // newPosition along with the requested position; the elvis branch removes the card
                // when getData() yields null.
                it.getData()?.let { data ->
                    getView().showDynamicCommonCard(data, position, it.newPosition)
                } ?: getView().removeCard(position)
            }, {
                // On failure the slot is removed first, so no empty placeholder stays in the list
                // while the error is handled.
                getView().removeCard(position)
                if (!isViewAttached()) {
                    return@subscribe
                }
                getView().hideLoading()
                // These three keys are the retry contract: handleRetryAction reads QUERY,
                // CACHE_KEY and POSITION back under the same names, so renaming one here breaks
                // the retry.
                val data = Bundle()
                data.putString("QUERY", query)
                data.putString("CACHE_KEY", cardType)
                data.putInt("POSITION", position)
                // The safe cast passes null to handleError for any throwable that is not a
                // RetrofitException, such as a parsing error, instead of throwing a
                // ClassCastException.
                handleError(it as? RetrofitException, data, errorType)
            })
        )
    }

    /**
     * Wraps a query into the request body. For example, query "q" gives
     * {"query":"q","variables":{"token":...}}, with studentId added to variables when
     * shouldAddStudentId() is true. Every fetch in this class sends its query through here.
     */
    fun buildQueryRequest(query: String?): JsonObject {
        val request = JsonObject()
        request.addProperty("query", query)
        // The variables object is rebuilt on every call, so each request reads the token current
        // at that moment rather than a cached one.
        request.add("variables", buildVariables())
        return request;
    }

    /**
     * Builds the variables object shared by all requests. The token is always added; studentId is
     * added only when shouldAddStudentId() returns true.
     */
    fun buildVariables(): JsonObject {
        val request = JsonObject()
        request.addProperty("token", getDataManager().getToken())
        if (shouldAddStudentId())
            // The string template turns whatever getStudentId() returns into text, so studentId is
            // sent as a JSON string even if the data layer holds a number.
            request.addProperty("studentId", "${getDataManager().getStudentId()}")
        return request
    }

    /**
     * Fetches a schedule item and reports it through the callback instead of through the view. The
     * callback receives a model whose responseStatus tells the caller whether the fetch succeeded.
     */
    override fun fetchItemYourSchedule(
        query: String,
        callback: (model: ItemYourScheduleCardResponseModel?) -> Unit
    ) {
        // The response model is mutated before the callback sees it, so callers can tell the two
        // paths apart by responseStatus alone.
        getCompositeDisposable().add(getDataManager().getYourScheduleCardItem(buildQueryRequest(query)).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui()).subscribe({
            // When the view has detached, the callback is not invoked at all, on either path.
            if (!isViewAttached()) {
                return@subscribe
            }
            // 0 marks a successful fetch, 1 a failed one
            it.responseStatus = 0
            callback(it)
        }, {
            if (!isViewAttached()) {
                return@subscribe
            }
            // On failure no server model exists, so an empty model is built to carry only the
            // failure status, giving the callback a non-null argument in both cases.
            val model = ItemYourScheduleCardResponseModel()
            model.responseStatus = 1
            callback(model)
            // This failure is tagged FETCH_HOME_CARDS_API under the FETCH_HOME_QUERY key, so a
            // retry from it is routed by handleRetryAction to fetchHomeCards with the same query.
            val bundle = Bundle()
            bundle.putString("FETCH_HOME_QUERY", query)
            handleError(it as? RetrofitException, bundle, "FETCH_HOME_CARDS_API")
        })
        )
    }


    /**
     * Reruns a failed fetch from the Bundle saved by its error path. errorCallSite selects the
     * fetch method, and the Bundle supplies the query, position and cache key it needs.
     */
    override fun handleRetryAction(data: Bundle?, errorCallSite: String?) {

        // Without a call site or saved data there is nothing to retry, so the method returns
        // without doing anything.
        if (errorCallSite == null || data == null) {
            return
        }

        val query = data.getString("QUERY")
        // Bundle.getInt returns 0 when POSITION is absent, so a Bundle saved by the home-cards
        // path yields position 0 here; that branch never uses it.
        val position = data.getInt("POSITION")
        val key = data.getString("CACHE_KEY")

        // The home-cards tag is tested before the card types because its Bundle holds
        // FETCH_HOME_QUERY instead of QUERY, CACHE_KEY and POSITION. The empty-string default
        // keeps the argument non-null for fetchHomeCards.
        if (errorCallSite == "FETCH_HOME_CARDS_API") {
            fetchHomeCards(data.getString("FETCH_HOME_QUERY", ""))
            return
        }

        // Each branch compares the tag with one card type and reruns that card's fetch. For
        // example, a failed fetchStats(q, 3, k) saved QUERY=q, POSITION=3, CACHE_KEY=k with tag
        // STATS.type, and this chain calls fetchStats(q, 3, k) again. The first equal branch wins,
        // and a tag equal to none of these types retries nothing.
        if (errorCallSite == AppConstants.CardType.TEXT_LIST.type) {
            fetchTextList(query, position, key)
        } else if (errorCallSite == AppConstants.CardType.STAGGERED_TEXT.type) {
            fetchStaggeredText(query, position, key)
        } else if (errorCallSite == AppConstants.CardType.INFO_1.type) {
            fetchInfo(query, position, key)
        } else if (errorCallSite == AppConstants.CardType.FEEDBACK_CONTENT_RATING.type) {
            fetchFeedbackContent(query, position, key)
        } else if (errorCallSite == AppConstants.CardType.FEEDBACK_STAR.type) {
            fetchFeedbackStar(query, position, key)
        } else if (errorCallSite == AppConstants.CardType.COURSE_LISTING_FILTER_SORT_1.type) {
            fetchCourseListingFilter(query, position, key)
        } else if (errorCallSite == AppConstants.CardType.CONTINUE.type) {
            fetchContinueLearning(query, position, key)
        } else if (errorCallSite == AppConstants.CardType.FIXED.type) {
            fetchFixed(query, position, key)
        } else if (errorCallSite == AppConstants.CardType.SHARE.type) {
            fetchShareCard(query, position, key)
        } else if (errorCallSite == AppConstants.CardType.FOCUS_CONTENT.type) {
            fetchFocusContent(query, position, key)
        } else if (errorCallSite == AppConstants.CardType.COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG.type) {
            fetchCourseImageDescription(query, position, key)
        } else if (errorCallSite == AppConstants.CardType.LISTING_WITHOUT_FILTER_SORT.type) {
            fetchListingWithoutFilter(query, position, key)
        } else if (errorCallSite == AppConstants.CardType.CAROUSEL_CARDS_WITH_TEXT_1.type) {
            fetchCarouselCardsWithText(query, position, key)
        } else if (errorCallSite == AppConstants.CardType.PAYMENT_CAROUSEL_CARDS.type) {
            fetchPaymentCarousel(query, position, key)
        } else if (errorCallSite == AppConstants.CardType.EMPTY_RESOURCE.type) {
            fetchEmptyResource(query, position, key)
        } else if (errorCallSite == AppConstants.CardType.STATS.type) {
            fetchStats(query, position, key)
        } else if (errorCallSite == AppConstants.CardType.ACTION_CAROUSEL.type) {
            fetchActionCarousel(query, position, key)
        } else if (errorCallSite == AppConstants.CardType.CAROUSEL_EVENTS.type) {
            fetchCarouselEvents(query, position, key)
        } else if (errorCallSite == AppConstants.CardType.BANNER_CAROUSEL.type) {
            fetchBannerCarousel(query, position, key)
        } else if (errorCallSite == AppConstants.CardType.WEB_VIEW.type) {
            fetchWebView(query, position, key)
        } else if (errorCallSite == AppConstants.CardType.EZ_CREDIT.type) {
            fetchEzCredit(query, position, key)
        } else if (errorCallSite == AppConstants.CardType.ONBOARDING_PROGESS.type) {
            fetchOnboardingProcess(query, position, key)
        } else if (errorCallSite == AppConstants.CardType.SHARE_APP_NEW.type) {
            fetchShareAppNew(query, position, key)
        } else if (errorCallSite == AppConstants.CardType.GAMES_LISTING.type) {
            fetchGamesListing(query, position, key)
        } else if (errorCallSite == AppConstants.CardType.SIMPLE_CTA_HEADING.type) {
            fetchSimpleCtaHeading(query, position, key)
        } else if (errorCallSite == AppConstants.CardType.LISTING_VIDEOS.type) {
            fetchListingVideos(query, position, key)
        } else if (errorCallSite == AppConstants.CardType.COURSE_IMAGE_CAROUSEL_NEW.type) {
            fetchCourseImageCarouselNew(query, position, key)
        } else if (errorCallSite == AppConstants.CardType.STATS_TILES_CARD.type) {
            fetchStatsTiles(query, position, key)
        }
    }

    /**
     * Loads the continue-learning card through getContinueLearningCard and shows it with
     * showContinueLearningCard. A failure is tagged CONTINUE.type for retry.
     */
    override fun fetchContinueLearning(query: String?, position: Int, key: String?) {
        // Like every per-card fetch, a null or empty query or key removes the card at position and
        // sends no request.
        if (query.isNullOrEmpty() || key.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getContinueLearningCard(buildQueryRequest(query), key).subscribeOn(getSchedulerProvider().io()).observeOn(
            getSchedulerProvider().ui()
        ).subscribe({
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            // A successful response can still carry no data, and that case removes the card the
            // same way a failure does.
            if (it.getData() == null) {
                getView().removeCard(position)
            } else {
                // getData() is read a second time here; the non-null check just above is what the
                // !! depends on.
                getView().showContinueLearningCard(it.getData()!!, position, it.newPosition)
            }
        }, {
            getView().removeCard(position)
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            val data = Bundle()
            data.putString("QUERY", query)
            data.putString("CACHE_KEY", key)
            data.putInt("POSITION", position)
            handleError(it as? RetrofitException, data, AppConstants.CardType.CONTINUE.type)
        })
        )
    }

    /**
     * Loads the fixed card through getFixedCard and shows it with showFixedCard; failures are
     * tagged FIXED.type. The flow matches fetchContinueLearning.
     */
    override fun fetchFixed(query: String?, position: Int, key: String?) {
        if (query.isNullOrEmpty() || key.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getFixedCard(buildQueryRequest(query), key).subscribeOn(getSchedulerProvider().io()).observeOn(
            getSchedulerProvider().ui()
        ).subscribe({
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            if (it.getData() == null) {
                getView().removeCard(position)
            } else {
                getView().showFixedCard(it.getData()!!, position, it.newPosition)
            }
        }, {
            // The card is removed before the attachment check, so it is removed even when the rest
            // of the error handling is skipped.
            getView().removeCard(position)
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            val data = Bundle()
            data.putString("QUERY", query)
            data.putString("CACHE_KEY", key)
            data.putInt("POSITION", position)
            handleError(it as? RetrofitException, data, AppConstants.CardType.FIXED.type)
        })
        )
    }

    /**
     * Loads the star-feedback card through getFeedbackCard and shows it with showFeedbackCard;
     * failures are tagged FEEDBACK_STAR.type.
     */
    override fun fetchFeedbackStar(query: String?, position: Int, key: String?) {
        if (query.isNullOrEmpty() || key.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getFeedbackCard(buildQueryRequest(query), key).subscribeOn(getSchedulerProvider().io()).observeOn(
            getSchedulerProvider().ui()
        ).subscribe({
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            if (it.getData() == null) {
                getView().removeCard(position)
            } else {
                getView().showFeedbackCard(it.getData()!!, position, it.newPosition)
            }
        }, {
            getView().removeCard(position)
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            val data = Bundle()
            data.putString("QUERY", query)
            data.putString("CACHE_KEY", key)
            data.putInt("POSITION", position)
            handleError(
                it as? RetrofitException,
                data,
                AppConstants.CardType.FEEDBACK_STAR.type
            )
        })
        )
    }

    /**
     * Loads the course-listing card through getCourseListingCard for showCourseListingCard;
     * failures are tagged COURSE_LISTING_FILTER_SORT_1.type, the same type handleRetryAction maps
     * back to this method.
     */
    override fun fetchCourseListingFilter(query: String?, position: Int, key: String?) {
        if (query.isNullOrEmpty() || key.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getCourseListingCard(buildQueryRequest(query), key).subscribeOn(getSchedulerProvider().io()).observeOn(
            getSchedulerProvider().ui()
        ).subscribe({
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            if (it.getData() == null) {
                getView().removeCard(position)
            } else {
                getView().showCourseListingCard(it.getData()!!, position, it.newPosition)
            }
        }, {
            getView().removeCard(position)
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            val data = Bundle()
            data.putString("QUERY", query)
            data.putString("CACHE_KEY", key)
            data.putInt("POSITION", position)
            handleError(
                it as? RetrofitException,
                data,
                AppConstants.CardType.COURSE_LISTING_FILTER_SORT_1.type
            )
        })
        )
    }

    /**
     * Loads the text-list card through getTextListCard for showTextListCard; failures are tagged
     * TEXT_LIST.type, the first type tested in handleRetryAction.
     */
    override fun fetchTextList(query: String?, position: Int, key: String?) {
        if (query.isNullOrEmpty() || key.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getTextListCard(buildQueryRequest(query), key).subscribeOn(getSchedulerProvider().io()).observeOn(
            getSchedulerProvider().ui()
        ).subscribe({
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            if (it.getData() == null) {
                getView().removeCard(position)
            } else {
                getView().showTextListCard(it.getData()!!, position, it.newPosition)
            }
        }, {
            getView().removeCard(position)
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            // A new Bundle is built per failure, so each failed card keeps its own query, key and
            // position for an independent retry.
            val data = Bundle()
            data.putString("QUERY", query)
            data.putString("CACHE_KEY", key)
            data.putInt("POSITION", position)
            handleError(it as? RetrofitException, data, AppConstants.CardType.TEXT_LIST.type)
        })
        )
    }

    /**
     * Loads the empty-resource card through getEmptyResourceCard for showEmptyResourceCard;
     * failures are tagged EMPTY_RESOURCE.type.
     */
    override fun fetchEmptyResource(query: String?, position: Int, key: String?) {
        if (query.isNullOrEmpty() || key.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getEmptyResourceCard(buildQueryRequest(query), key).subscribeOn(getSchedulerProvider().io()).observeOn(
            getSchedulerProvider().ui()
        ).subscribe({
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            if (it.getData() == null) {
                getView().removeCard(position)
            } else {
                getView().showEmptyResourceCard(it.getData()!!, position, it.newPosition)
            }
        }, {
            getView().removeCard(position)
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            val data = Bundle()
            data.putString("QUERY", query)
            data.putString("CACHE_KEY", key)
            data.putInt("POSITION", position)
            handleError(
                it as? RetrofitException,
                data,
                AppConstants.CardType.EMPTY_RESOURCE.type
            )
        })
        )
    }

    /**
     * Loads the stats card through getStatsCard for showStatsCard; failures are tagged STATS.type.
     */
    override fun fetchStats(query: String?, position: Int, key: String?) {
        if (query.isNullOrEmpty() || key.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getStatsCard(buildQueryRequest(query), key).subscribeOn(getSchedulerProvider().io()).observeOn(
            getSchedulerProvider().ui()
        ).subscribe({
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            if (it.getData() == null) {
                getView().removeCard(position)
            } else {
                // Both positions go to the view: position is the slot that was requested, and
                // newPosition comes from the response model.
                getView().showStatsCard(it.getData()!!, position, it.newPosition)
            }
        }, {
            getView().removeCard(position)
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            val data = Bundle()
            data.putString("QUERY", query)
            data.putString("CACHE_KEY", key)
            data.putInt("POSITION", position)
            handleError(it as? RetrofitException, data, AppConstants.CardType.STATS.type)
        })
        )
    }

    /**
     * Loads the action-carousel card through getActionCarouselCard for showActionCarouselCard;
     * failures are tagged ACTION_CAROUSEL.type.
     */
    override fun fetchActionCarousel(query: String?, position: Int, key: String?) {
        if (query.isNullOrEmpty() || key.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getActionCarouselCard(buildQueryRequest(query), key).subscribeOn(getSchedulerProvider().io()).observeOn(
            getSchedulerProvider().ui()
        ).subscribe({
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            if (it.getData() == null) {
                getView().removeCard(position)
            } else {
                getView().showActionCarouselCard(it.getData()!!, position, it.newPosition)
            }
        }, {
            getView().removeCard(position)
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            val data = Bundle()
            data.putString("QUERY", query)
            data.putString("CACHE_KEY", key)
            data.putInt("POSITION", position)
            handleError(
                it as? RetrofitException,
                data,
                AppConstants.CardType.ACTION_CAROUSEL.type
            )
        })
        )
    }

    /**
     * Loads the events carousel through getCarouselEventsCard for showCarouselEventsCard; failures
     * are tagged CAROUSEL_EVENTS.type.
     */
    override fun fetchCarouselEvents(query: String?, position: Int, key: String?) {
        if (query.isNullOrEmpty() || key.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getCarouselEventsCard(buildQueryRequest(query), key).subscribeOn(getSchedulerProvider().io()).observeOn(
            getSchedulerProvider().ui()
        ).subscribe({
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            if (it.getData() == null) {
                getView().removeCard(position)
            } else {
                getView().showCarouselEventsCard(it.getData()!!, position, it.newPosition)
            }
        }, {
            getView().removeCard(position)
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            val data = Bundle()
            data.putString("QUERY", query)
            data.putString("CACHE_KEY", key)
            data.putInt("POSITION", position)
            handleError(
                it as? RetrofitException,
                data,
                AppConstants.CardType.CAROUSEL_EVENTS.type
            )
        })
        )
    }

    /**
     * Uses getContentCarouselCard and showContentCarouselCard for the banner carousel, while
     * failures are tagged BANNER_CAROUSEL.type, which is the tag handleRetryAction matches to call
     * this method again.
     */
    override fun fetchBannerCarousel(query: String?, position: Int, key: String?) {
        if (query.isNullOrEmpty() || key.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getContentCarouselCard(buildQueryRequest(query), key).subscribeOn(getSchedulerProvider().io()).observeOn(
            getSchedulerProvider().ui()
        ).subscribe({
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            if (it.getData() == null) {
                getView().removeCard(position)
            } else {
                getView().showContentCarouselCard(it.getData()!!, position, it.newPosition)
            }
        }, {
            getView().removeCard(position)
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            val data = Bundle()
            data.putString("QUERY", query)
            data.putString("CACHE_KEY", key)
            data.putInt("POSITION", position)
            handleError(
                it as? RetrofitException,
                data,
                AppConstants.CardType.BANNER_CAROUSEL.type
            )
        })
        )
    }

    /**
     * Loads the web-view card through getWebViewCard for showWebViewCard; failures are tagged
     * WEB_VIEW.type.
     */
    override fun fetchWebView(query: String?, position: Int, key: String?) {
        if (query.isNullOrEmpty() || key.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getWebViewCard(buildQueryRequest(query), key).subscribeOn(getSchedulerProvider().io()).observeOn(
            getSchedulerProvider().ui()
        ).subscribe({
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            if (it.getData() == null) {
                getView().removeCard(position)
            } else {
                getView().showWebViewCard(it.getData()!!, position, it.newPosition)
            }
        }, {
            getView().removeCard(position)
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            val data = Bundle()
            data.putString("QUERY", query)
            data.putString("CACHE_KEY", key)
            data.putInt("POSITION", position)
            handleError(it as? RetrofitException, data, AppConstants.CardType.WEB_VIEW.type)
        })
        )
    }

    /**
     * Loads the card through getEzCredCard for showEzCredCard; failures are tagged EZ_CREDIT.type,
     * which handleRetryAction maps back here.
     */
    override fun fetchEzCredit(query: String?, position: Int, key: String?) {
        if (query.isNullOrEmpty() || key.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getEzCredCard(buildQueryRequest(query), key).subscribeOn(getSchedulerProvider().io()).observeOn(
            getSchedulerProvider().ui()
        ).subscribe({
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            if (it.getData() == null) {
                getView().removeCard(position)
            } else {
                getView().showEzCredCard(it.getData()!!, position, it.newPosition)
            }
        }, {
            getView().removeCard(position)
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            val data = Bundle()
            data.putString("QUERY", query)
            data.putString("CACHE_KEY", key)
            data.putInt("POSITION", position)
            handleError(it as? RetrofitException, data, AppConstants.CardType.EZ_CREDIT.type)
        })
        )
    }

    /**
     * Loads the onboarding card through getOnboardingCard for showOnboardingCard; failures are
     * tagged ONBOARDING_PROGESS.type, spelled as the constant is declared.
     */
    override fun fetchOnboardingProcess(query: String?, position: Int, key: String?) {
        if (query.isNullOrEmpty() || key.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getOnboardingCard(buildQueryRequest(query), key).subscribeOn(getSchedulerProvider().io()).observeOn(
            getSchedulerProvider().ui()
        ).subscribe({
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            if (it.getData() == null) {
                getView().removeCard(position)
            } else {
                getView().showOnboardingCard(it.getData()!!, position, it.newPosition)
            }
        }, {
            getView().removeCard(position)
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            val data = Bundle()
            data.putString("QUERY", query)
            data.putString("CACHE_KEY", key)
            data.putInt("POSITION", position)
            handleError(
                it as? RetrofitException,
                data,
                AppConstants.CardType.ONBOARDING_PROGESS.type
            )
        })
        )
    }

    /**
     * Loads the share-app card through getShareAppNewCard for showShareAppNewCard; failures are
     * tagged SHARE_APP_NEW.type.
     */
    override fun fetchShareAppNew(query: String?, position: Int, key: String?) {
        if (query.isNullOrEmpty() || key.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getShareAppNewCard(buildQueryRequest(query), key).subscribeOn(getSchedulerProvider().io()).observeOn(
            getSchedulerProvider().ui()
        ).subscribe({
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            if (it.getData() == null) {
                getView().removeCard(position)
            } else {
                getView().showShareAppNewCard(it.getData()!!, position, it.newPosition)
            }
        }, {
            getView().removeCard(position)
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            val data = Bundle()
            data.putString("QUERY", query)
            data.putString("CACHE_KEY", key)
            data.putInt("POSITION", position)
            handleError(
                it as? RetrofitException,
                data,
                AppConstants.CardType.SHARE_APP_NEW.type
            )
        })
        )
    }

    /**
     * Loads the games card through getGamesCard for showGamesCard; failures are tagged
     * GAMES_LISTING.type.
     */
    override fun fetchGamesListing(query: String?, position: Int, key: String?) {
        if (query.isNullOrEmpty() || key.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getGamesCard(buildQueryRequest(query), key).subscribeOn(getSchedulerProvider().io()).observeOn(
            getSchedulerProvider().ui()
        ).subscribe({
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            if (it.getData() == null) {
                getView().removeCard(position)
            } else {
                getView().showGamesCard(it.getData()!!, position, it.newPosition)
            }
        }, {
            getView().removeCard(position)
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            val data = Bundle()
            data.putString("QUERY", query)
            data.putString("CACHE_KEY", key)
            data.putInt("POSITION", position)
            handleError(
                it as? RetrofitException,
                data,
                AppConstants.CardType.GAMES_LISTING.type
            )
        })
        )
    }

    /**
     * Loads the heading-with-action card through getSimpleCtaHeadingCard for
     * showSimpleCtaHeadingCard; failures are tagged SIMPLE_CTA_HEADING.type.
     */
    override fun fetchSimpleCtaHeading(query: String?, position: Int, key: String?) {
        if (query.isNullOrEmpty() || key.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getSimpleCtaHeadingCard(buildQueryRequest(query), key).subscribeOn(getSchedulerProvider().io()).observeOn(
            getSchedulerProvider().ui()
        ).subscribe({
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            if (it.getData() == null) {
                getView().removeCard(position)
            } else {
                getView().showSimpleCtaHeadingCard(it.getData()!!, position, it.newPosition)
            }
        }, {
            getView().removeCard(position)
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            val data = Bundle()
            data.putString("QUERY", query)
            data.putString("CACHE_KEY", key)
            data.putInt("POSITION", position)
            handleError(
                it as? RetrofitException,
                data,
                AppConstants.CardType.SIMPLE_CTA_HEADING.type
            )
        })
        )
    }

    /**
     * Uses getKycVideoCard and showKycVideoCard for the LISTING_VIDEOS card type, and failures are
     * tagged LISTING_VIDEOS.type so that handleRetryAction routes them back to this method.
     */
    override fun fetchListingVideos(query: String?, position: Int, key: String?) {
        if (query.isNullOrEmpty() || key.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getKycVideoCard(buildQueryRequest(query), key).subscribeOn(getSchedulerProvider().io()).observeOn(
            getSchedulerProvider().ui()
        ).subscribe({
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            if (it.getData() == null) {
                getView().removeCard(position)
            } else {
                getView().showKycVideoCard(it.getData()!!, position, it.newPosition)
            }
        }, {
            getView().removeCard(position)
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            val data = Bundle()
            data.putString("QUERY", query)
            data.putString("CACHE_KEY", key)
            data.putInt("POSITION", position)
            handleError(
                it as? RetrofitException,
                data,
                AppConstants.CardType.LISTING_VIDEOS.type
            )
        })
        )
    }

    /**
     * Loads the inline video card through getInlineVideoCard for showInlineVideoCard; failures are
     * tagged JW_INLINE_LIST.type.
     */
    override fun fetchInlineVideo(query: String?, position: Int, key: String?) {
        if (query.isNullOrEmpty() || key.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getInlineVideoCard(buildQueryRequest(query), key).subscribeOn(getSchedulerProvider().io()).observeOn(
            getSchedulerProvider().ui()
        ).subscribe({
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            if (it.getData() == null) {
                getView().removeCard(position)
            } else {
                getView().showInlineVideoCard(it.getData()!!, position, it.newPosition)
            }
        }, {
            getView().removeCard(position)
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            val data = Bundle()
            data.putString("QUERY", query)
            data.putString("CACHE_KEY", key)
            data.putInt("POSITION", position)
            handleError(
                it as? RetrofitException,
                data,
                AppConstants.CardType.JW_INLINE_LIST.type
            )
        })
        )
    }

    /**
     * Loads the payment carousel through getPaymentCarouselCard for showPaymentCarouselCard;
     * failures are tagged PAYMENT_CAROUSEL_CARDS.type.
     */
    override fun fetchPaymentCarousel(query: String?, position: Int, key: String?) {
        if (query.isNullOrEmpty() || key.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getPaymentCarouselCard(buildQueryRequest(query), key).subscribeOn(getSchedulerProvider().io()).observeOn(
            getSchedulerProvider().ui()
        ).subscribe({
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            if (it.getData() == null) {
                getView().removeCard(position)
            } else {
                getView().showPaymentCarouselCard(it.getData()!!, position, it.newPosition)
            }
        }, {
            getView().removeCard(position)
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            val data = Bundle()
            data.putString("QUERY", query)
            data.putString("CACHE_KEY", key)
            data.putInt("POSITION", position)
            handleError(
                it as? RetrofitException,
                data,
                AppConstants.CardType.PAYMENT_CAROUSEL_CARDS.type
            )
        })
        )
    }

    /**
     * Loads the info card through getInfoCard for showInfoCard; failures are tagged INFO_1.type,
     * which handleRetryAction maps back here.
     */
    override fun fetchInfo(query: String?, position: Int, key: String?) {
        if (query.isNullOrEmpty() || key.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getInfoCard(buildQueryRequest(query), key).subscribeOn(getSchedulerProvider().io()).observeOn(
            getSchedulerProvider().ui()
        ).subscribe({
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            if (it.getData() == null) {
                getView().removeCard(position)
            } else {
                getView().showInfoCard(it.getData()!!, position, it.newPosition)
            }
        }, {
            getView().removeCard(position)
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            val data = Bundle()
            data.putString("QUERY", query)
            data.putString("CACHE_KEY", key)
            data.putInt("POSITION", position)
            handleError(it as? RetrofitException, data, AppConstants.CardType.INFO_1.type)
        })
        )
    }

    /**
     * Loads the staggered-text card through getStaggeredTextCard for showStaggeredTextCard;
     * failures are tagged STAGGERED_TEXT.type.
     */
    override fun fetchStaggeredText(query: String?, position: Int, key: String?) {
        if (query.isNullOrEmpty() || key.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getStaggeredTextCard(buildQueryRequest(query), key).subscribeOn(getSchedulerProvider().io()).observeOn(
            getSchedulerProvider().ui()
        ).subscribe({
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            if (it.getData() == null) {
                getView().removeCard(position)
            } else {
                getView().showStaggeredTextCard(it.getData()!!, position, it.newPosition)
            }
        }, {
            getView().removeCard(position)
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            val data = Bundle()
            data.putString("QUERY", query)
            data.putString("CACHE_KEY", key)
            data.putInt("POSITION", position)
            handleError(it as? RetrofitException, data, AppConstants.CardType.STAGGERED_TEXT.type)
        })
        )


    }

    /**
     * Loads the unfiltered listing card through getListingWithoutFilterCard for
     * showListingWithoutFilterCard; failures are tagged LISTING_WITHOUT_FILTER_SORT.type.
     */
    override fun fetchListingWithoutFilter(query: String?, position: Int, key: String?) {
        if (query.isNullOrEmpty() || key.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getListingWithoutFilterCard(buildQueryRequest(query), key).subscribeOn(getSchedulerProvider().io()).observeOn(
            getSchedulerProvider().ui()
        ).subscribe({
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            if (it.getData() == null) {
                getView().removeCard(position)
            } else {
                getView().showListingWithoutFilterCard(it.getData()!!, position, it.newPosition)
            }
        }, {
            getView().removeCard(position)
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            val data = Bundle()
            data.putString("QUERY", query)
            data.putString("CACHE_KEY", key)
            data.putInt("POSITION", position)
            handleError(
                it as? RetrofitException,
                data,
                AppConstants.CardType.LISTING_WITHOUT_FILTER_SORT.type
            )
        })
        )
    }

    /**
     * Loads the carousel-with-text card through getCarouselCardsWithTextCard for
     * showCarouselCardsWithTextCard; failures are tagged CAROUSEL_CARDS_WITH_TEXT_1.type.
     */
    override fun fetchCarouselCardsWithText(query: String?, position: Int, key: String?) {
        if (query.isNullOrEmpty() || key.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getCarouselCardsWithTextCard(buildQueryRequest(query), key).subscribeOn(getSchedulerProvider().io()).observeOn(
            getSchedulerProvider().ui()
        ).subscribe({
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            if (it.getData() == null) {
                getView().removeCard(position)
            } else {
                getView().showCarouselCardsWithTextCard(it.getData()!!, position, it.newPosition)
            }
        }, {
            getView().removeCard(position)
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            val data = Bundle()
            data.putString("QUERY", query)
            data.putString("CACHE_KEY", key)
            data.putInt("POSITION", position)
            handleError(
                it as? RetrofitException,
                data,
                AppConstants.CardType.CAROUSEL_CARDS_WITH_TEXT_1.type
            )
        })
        )
    }

    /**
     * Loads the content-rating feedback card through getCourseFeedbackCard for
     * showCourseFeedbackCard; failures are tagged FEEDBACK_CONTENT_RATING.type.
     */
    override fun fetchFeedbackContent(query: String?, position: Int, key: String?) {
        if (query.isNullOrEmpty() || key.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getCourseFeedbackCard(buildQueryRequest(query), key).subscribeOn(getSchedulerProvider().io()).observeOn(
            getSchedulerProvider().ui()
        ).subscribe({
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            if (it.getData() == null) {
                getView().removeCard(position)
            } else {
                getView().showCourseFeedbackCard(it.getData()!!, position, it.newPosition)
            }
        }, {
            getView().removeCard(position)
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            val data = Bundle()
            data.putString("QUERY", query)
            data.putString("CACHE_KEY", key)
            data.putInt("POSITION", position)
            handleError(
                it as? RetrofitException,
                data,
                AppConstants.CardType.FEEDBACK_CONTENT_RATING.type
            )
        })
        )
    }

    /**
     * Loads the focus-content card through getFocusContentCard for showFocusContentCard; failures
     * are tagged FOCUS_CONTENT.type.
     */
    override fun fetchFocusContent(query: String?, position: Int, key: String?) {
        if (query.isNullOrEmpty() || key.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getFocusContentCard(buildQueryRequest(query), key).subscribeOn(getSchedulerProvider().io()).observeOn(
            getSchedulerProvider().ui()
        ).subscribe({
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            if (it.getData() == null) {
                getView().removeCard(position)
            } else {
                getView().showFocusContentCard(it.getData()!!, position, it.newPosition)
            }
        }, {
            getView().removeCard(position)
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            val data = Bundle()
            data.putString("QUERY", query)
            data.putString("CACHE_KEY", key)
            data.putInt("POSITION", position)
            handleError(it as? RetrofitException, data, AppConstants.CardType.FOCUS_CONTENT.type)
        })
        )
    }

    /**
     * Uses getCarouselFeaturedCard and showCarouselFeaturedCard, and failures are tagged
     * COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG.type, the tag handleRetryAction maps to this method.
     */
    override fun fetchCourseImageDescription(query: String?, position: Int, key: String?) {
        if (query.isNullOrEmpty() || key.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getCarouselFeaturedCard(buildQueryRequest(query), key).subscribeOn(getSchedulerProvider().io()).observeOn(
            getSchedulerProvider().ui()
        ).subscribe({
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            if (it.getData() == null) {
                getView().removeCard(position)
            } else {
                getView().showCarouselFeaturedCard(it.getData()!!, position, it.newPosition)
            }
        }, {
            getView().removeCard(position)
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            val data = Bundle()
            data.putString("QUERY", query)
            data.putString("CACHE_KEY", key)
            data.putInt("POSITION", position)
            handleError(
                it as? RetrofitException,
                data,
                AppConstants.CardType.COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG.type
            )
        })
        )
    }

    /**
     * Loads the share card through getShareCard for showShareCard; failures are tagged SHARE.type.
     */
    override fun fetchShareCard(query: String?, position: Int, key: String?) {
        if (query.isNullOrEmpty() || key.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getShareCard(buildQueryRequest(query), key).subscribeOn(getSchedulerProvider().io()).observeOn(
            getSchedulerProvider().ui()
        ).subscribe({
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            if (it.getData() == null) {
                getView().removeCard(position)
            } else {
                getView().showShareCard(it.getData()!!, position, it.newPosition)
            }
        }, {
            getView().removeCard(position)
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            val data = Bundle()
            data.putString("QUERY", query)
            data.putString("CACHE_KEY", key)
            data.putInt("POSITION", position)
            handleError(it as? RetrofitException, data, AppConstants.CardType.SHARE.type)
        })
        )
    }

    /**
     * Loads the purchase-course card through getPurchaseCourseCard for showPurchaseCourseCard;
     * failures are tagged PURCHASE_COURSE_DESIGN_CARD.type.
     */
    override fun fetchPurchaseCourse(query: String?, position: Int, key: String?) {
        if (query.isNullOrEmpty() || key.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getPurchaseCourseCard(buildQueryRequest(query), key).subscribeOn(getSchedulerProvider().io()).observeOn(
            getSchedulerProvider().ui()
        ).subscribe({
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            // Same outcome as the if/else form in the other fetches: show the card when data is
            // present, and remove it when getData() yields null.
            it.getData()?.let { data ->
                getView().showPurchaseCourseCard(data, position, it.newPosition)
            } ?: getView().removeCard(position)
        }, {
            getView().removeCard(position)
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            val data = Bundle()
            data.putString("QUERY", query)
            data.putString("CACHE_KEY", key)
            data.putInt("POSITION", position)
            handleError(
                it as? RetrofitException,
                data,
                AppConstants.CardType.PURCHASE_COURSE_DESIGN_CARD.type
            )
        })
        )
    }

    /**
     * Loads the whole list of home cards rather than a single card, so there is no position to
     * remove; the view is told to show the list instead.
     */
    override fun fetchHomeCards(query: String) {
        // Loading is shown before the request starts, and both consumers hide it again, but only
        // while the view is still attached.
        getView().showLoading()
        getCompositeDisposable().add(getDataManager().getHomeCards(buildQueryRequest(query))
            .subscribeOn(getSchedulerProvider().io())
            .observeOn(getSchedulerProvider().ui())
            .subscribe({
                if (!isViewAttached()) {
                    return@subscribe
                }
                getView().hideLoading()
                // Each link of the chain may be null, so showHomeCards can receive null cards and
                // a null rendered-data flag when the response is incomplete.
                getView().showHomeCards(it.data?.withAuth?.cards, it.data?.isFromRenderedData)
            }, {
                if (!isViewAttached()) {
                    return@subscribe
                }
                getView().hideLoading()
                val data = Bundle()
                data.putString("FETCH_HOME_QUERY", query)
                // The query is saved under FETCH_HOME_QUERY with the FETCH_HOME_CARDS_API tag,
                // which handleRetryAction checks first and answers by calling this method again.
                handleError(it as? RetrofitException, data, "FETCH_HOME_CARDS_API")
            })
        )
    }

    /**
     * Sends a safety-net check: model is wrapped as the query of the request body, and token is
     * passed to getSafetyNetCard as a separate argument. An empty or null value for either one
     * returns without a request and without telling the view.
     */
    override fun fetchSafetyNet(model: String?, token: String?) {
        if (model.isNullOrEmpty() || token.isNullOrEmpty()) {
            return
        }
        getCompositeDisposable().add(getDataManager().getSafetyNetCard(buildQueryRequest(model),token)
            .subscribeOn(getSchedulerProvider().io())
            .observeOn(getSchedulerProvider().ui())
            .subscribe({
                if (!isViewAttached()) {
                    return@subscribe
                }
                getView().hideLoading()
                // The view is called only when the response holds data; a response without data
                // hides loading and changes nothing else.
                it?.data
                    ?.let {
                        run {
                            getView().showSafetyNetResult(it)
                        };
                    };
            }, {
                // The failure path only checks attachment; no handleError call and no retry Bundle
                // are made, so a failure leaves the view as it was.
                if (!isViewAttached()) {
                    return@subscribe
                }
            })
        );
    }

    /**
     * Submits the chosen subcategories with the token and the deeplink's getParamOne() value,
     * which is null when deeplinkModel is null. Both consumers hide progress; success then calls
     * onCategoriesSubmitted.
     */
    override fun submitCourseCategories(deeplinkModel: DeeplinkModel?, subCategoryModel: SubCategoryModel?, postion: Int) {
        getCompositeDisposable().add(getDataManager().updateCourseCategories(getDataManager().getToken(),deeplinkModel?.getParamOne(),buildSubCategoryVariables(subCategoryModel,postion))
            .subscribeOn(getSchedulerProvider().io())
            .observeOn(getSchedulerProvider().ui())
            .subscribe({
                getView().hideProgress()
                getView().onCategoriesSubmitted()
            }, {
                getView().hideProgress()
                // The two-argument handleError form is used with a null Bundle and no call-site
                // tag, so this failure carries nothing for handleRetryAction to rerun.
                handleError(it as? RetrofitException, null)
            })
        );
    }


    /**
     * Builds the update body from the subcategory model. The three flags go in as given, and each
     * list entry becomes an object of id, parentId and isSelected. The return type is nullable,
     * but this method always returns a JsonObject.
     */
    fun buildSubCategoryVariables(subCategoryModel: SubCategoryModel?, postion: Int): JsonObject? {
        val request = JsonObject()
        // With a null model these properties go in as JSON null instead of being left out.
        request.addProperty("addCategory", subCategoryModel?.addCategory)
        request.addProperty("addSubCategory", subCategoryModel?.addSubCategory)
        request.addProperty("editScreenName", subCategoryModel?.editScreenName)
        val variable = JsonArray()
        subCategoryModel?.subCategoryList?.forEach {
            val x = JsonObject()
            x.addProperty("id",it.id)
            x.addProperty("parentId",it.parentId)
            // Every entry gets the same isSelected value, taken from postion. For example, a list
            // of two entries with postion 1 gives
            // [{"id":..,"parentId":..,"isSelected":1},{"id":..,"parentId":..,"isSelected":1}].
            x.addProperty("isSelected",postion)
            variable?.add(x)
        }
        // subCategoryList is added only when at least one entry was built, so a null model or an
        // empty list sends the body without that key.
        if (variable.size() > 0)
            request.add("subCategoryList", variable)
        return request
    }

    /**
     * Loads the stats-tiles card through getStatsTilesCard for showStatsTilesCard; failures are
     * tagged STATS_TILES_CARD.type, the last type tested in handleRetryAction.
     */
    override fun fetchStatsTiles(query: String?, position: Int, key: String?) {
        if (query.isNullOrEmpty() || key.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getStatsTilesCard(buildQueryRequest(query), key).subscribeOn(getSchedulerProvider().io()).observeOn(
            getSchedulerProvider().ui()
        ).subscribe({
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            if (it.getData() == null) {
                getView().removeCard(position)
            } else {
                getView().showStatsTilesCard(it.getData()!!, position, it.newPosition)
            }
        }, {
            getView().removeCard(position)
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            val data = Bundle()
            data.putString("QUERY", query)
            data.putString("CACHE_KEY", key)
            data.putInt("POSITION", position)
            handleError(
                it as? RetrofitException,
                data,
                AppConstants.CardType.STATS_TILES_CARD.type
            )
        })
        )
    }

    /**
     * Requests getScheduleCard and shows the result with showMyScheduleCard; failures are tagged
     * UPCOMING_LIVE_CLASSES.type.
     */
    override fun fetchUpcomingRenleRel(query: String?, position: Int, key: String?) {
        if (query.isNullOrEmpty() || key.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getScheduleCard(buildQueryRequest(query), key).subscribeOn(getSchedulerProvider().io()).observeOn(
            getSchedulerProvider().ui()
        ).subscribe({
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            if (it.getData() == null) {
                getView().removeCard(position)
            } else {
                getView().showMyScheduleCard(it.getData()!!, position, it.newPosition)
            }
        }, {
            getView().removeCard(position)
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            val data = Bundle()
            data.putString("QUERY", query)
            data.putString("CACHE_KEY", key)
            data.putInt("POSITION", position)
            handleError(
                it as? RetrofitException,
                data,
                AppConstants.CardType.UPCOMING_LIVE_CLASSES.type
            )
        })
        )
    }

    /**
     * Loads the card through getRenleRelNewCard for showRenleRelNewCard. Failures use the same
     * UPCOMING_LIVE_CLASSES.type tag as fetchUpcomingRenleRel, so a retry from either one follows
     * the same route.
     */
    override fun fetchRenleRelNew(query: String?, position: Int, key: String?) {
        if (query.isNullOrEmpty() || key.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getRenleRelNewCard(buildQueryRequest(query), key).subscribeOn(getSchedulerProvider().io()).observeOn(
            getSchedulerProvider().ui()
        ).subscribe({
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            it.getData()?.let { data ->
                getView().showRenleRelNewCard(data, position, it.getNewPosition())
            } ?: getView().removeCard(position)
        }, {
            getView().removeCard(position)
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            val data = Bundle()
            data.putString("QUERY", query)
            data.putString("CACHE_KEY", key)
            data.putInt("POSITION", position)
            handleError(
                it as? RetrofitException,
                data,
                AppConstants.CardType.UPCOMING_LIVE_CLASSES.type
            )
        })
        )
    }

    /**
     * Loads the card through getRenleRelCard for showRenleRelCard; failures are tagged LIVE.type.
     */
    override fun fetchRenleRel(query: String?, position: Int, key: String?) {
        if (query.isNullOrEmpty() || key.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getRenleRelCard(buildQueryRequest(query), key).subscribeOn(getSchedulerProvider().io()).observeOn(
            getSchedulerProvider().ui()
        ).subscribe({
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            if (it.getData() == null) {
                getView().removeCard(position)
            } else {
                getView().showRenleRelCard(it.getData()!!, position, it.getNewPosition())
            }
        }, {
            getView().removeCard(position)
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            val data = Bundle()
            data.putString("QUERY", query)
            data.putString("CACHE_KEY", key)
            data.putInt("POSITION", position)
            handleError(it as? RetrofitException, data, AppConstants.CardType.LIVE.type)
        })
        )
    }

    /**
     * Loads the new course image carousel through getCarouselCardNew for showCarouselCardNew;
     * failures are tagged COURSE_IMAGE_CAROUSEL_NEW.type.
     */
    override fun fetchCourseImageCarouselNew(query: String?, position: Int, key: String?) {
        if (query.isNullOrEmpty() || key.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getCarouselCardNew(buildQueryRequest(query), key).subscribeOn(getSchedulerProvider().io()).observeOn(
            getSchedulerProvider().ui()
        ).subscribe({
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            if (it.getData() == null) {
                getView().removeCard(position)
            } else {
                getView().showCarouselCardNew(it.getData()!!, position, it.getNewPosition())
            }
        }, {
            getView().removeCard(position)
            if (!isViewAttached()) {
                return@subscribe
            }
            getView().hideLoading()
            val data = Bundle()
            data.putString("QUERY", query)
            data.putString("CACHE_KEY", key)
            data.putInt("POSITION", position)
            handleError(
                it as? RetrofitException,
                data,
                AppConstants.CardType.COURSE_IMAGE_CAROUSEL_NEW.type
            )
        })
        )
    }




    /**
     * Returns the position held by the DataManager, so its value is shared through the data layer
     * rather than stored in this presenter.
     */
    override fun getPosition(): Int = getDataManager().getPosition()

    companion object {

    }

}
