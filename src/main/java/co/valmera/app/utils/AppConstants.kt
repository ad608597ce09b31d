package co.valmera.app.utils

/**
 * Constants shared across the app: the codes the server uses for flags, user types, content and
 * payments, and the tags screens pass around.
 */
object AppConstants {

    /**
     * The selection every attendance row follows while marking all at once.
     */
    @JvmField
    var selectionState: CategorySelectionState = CategorySelectionState.NO

    /**
     * The 1/0 flag the server uses for yes/no fields; -1 where no choice was made.
     */
    enum class CategorySelectionState(val value: Int) {
        YES(1),
        NO(0),
        INVALID(-1)
    }

    /**
     * The same 1/0 flag, under the name the course and resource screens use.
     */
    enum class YesNo(val value: Int) {
        YES(1),
        NO(0)
    }

    enum class UserType(val value: Int) {
        TUTOR(1),
        STUDENT(2),
        PARENT(3),
        GUEST(4)
    }

    /**
     * The stored login mode of the app.
     */
    enum class LoggedInMode(val type: Int) {
        MODE_LOGGED_OUT(0),
        MODE_LOGGED_IN(1)
    }

    /**
     * The purpose an OTP is requested for, sent as its "eventType".
     */
    enum class EventType(val eventType: String) {
        LOGIN_EVENT("LOGIN")
    }

    /**
     * How a user signed up, as analytics records it.
     */
    enum class SignupSource(val value: String) {
        DEFAULT("default"),
        TRUECALLER("truecaller")
    }

    /**
     * Keys of the extra parameters an OTP check carries.
     */
    enum class ParamKey(val value: String) {
        IFSC_CODE("ifscCode")
    }

    /**
     * The card kinds of the home and store screens; each tags its own fetch and retry.
     */
    enum class CardType {
        ACTION_CAROUSEL,
        BANNER_CAROUSEL,
        CAROUSEL_CARDS_WITH_TEXT_1,
        CAROUSEL_EVENTS,
        CONTINUE,
        COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG,
        COURSE_IMAGE_CAROUSEL_NEW,
        COURSE_IMAGE_CAROUSEL_V2,
        COURSE_LISTING_FILTER_SORT_1,
        EMPTY_RESOURCE,
        EZ_CREDIT,
        FEEDBACK_CONTENT_RATING,
        FEEDBACK_STAR,
        FIXED,
        FOCUS_CONTENT,
        GAMES_LISTING,
        INFO_1,
        JW_INLINE_LIST,
        LISTING_VIDEOS,
        LISTING_WITHOUT_FILTER_SORT,
        LIVE,
        ONBOARDING_PROGESS,
        PAYMENT_CAROUSEL_CARDS,
        PURCHASE_COURSE_DESIGN_CARD,
        SHARE,
        SHARE_APP_NEW,
        SIMPLE_CTA_HEADING,
        STAGGERED_TEXT,
        STATS,
        STATS_TILES_CARD,
        TEXT_LIST,
        UPCOMING_LIVE_CLASSES,
        WEB_VIEW;

        /** The card's tag: its name. */
        val type: String
            get() = name

        /** The same tag, under the name some callers use. */
        val value: String
            get() = name
    }

    /**
     * Where a deeplink click came from.
     */
    enum class ClickSource(val value: Int) {
        COURSE(1)
    }

    enum class ContentType(val value: Int) {
        VIDEO(1),
        DOCUMENT(2)
    }

    enum class EntityType(val value: Int) {
        MULTIPLE_COURSE(2)
    }

    enum class EntityTypeValue(val value: Int) {
        COURSE(1),
        MULTIPLE_COURSE(2)
    }

    /**
     * The payment gateway a request names as its "gatewayCode".
     */
    enum class Gateway(val value: String) {
        RAZORPAY("RAZORPAY"),
        WALLET("WALLET")
    }

    enum class PaymentStatus(val value: String) {
        SUCCESS("SUCCESS"),
        FAILURE("FAILURE"),
        PENDING("PENDING")
    }

    /**
     * The help video a screen offers, matched against the type of each video the server lists.
     */
    enum class HelpVideoType(val value: String) {
        ASSIGN_TEST("ASSIGN_TEST"),
        ADD_BATCH_MATERIAL("ADD_BATCH_MATERIAL")
    }

    /**
     * The test kinds, as the server numbers them.
     */
    enum class TestType(val value: Int) {
        Offline(1),
        Online(2),
        Practice(3),
        Subjective(4),
        TESTBOOK(5)
    }

    /**
     * The provider an online test is hosted by.
     */
    enum class OnlineTestType(val value: String) {
        PRO_PROFS("PRO_PROFS")
    }

    /**
     * The permission a batch list is filtered by.
     */
    enum class Permission(val value: String) {
        CAN_MANAGE_STUDENTS("canManageStudents")
    }

    /**
     * Star ratings a feedback form compares against.
     */
    enum class RatingValue(val value: Float) {
        ZERO(0f),
        TWO(2f),
        THREE(3f),
        FOUR(4f)
    }

    /**
     * Sort keys of the resource lists, sent as "sortBy".
     */
    enum class SortBy(val value: String) {
        CREATED_AT("createdAt"),
        NAME("name"),
        TITLE("title")
    }

    /**
     * Sort keys of the study material lists, sent as their sort order.
     */
    enum class SortType(val value: String) {
        CREATED_AT("createdAt"),
        NAME("name"),
        TITLE("title")
    }

    /**
     * Sort keys of the free test and enquiry lists.
     */
    enum class SortOption(val value: String) {
        CREATED_AT("createdAt"),
        NAME("name")
    }

    /**
     * How far back a transaction list reaches: [value] is that span in milliseconds before now.
     */
    enum class DateFilter(val value: Long) {
        TODAY(0L),
        YESTERDAY(DAY_MILLIS),
        WEEK(7 * DAY_MILLIS),
        FIFTEEN_DAYS(15 * DAY_MILLIS),
        MONTH(30 * DAY_MILLIS),
        THREE_MONTHS(90 * DAY_MILLIS)
    }

    private const val DAY_MILLIS = 24L * 60 * 60 * 1000
}
