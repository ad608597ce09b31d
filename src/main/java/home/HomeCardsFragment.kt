/*
 * The cards tab fills in two passes. The cached list is drawn at once, then the presenter is asked
 * for the list again. Each card is fetched by its own call, keyed by its index in the list, and
 * the answers land in the shown map through showCard, removeCard or the schedule and category
 * variants. render rebuilds every view from that map, ordered by display position. Category cards
 * keep a set of tapped items that their call to action submits, and failed calls wait in a queue
 * until the retry button replays them.
 */
package home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.data.DataManager
import app.ui.helpers.DeeplinkHelper
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.cards.CardData
import co.valmera.app.data.model.wellenia.cards.CardItem
import co.valmera.app.data.model.wellenia.cards.FetchCardsResponseModel
import co.valmera.app.data.model.wellenia.cards.HomeCard
import co.valmera.app.data.model.wellenia.courseIn.CategoryItem
import co.valmera.app.data.model.wellenia.courseIn.SubCategoryModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.utils.AppConstants.CardType
import wellenia.presenter.WelleNiaPresenter
import wellenia.presenter.WelleNiaView
import javax.inject.Inject

/**
 * The home's cards tab, the view of [WelleNiaPresenter]: the cards the server lists for the user
 * (the cached list first), each loaded by its type and shown at the position the presenter gives.
 * A tap on a card, an item or its call to action opens its deeplink.
 */
class HomeCardsFragment : BaseFragment(), WelleNiaView {

    @Inject
    lateinit var presenter: WelleNiaPresenter<WelleNiaView>

    @Inject
    lateinit var dataManager: DataManager

    private lateinit var cardList: LinearLayout
    private lateinit var retryButton: Button

    /** The cards shown, by the position they were listed at: the position to show them at, and their data. */
    private val shown = HashMap<Int, Pair<Int, CardData>>()
    /** The category card's chosen items, by the card's position. */
    private val chosen = HashMap<Int, MutableSet<CardItem>>()
    /**
     * The failed calls offerRetry has reported since the last retry, each with its bundle and API
     * name. retry replays them and empties the list.
     */
    private val retries = ArrayList<Pair<Bundle?, String?>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        (requireActivity().application as ValmeraApplication).appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_home_cards, container, false)
        cardList = root.findViewById(R.id.home_cards)
        retryButton = root.findViewById(R.id.home_cards_retry)
        retryButton.setOnClickListener { retry() }
        // The presenter attaches before any fetch so that its answers reach this view.
        // onDestroyView detaches it, so the pairing follows the view's lifetime, not the
        // fragment's.
        presenter.onAttach(this)
        // The cached list is passed with true so that showHomeCards does not write it back to the
        // cache. The fresh list then comes from fetchHomeCards.
        dataManager.getCachedHomeCards()?.cards?.let { showHomeCards(it, true) }
        presenter.fetchHomeCards(HOME_QUERY)
        return root
    }

    override fun onDestroyView() {
        presenter.onDetach()
        super.onDestroyView()
    }

    override fun showHomeCards(cards: ArrayList<HomeCard>?, isFromRenderedData: Boolean?) {
        // A null list leaves the cards already on screen.
        if (cards == null) return
        // Only a list whose flag is false or null is cached. The replay of the cache passes true.
        if (isFromRenderedData != true) {
            dataManager.setCachedHomeCards(FetchCardsResponseModel().apply { this.cards = cards })
        }
        // Clearing before render blanks the screen and drops old category choices. Each card then
        // appears as its own fetch answers.
        shown.clear()
        chosen.clear()
        render()
        // The index is the key the presenter hands back with each card's result.
        cards.forEachIndexed { position, card -> fetchCard(card, position) }
    }

    private fun fetchCard(card: HomeCard, position: Int) {
        // Matches the card's type string against each CardType's type. An unknown string gives
        // null.
        val type = CardType.values().firstOrNull { it.type == card.type }
        val fetch: ((String?, Int, String?) -> Unit)? = when (type) {
            CardType.ACTION_CAROUSEL -> presenter::fetchActionCarousel
            CardType.BANNER_CAROUSEL -> presenter::fetchBannerCarousel
            CardType.CAROUSEL_CARDS_WITH_TEXT_1 -> presenter::fetchCarouselCardsWithText
            CardType.CAROUSEL_EVENTS -> presenter::fetchCarouselEvents
            CardType.CONTINUE -> presenter::fetchContinueLearning
            CardType.COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG -> presenter::fetchCourseImageDescription
            CardType.COURSE_IMAGE_CAROUSEL_NEW -> presenter::fetchCourseImageCarouselNew
            CardType.COURSE_IMAGE_CAROUSEL_V2 -> presenter::fetchRenleRelNew
            CardType.COURSE_LISTING_FILTER_SORT_1 -> presenter::fetchCourseListingFilter
            CardType.EMPTY_RESOURCE -> presenter::fetchEmptyResource
            CardType.EZ_CREDIT -> presenter::fetchEzCredit
            CardType.FEEDBACK_CONTENT_RATING -> presenter::fetchFeedbackContent
            CardType.FEEDBACK_STAR -> presenter::fetchFeedbackStar
            CardType.FIXED -> presenter::fetchFixed
            CardType.FOCUS_CONTENT -> presenter::fetchFocusContent
            CardType.GAMES_LISTING -> presenter::fetchGamesListing
            CardType.INFO_1 -> presenter::fetchInfo
            CardType.JW_INLINE_LIST -> presenter::fetchInlineVideo
            CardType.LISTING_VIDEOS -> presenter::fetchListingVideos
            CardType.LISTING_WITHOUT_FILTER_SORT -> presenter::fetchListingWithoutFilter
            CardType.LIVE -> presenter::fetchRenleRel
            CardType.ONBOARDING_PROGESS -> presenter::fetchOnboardingProcess
            CardType.PAYMENT_CAROUSEL_CARDS -> presenter::fetchPaymentCarousel
            CardType.PURCHASE_COURSE_DESIGN_CARD -> presenter::fetchPurchaseCourse
            CardType.SHARE -> presenter::fetchShareCard
            CardType.SHARE_APP_NEW -> presenter::fetchShareAppNew
            CardType.SIMPLE_CTA_HEADING -> presenter::fetchSimpleCtaHeading
            CardType.STAGGERED_TEXT -> presenter::fetchStaggeredText
            CardType.STATS -> presenter::fetchStats
            CardType.STATS_TILES_CARD -> presenter::fetchStatsTiles
            CardType.TEXT_LIST -> presenter::fetchTextList
            CardType.UPCOMING_LIVE_CLASSES -> presenter::fetchUpcomingRenleRel
            CardType.WEB_VIEW -> presenter::fetchWebView
            null -> null
        }
        // Types with no dedicated fetch go to the generic one, with their raw type string.
        if (fetch != null) fetch(card.query, position, card.cacheKey)
        else presenter.fetchDynamicCardCommon(card.type, card.query, position, card.cacheKey)
    }

    override fun showCard(data: CardData, position: Int, newPosition: Int?) {
        // The listing index is the map key and newPosition is the draw order. For example, a card
        // listed at 3 with newPosition 0 is keyed 3 but drawn first. A second result for the same
        // index replaces the first.
        shown[position] = (newPosition ?: position) to data
        render()
    }

    override fun removeCard(position: Int) {
        // Removing an index that is not shown changes nothing, but the list is still redrawn.
        shown.remove(position)
        render()
    }

    /** The schedule card loads its items apart, through its own query. */
    override fun showMyScheduleCard(data: CardData, position: Int, newPosition: Int?) {
        showCard(data, position, newPosition)
        // A schedule card without a query stays as shown, with its own items.
        val query = data.query ?: return
        presenter.fetchItemYourSchedule(query) { model ->
            if (model?.responseStatus == 0) {
                data.items = model.data?.items
                render()
            }
        }
    }

    /** The category card: its items are chosen by taps, and its call to action submits them. */
    override fun showOnboardingCard(data: CardData, position: Int, newPosition: Int?) {
        // The set must exist before showCard renders. Otherwise the first drawing would give the
        // rows deeplink taps instead of toggles.
        chosen[position] = HashSet()
        showCard(data, position, newPosition)
    }

    override fun onCategoriesSubmitted() {
        // The refetched list passes through showHomeCards, which clears the shown cards and their
        // choices.
        presenter.fetchHomeCards(HOME_QUERY)
    }

    override fun showSafetyNetResult(result: String) {}

    override fun offerRetry(bundle: Bundle?, apiName: String?) {
        retries.add(bundle to apiName)
        retryButton.visibility = View.VISIBLE
    }

    private fun retry() {
        // The queue is copied and emptied before the replay. A call that fails again is then
        // queued afresh rather than lost or replayed in the same loop.
        val failed = ArrayList(retries)
        retries.clear()
        retryButton.visibility = View.GONE
        failed.forEach { (bundle, apiName) -> presenter.handleRetryAction(bundle, apiName) }
    }

    private fun render() {
        // Every view is rebuilt on each change. Cards with equal display positions follow the
        // map's iteration order.
        cardList.removeAllViews()
        shown.entries.sortedBy { it.value.first }.forEach { (position, card) ->
            cardList.addView(cardView(position, card.second))
        }
    }

    private fun cardView(position: Int, data: CardData): View {
        val view = layoutInflater.inflate(R.layout.item_home_card, cardList, false)
        // A non-null set marks a category card, whose rows toggle instead of opening links.
        val choice = chosen[position]
        view.findViewById<TextView>(R.id.card_title).text = data.title
        view.setOnClickListener { open(data.deeplink) }
        val items = view.findViewById<LinearLayout>(R.id.card_items)
        data.items.orEmpty().forEach { item ->
            val row = layoutInflater.inflate(R.layout.item_home_card_row, items, false)
            val title = row.findViewById<TextView>(R.id.card_item_title)
            // Membership relies on CardItem equality; a chosen row shows its title inside the
            // home_card_chosen text.
            title.text = if (choice?.contains(item) == true) getString(R.string.home_card_chosen, item.title) else item.title
            row.findViewById<View>(R.id.card_item_image).visibility = if (item.imageUrl == null) View.GONE else View.VISIBLE
            row.setOnClickListener {
                if (choice == null) open(item.deeplink)
                else {
                    // remove returns false when the item is absent, so one tap adds it and the
                    // next tap removes it.
                    if (!choice.remove(item)) choice.add(item)
                    render()
                }
            }
            items.addView(row)
        }
        val cta = view.findViewById<Button>(R.id.card_cta)
        // The button is made visible only when the card has a call to action.
        data.cta?.let { action ->
            cta.visibility = View.VISIBLE
            cta.text = action.title
            cta.setOnClickListener {
                // A category card submits the chosen items as id and parentId pairs, with the call
                // to action's deeplink and the card's index. With nothing chosen, it sends an
                // empty list.
                if (choice == null) open(action.deeplink)
                else presenter.submitCourseCategories(action.deeplink, SubCategoryModel().apply {
                    subCategoryList = ArrayList(choice.map { CategoryItem().apply { id = it.id; parentId = it.parentId } })
                }, position)
            }
        }
        return view
    }

    private fun open(deeplink: DeeplinkModel?) {
        DeeplinkHelper.openDeeplink(requireActivity(), deeplink, dataManager.getUserType())
    }

    companion object {
        /** The home's list of cards for the signed-in user. */
        const val HOME_QUERY = "query { withAuth { cards { type query cacheKey } } isFromRenderedData }"
    }
}
