/*
 * Splits into five members a view must implement and a long run of per-type show methods. The five
 * cover the card list, a generic card, card removal, and the category and safety-check results.
 * Every per-type method has a default body that forwards its arguments unchanged to showCard. A
 * view that draws all cards one way therefore needs only showCard, and overriding one per-type
 * method changes only that type.
 */
package wellenia.presenter

import app.drawer2.MvpView
import co.valmera.app.data.model.wellenia.cards.CardData
import co.valmera.app.data.model.wellenia.cards.HomeCard

/**
 * The home's content as [WelleNiaPresenter] fills it: the list of cards, then each card's data at
 * the position it was listed at (or the one the server moves it to). Every card type is drawn by
 * [showCard] unless the view does more for it.
 */
interface WelleNiaView : MvpView {

    /**
     * Both arguments are nullable, so a view must cope with receiving no list.
     */
    fun showHomeCards(cards: ArrayList<HomeCard>?, isFromRenderedData: Boolean?)

    /**
     * Every default below targets this method, so changing how it draws changes every card type
     * that is not overridden.
     */
    fun showCard(data: CardData, position: Int, newPosition: Int?)

    /**
     * Takes only a position, so the view must find the card by its index alone.
     */
    fun removeCard(position: Int)

    /**
     * Takes no arguments, so any detail of the submission must come from elsewhere.
     */
    fun onCategoriesSubmitted()

    fun showSafetyNetResult(result: String)

    /**
     * From here to the end, each default only forwards to showCard. A presenter can call any
     * type's method even when the view has no special drawing for that type.
     */
    fun showActionCarouselCard(data: CardData, position: Int, newPosition: Int?) = showCard(data, position, newPosition)

    fun showCarouselCardNew(data: CardData, position: Int, newPosition: Int?) = showCard(data, position, newPosition)

    fun showCarouselCardsWithTextCard(data: CardData, position: Int, newPosition: Int?) = showCard(data, position, newPosition)

    fun showCarouselEventsCard(data: CardData, position: Int, newPosition: Int?) = showCard(data, position, newPosition)

    fun showCarouselFeaturedCard(data: CardData, position: Int, newPosition: Int?) = showCard(data, position, newPosition)

    fun showContentCarouselCard(data: CardData, position: Int, newPosition: Int?) = showCard(data, position, newPosition)

    fun showContinueLearningCard(data: CardData, position: Int, newPosition: Int?) = showCard(data, position, newPosition)

    fun showCourseFeedbackCard(data: CardData, position: Int, newPosition: Int?) = showCard(data, position, newPosition)

    fun showCourseListingCard(data: CardData, position: Int, newPosition: Int?) = showCard(data, position, newPosition)

    fun showDynamicCommonCard(data: CardData, position: Int, newPosition: Int?) = showCard(data, position, newPosition)

    fun showEmptyResourceCard(data: CardData, position: Int, newPosition: Int?) = showCard(data, position, newPosition)

    /**
     * Spelled EzCred here but EzCredit in the contract's fetch, so search for both spellings when
     * changing either.
     */
    fun showEzCredCard(data: CardData, position: Int, newPosition: Int?) = showCard(data, position, newPosition)

    fun showFeedbackCard(data: CardData, position: Int, newPosition: Int?) = showCard(data, position, newPosition)

    fun showFixedCard(data: CardData, position: Int, newPosition: Int?) = showCard(data, position, newPosition)

    fun showFocusContentCard(data: CardData, position: Int, newPosition: Int?) = showCard(data, position, newPosition)

    fun showGamesCard(data: CardData, position: Int, newPosition: Int?) = showCard(data, position, newPosition)

    fun showInfoCard(data: CardData, position: Int, newPosition: Int?) = showCard(data, position, newPosition)

    fun showInlineVideoCard(data: CardData, position: Int, newPosition: Int?) = showCard(data, position, newPosition)

    fun showKycVideoCard(data: CardData, position: Int, newPosition: Int?) = showCard(data, position, newPosition)

    fun showListingWithoutFilterCard(data: CardData, position: Int, newPosition: Int?) = showCard(data, position, newPosition)

    fun showMyScheduleCard(data: CardData, position: Int, newPosition: Int?) = showCard(data, position, newPosition)

    fun showOnboardingCard(data: CardData, position: Int, newPosition: Int?) = showCard(data, position, newPosition)

    fun showPaymentCarouselCard(data: CardData, position: Int, newPosition: Int?) = showCard(data, position, newPosition)

    fun showPurchaseCourseCard(data: CardData, position: Int, newPosition: Int?) = showCard(data, position, newPosition)

    /**
     * The two RenleRel variants are separate members, so overriding one leaves the other on the
     * default.
     */
    fun showRenleRelCard(data: CardData, position: Int, newPosition: Int?) = showCard(data, position, newPosition)

    fun showRenleRelNewCard(data: CardData, position: Int, newPosition: Int?) = showCard(data, position, newPosition)

    fun showShareAppNewCard(data: CardData, position: Int, newPosition: Int?) = showCard(data, position, newPosition)

    fun showShareCard(data: CardData, position: Int, newPosition: Int?) = showCard(data, position, newPosition)

    fun showSimpleCtaHeadingCard(data: CardData, position: Int, newPosition: Int?) = showCard(data, position, newPosition)

    fun showStaggeredTextCard(data: CardData, position: Int, newPosition: Int?) = showCard(data, position, newPosition)

    fun showStatsCard(data: CardData, position: Int, newPosition: Int?) = showCard(data, position, newPosition)

    fun showStatsTilesCard(data: CardData, position: Int, newPosition: Int?) = showCard(data, position, newPosition)

    fun showTextListCard(data: CardData, position: Int, newPosition: Int?) = showCard(data, position, newPosition)

    /**
     * Like every method above it, this draws through showCard unless a view overrides it.
     */
    fun showWebViewCard(data: CardData, position: Int, newPosition: Int?) = showCard(data, position, newPosition)
}
