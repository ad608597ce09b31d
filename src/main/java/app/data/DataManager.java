/*
 * Keeps the app's stored user state and wraps its network calls in one abstract class, built by
 * subclasses from a UserPrefs, an ApiService, a MessageAttachmentHelper and a ContentHelper.
 * Getters and setters read and write UserPrefs: ids stored as text are parsed to ints, with -1 for
 * a missing or unparsable value, and several setters store null as empty text. Many values and
 * requests have two or three names that end in the same stored value or endpoint. Most network
 * methods return the ApiService's Observable, LiveData, Call or suspending result unchanged, and a
 * few fill arguments from stored state such as the access token or organisation id. Download
 * records go through ContentHelper, and the organisation details are cached in a field that falls
 * back to the app-wide LiveStateHolder.
 */
package app.data;

import androidx.lifecycle.LiveData;
import app.prefs.UserPrefs;
import app.remote.api.ApiService;
import attachments.MessageAttachmentHelper;
import co.valmera.app.data.model.antmedia.StudentPollResultsModel;
import co.valmera.app.data.model.antmedia.TrialClassDeeplinkResponseModel;
import co.valmera.app.data.model.antmedia.createSessionRM.CreateOVLiveSessionResponseModel;
import co.valmera.app.data.model.antmedia.getExistingSession.GetExistingSessionResponseModel;
import co.valmera.app.data.model.antmedia.getExistingSession.GetExistingSessionV3ResponseModel;
import co.valmera.app.data.model.attendance.GetAttendanceModel;
import co.valmera.app.data.model.homework.AssignmentDetailModel;
import co.valmera.app.data.model.homework.CreateHomeworkResponseModel;
import co.valmera.app.data.model.studentlist.StudentListModel;
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel;
import co.valmera.app.data.model.studentprofile.TabListResponseDataModel;
import co.valmera.app.data.model.studentprofile.course.CoursesTabResponse;
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel;
import co.valmera.app.data.model.studentprofile.payments.PaymentsResponseModel;
import co.valmera.app.data.model.payments.SendReminderModel;
import co.valmera.app.data.model.payments.ezcredit.CreateLeadResponse;
import co.valmera.app.data.model.studentprofile.TabsResponseModel;
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel;
import co.valmera.app.data.model.attendance.StudentAttendanceModel;
import co.valmera.app.data.model.base.ActiveSurveysResponseModel;
import co.valmera.app.data.model.base.BaseResponseModel;
import co.valmera.app.data.model.base.ForceUpdateModel;
import co.valmera.app.data.model.base.NameIdModel;
import co.valmera.app.data.model.base.SessionResponseModel;
import co.valmera.app.data.model.base.TaxGstResponseModel;
import co.valmera.app.data.model.batch.list.BatchBaseListModel;
import co.valmera.app.data.model.batch.list.BatchDetailResponseModel;
import co.valmera.app.data.model.batch.list.BatchList;
import co.valmera.app.data.model.batch.list.BatchListModel;
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings;
import co.valmera.app.data.model.batchV2.BatchesListingModel;
import co.valmera.app.data.model.bundlerecommendation.CartResponseModel;
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse;
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadResponse;
import co.valmera.app.data.model.callnhelp.CallbackRequestResponse;
import co.valmera.app.data.model.callnhelp.PremiumTutorsList;
import co.valmera.app.data.model.chat.CreateConversationResponse;
import co.valmera.app.data.model.chatV2.ConversationResponse;
import co.valmera.app.data.model.chatV2.ParticipantsResponseModel;
import co.valmera.app.data.model.common.InAppRoadblockResponseModel;
import co.valmera.app.data.model.credit.CreditInfoModel;
import co.valmera.app.data.model.credit.CreditsModel;
import co.valmera.app.data.model.credit.SmsRechargeResponseModel;
import co.valmera.app.data.model.dynamicStore.FetchStoreTabsResponseModel;
import co.valmera.app.data.model.enquiry.EnquiryListActivityModel;
import co.valmera.app.data.model.feedback.CustomerFeedbackResponseModel;
import co.valmera.app.data.model.freeresources.FreeTestResponseModel;
import co.valmera.app.data.model.freeresources.MultilevelFolderResponse;
import co.valmera.app.data.model.freeresources.TagsListModel;
import co.valmera.app.data.model.grow.common.PosterFilterTagsResponseModel;
import co.valmera.app.data.model.grow.posters.PostersModel;
import co.valmera.app.data.model.hms.responseModel.HmsStreamUrlResponse;
import co.valmera.app.data.model.hms.responseModel.HybridSessionStudentCount;
import co.valmera.app.data.model.hms.responseModel.JoinHMSSessionResponseModel;
import co.valmera.app.data.model.hms.v3.JoinHmsSessionResponseV3;
import co.valmera.app.data.model.homework.AssignmentStudentDetailModel;
import co.valmera.app.data.model.jwplayer.SubscriberUpdateResponse;
import co.valmera.app.data.model.login_signup_otp.GenerateOtp;
import co.valmera.app.data.model.login_signup_otp.OrgDetailsResponse;
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails;
import co.valmera.app.data.model.base.UserBaseModel;
import app.prefs.LiveStateHolder;
import co.valmera.app.data.model.login_signup_otp.TermsAndConditionsDataModel;
import co.valmera.app.data.model.login_signup_otp.UserDetailsAPIResponse;
import co.valmera.app.data.model.renleRel.EndLiveClassResponseModel;
import co.valmera.app.data.model.renleRel.GetLiveSessionDetailsResponse;
import co.valmera.app.data.model.renleRel.GlobalFolderListResponseModel;
import co.valmera.app.data.model.renleRel.LiveClassSurveyResponseModel;
import co.valmera.app.data.model.renleRel.LiveSessionCourseDetails;
import co.valmera.app.data.model.renleRel.courseList.CourseListResponseModel;
import co.valmera.app.data.model.resources.FreeResourceV2ApiModel;
import co.valmera.app.data.model.reviewer.ReviewerResponseModel;
import co.valmera.app.data.model.splash.OrgSettingsResponse;
import co.valmera.app.data.model.student.TestLinkModel;
import co.valmera.app.data.model.tabs.BottomTabsResponse;
import co.valmera.app.data.model.timetable.TimetableEventModel;
import co.valmera.app.data.model.utm.UtmModel;
import co.valmera.app.data.model.videostore.categories.GetCategoriesModel;
import co.valmera.app.data.model.videostore.content.GetBatchContentModel;
import co.valmera.app.data.model.videostore.overview.CourseCouponApplyModel;
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel;
import co.valmera.app.data.model.videostore.overview.CourseMaxDiscountCouponModel;
import co.valmera.app.data.model.videostore.overview.LikeResponseModel;
import co.valmera.app.data.model.videostore.overview.live.UpcomingListResponseModel;
import co.valmera.app.data.model.videostore.recommendCourse.RecommendUserResponseModel;
import co.valmera.app.data.model.videostore.overview.GetOverviewModel;
import co.valmera.app.data.model.videostore.overview.PublishUnpublishResponseModel;
import co.valmera.app.data.model.videostore.overview.SubscribeCartResponseModel;
import co.valmera.app.data.model.wallet.WalletBalanceResponseModel;
import co.valmera.app.data.model.wallet.WalletOrderStatusModel;
import co.valmera.app.data.model.wallet.WalletTransactionsResponseModel;
import co.valmera.app.data.model.wellenia.ActionCarousel.ActionCarouselBaseResponseModel;
import co.valmera.app.data.model.wellenia.CarouselCardsWithText.CarouselCardsWithTextBaseResponseModel;
import co.valmera.app.data.model.wellenia.CarouselEvents.CarouselEventsBaseResponseModel;
import co.valmera.app.data.model.wellenia.CarouselFeaturedCard.CarouselFeaturedCardBaseResponseModel;
import co.valmera.app.data.model.wellenia.ContentCarousel.ContentCarouselBaseResponseModel;
import co.valmera.app.data.model.wellenia.Continue.ContinueBaseResponseModel;
import co.valmera.app.data.model.wellenia.CourseListingCard.CourseListingCardBaseResponseModel;
import co.valmera.app.data.model.wellenia.EmptyResource.EmptyResourceBaseResponseModel;
import co.valmera.app.data.model.wellenia.Feedback.FeedbackBaseResponseModel;
import co.valmera.app.data.model.wellenia.Fixed.FixedBaseResponseModel;
import co.valmera.app.data.model.wellenia.FocusContent.FocusContentBaseResponseModel;
import co.valmera.app.data.model.wellenia.Info.InfoBaseResponseModel;
import co.valmera.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterBaseResponseModel;
import co.valmera.app.data.model.wellenia.PaymentCarousel.PaymentCarouselBaseResponseModel;
import co.valmera.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel;
import co.valmera.app.data.model.wellenia.StaggeredText.StaggeredTextBaseResponseModel;
import co.valmera.app.data.model.wellenia.StatsCard.StatsCardBaseResponseModel;
import co.valmera.app.data.model.wellenia.TextList.TextListBaseResponseModel;
import co.valmera.app.data.model.wellenia.carouselFeaturedNew.CarouselCardNewResponse;
import co.valmera.app.data.model.wellenia.coursefeedback.CourseFeedbackBaseResponseModel;
import co.valmera.app.data.model.wellenia.ezcred.EzCredCardResposeModel;
import co.valmera.app.data.model.wellenia.gamesListing.GamesCardResposeModel;
import co.valmera.app.data.model.wellenia.inlineVideo.InlineVideoResponseModel;
import co.valmera.app.data.model.wellenia.kycVideos.KycVideoCardResposeModel;
import co.valmera.app.data.model.wellenia.onboarding.OnboardingProcessModel;
import co.valmera.app.data.model.wellenia.purchaseCourse.PurchaseCourseResponseModel;
import co.valmera.app.data.model.wellenia.renleRel.RenleRelMainResponseModel;
import co.valmera.app.data.model.wellenia.renleRel.RenleRelNewResponseModel;
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonResponseModel;
import co.valmera.app.data.model.wellenia.revampModels.DynamicScheduleCardResponseModel;
import co.valmera.app.data.model.wellenia.revampModels.ItemYourScheduleCardResponseModel;
import co.valmera.app.data.model.wellenia.safetynet.SafetyNetBaseResponseModel;
import co.valmera.app.data.model.wellenia.statsTilesCards.StatsTilesResponseModel;
import co.valmera.app.data.model.wellenia.webview.WebViewBaseResponseModel;
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel;
import co.valmera.app.utils.AppConstants;
import com.google.gson.JsonObject;
import content.ContentHelper;
import downloads.DownloadItem;
import graphquery.GraphQueryResponse;
import co.valmera.app.data.model.chatV2.CategoryPostResponseModel;
import co.valmera.app.data.model.chatV2.CategoryResponseModel;
import co.valmera.app.data.model.wellenia.cards.FetchCardsResponseModel;
import io.reactivex.Observable;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import kotlin.coroutines.Continuation;
import livesession.EndSessionRequest;
import livesession.JoinSessionRequest;
import livesession.StartSessionRequest;
import resource.ApiResource;
import retrofit2.Response;

/**
 * The single gateway every screen uses: network calls go to {@link ApiService}, stored values to
 * {@link UserPrefs}, download records to {@link ContentHelper}.
 *
 * <p>Kotlin callers read many members both as properties and as getters
 * ({@code dataManager.accessToken} and {@code dataManager.getAccessToken()}), which only a Java
 * class allows. A Java method whose last parameter is a {@link Continuation} is seen by Kotlin as a
 * {@code suspend} function, so the coroutine calls delegate to the suspending endpoints that way.
 */
public abstract class DataManager {

    /** Value of an unknown or unparsable id. */
    private static final int NO_ID = -1;

    /** Server value of an enabled settings flag; a disabled flag is {@link #FLAG_OFF}. */
    private static final int FLAG_ON = 1;
    /**
     * Together with FLAG_ON, turns booleans into the stored 1/0 settings.
     */
    private static final int FLAG_OFF = 0;

    /**
     * The value store behind all the getters and setters below.
     */
    protected final UserPrefs prefs;
    /**
     * The network endpoints; each request method hands back the call exactly as ApiService
     * declares it.
     */
    protected final ApiService api;
    protected final MessageAttachmentHelper messageAttachmentHelper;
    /**
     * Holds the download records behind insertDownload, getDownloadStatus, markDownloaded,
     * deleteDownload and getOfflineSyncItems.
     */
    protected final ContentHelper contentHelper;

    /**
     * Protected, so only a subclass creates a DataManager. All four collaborators are stored as
     * given, without null checks.
     */
    protected DataManager(UserPrefs prefs, ApiService api,
            MessageAttachmentHelper messageAttachmentHelper, ContentHelper contentHelper) {
        this.prefs = prefs;
        this.api = api;
        this.messageAttachmentHelper = messageAttachmentHelper;
        this.contentHelper = contentHelper;
    }

    /** Prepares stored data at start-up; subclasses add their own work. */
    public void prepareData() {
    }

    /** Clears the stored values of the signed-in user. */
    public void clearCache() {
        // Only the stored values are cleared. The in-memory organizationDetails field is left as
        // it is, so getOrganizationDetails can still return it afterwards.
        prefs.clearCache();
    }

    /**
     * Parses a stored id. Null, blank or non-numeric text gives NO_ID, and trim lets " 42 " parse
     * as 42. "4.2" and values past the int range such as "3000000000" throw NumberFormatException
     * and so also give -1.
     */
    private static int toId(String value) {
        if (value == null) {
            return NO_ID;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return NO_ID;
        }
    }

    /**
     * Used before storing text, so a null argument is saved as an empty string.
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * The reverse of orEmpty for reads: an empty stored value comes back as null, so callers need
     * to test for null only.
     */
    private static String emptyToNull(String value) {
        return value == null || value.isEmpty() ? null : value;
    }

    // ---------------------------------------------------------------------------------------
    // Access token: one stored token under every name the callers use
    // ---------------------------------------------------------------------------------------

    public String getAccessToken() {
        return prefs.getAccessToken();
    }

    public String getAuthToken() {
        return getAccessToken();
    }

    public String getToken() {
        return getAccessToken();
    }

    /** Stores the token that getAccessToken, getAuthToken and getToken read back. */
    public void setAccessToken(String token) {
        prefs.setAccessToken(token);
    }

    /**
     * A stored value apart from the access token; setAccessToken does not change it.
     */
    public String getLoginToken() {
        return prefs.getLoginToken();
    }

    // ---------------------------------------------------------------------------------------
    // User and organisation
    // ---------------------------------------------------------------------------------------

    public int getUserId() {
        // The stored id is text, and toId gives -1 when it is missing or not a number.
        return toId(prefs.getUserId());
    }

    /** The signed-in user, from the stored user values. */
    public UserBaseModel getCurrentUser() {
        // A new object is built from the stored values on each call, so changes to the returned
        // user are not written back.
        UserBaseModel user = new UserBaseModel();
        // An id of -1 means no stored or readable user id.
        user.setId(getUserId());
        user.setType(getUserType());
        user.setName(getUserName());
        user.setImageUrl(getUserImageUrl());
        user.setBio(getUserBio());
        user.setSubAdmin(getIsSubAdmin());
        user.setMobile(getUserMobile());
        user.setEmail(getUserEmail());
        return user;
    }

    /**
     * Kept in memory only, so it is empty in a new process; until it is set again,
     * getOrganizationDetails falls back to LiveStateHolder.
     */
    private OrganizationDetails organizationDetails;

    /** Keeps the organisation's details as the home last fetched them. */
    public void setOrganizationDetails(OrganizationDetails details) {
        // Null is accepted and makes the getter fall back to the shared flow again.
        organizationDetails = details;
    }

    /** The organisation's details as last fetched (else as shared app-wide), or null before either. */
    public OrganizationDetails getOrganizationDetails() {
        if (organizationDetails != null) {
            return organizationDetails;
        }
        // Reads the flow's current value without waiting, so a flow that has not yet received
        // details gives null.
        OrgDetailsResponse response = LiveStateHolder.INSTANCE.getOrgDetailsFlow().getValue();
        // Both the response and its data are checked, so a response that carries no data also
        // gives null.
        return response == null || response.getOrgDetailsData() == null
                ? null : response.getOrgDetailsData().getOrganizationDetails();
    }

    /**
     * Returns the same id as getUserId.
     */
    public int getCurrentUserId() {
        return getUserId();
    }

    /**
     * Returns the same id as getUserId.
     */
    public int loggedInUserId() {
        return getUserId();
    }

    public int getOrgId() {
        // Uses the same text-to-int rule as getUserId: -1 when unset or unreadable.
        return toId(prefs.getOrgId());
    }

    public int getOrganizationId() {
        // Returns the same id as getOrgId.
        return getOrgId();
    }

    public int getStudentId() {
        // Reads the value written by setStudentId, which setSelectedTab also calls.
        return prefs.getFrameRate();
    }

    public int getTutorId() {
        return prefs.getTutorId();
    }

    public int getCurrentTutorId() {
        // Returns the same id as getTutorId.
        return getTutorId();
    }

    public int getParentId() {
        // Reads the value written by setParentId.
        return prefs.getMaxRetries();
    }

    /** The guest id as text, or null when none is stored. */
    public String getGuestId() {
        // Zero or any negative stored value counts as no guest; a stored 57 gives "57".
        int guestId = prefs.getDisplayMode();
        return guestId > 0 ? String.valueOf(guestId) : null;
    }

    /** The stored guest token, or null when there is none. */
    public String getGuestToken() {
        // An empty stored token comes back as null, and setGuestToken stores null as empty text,
        // so null survives a round trip.
        return emptyToNull(prefs.getCurrency());
    }

    public int getBatchId() {
        return prefs.getBatchId();
    }

    public String getInstituteId() {
        return prefs.getInstituteId();
    }

    /**
     * The id of the user whose offline downloads are kept on the device, or -1. It survives
     * clearCache, so a sign-in by another user can be told apart.
     */
    public int getLastUserId() {
        return prefs.getThrottleMs();
    }

    public String getUserName() {
        return prefs.getUserName();
    }

    public String getUserEmail() {
        // setUserEmail writes this value. setEmail writes another one, which getLastSavedEmail
        // reads.
        return prefs.getEmail();
    }

    public String getUserMobile() {
        return prefs.getPhoneNumber();
    }

    public String getUserPhone() {
        // getUserMobile and getUserPhone read the same value, which setUserMobile writes.
        return prefs.getPhoneNumber();
    }

    public String getUserBio() {
        // Reads the value setUserBio writes; getCurrentUser copies it into the user's bio.
        return prefs.getStudentName();
    }

    public String getUserDob() {
        return prefs.getLocale();
    }

    public String getUserImageUrl() {
        return prefs.getAvatarUrl();
    }

    public int getUserType() {
        // Reads the value setUserType writes.
        return prefs.getWatchTimeLimit();
    }

    public int getIsSubAdmin() {
        // Reads the value setIsSubAdmin writes; getCurrentUser copies it into the user's sub-admin
        // field.
        return prefs.getBitrate();
    }

    public String getUserHash() {
        return prefs.getUserHash();
    }

    public String getAlternateContact() {
        return prefs.getAlternateContact();
    }

    public String getChildrenJson() {
        return prefs.getChildrenJson();
    }

    public String getParentsJson() {
        // Reads the value setParentsJson writes.
        return prefs.getStoreSlug();
    }

    public String getPremiumType() {
        // Reads the value setPremiumType writes; a null written there comes back as "".
        return prefs.getDeviceToken();
    }

    /** The tutor's premium expiry, or 0 when none is stored. */
    public long getPremiumExpiry() {
        // The stored value is read as a boxed Long, and a null is turned into 0 here instead of
        // failing when unboxed.
        Long expiry = prefs.getLastCourseId();
        return expiry == null ? 0L : expiry;
    }

    public int getPremiumStatus() {
        return prefs.getPremiumStatus();
    }

    public int getIsRenewed() {
        return prefs.getTimeoutSeconds();
    }

    public int getIsStore() {
        return prefs.getSyncInterval();
    }

    /** The organisation's creation date, or 0 when none is stored. */
    public long getOrgCreatedDate() {
        // Uses the same null-to-0 rule as getPremiumExpiry.
        Long createdDate = prefs.getLastLoginId();
        return createdDate == null ? 0L : createdDate;
    }

    public boolean isSpecialMode() {
        return prefs.isSpecialMode();
    }

    public boolean isAdminOnly() {
        return prefs.isAdminOnly();
    }

    public int getPaymentEnabled() {
        return prefs.getPaymentEnabled();
    }

    public int getAccessFlag() {
        return prefs.getStudyMaterialAccess();
    }

    public int getPermissionFlag() {
        return prefs.getStudyMaterialPermission();
    }

    public int getFeatureFlag() {
        return prefs.getCourseFeatureFlag();
    }

    public String getDeviceId() {
        return prefs.getDeviceId();
    }

    public void setDeviceId(String deviceId) {
        prefs.setDeviceId(deviceId);
    }

    /** The logged-in mode, one of the AppConstants.LoggedInMode types. */
    public int getLoggedInMode() {
        // Reads the value that setLoggedInMode stores from an AppConstants.LoggedInMode.
        return prefs.getThemeMode();
    }

    public int getLoginMode() {
        // Returns the same value as getLoggedInMode.
        return getLoggedInMode();
    }

    /** The contact last used to sign in; it is kept apart from the user's own details. */
    public String getLastSavedNumber() {
        // Reads the value setMobileNumber writes, not setUserMobile's.
        return prefs.getOrgTheme();
    }

    public String getLastSavedEmail() {
        // Reads the value setEmail writes, not setUserEmail's.
        return prefs.getFirebaseToken();
    }

    // ---------------------------------------------------------------------------------------
    // The signed-in user's values, written at sign-in and read back by the getters above
    // ---------------------------------------------------------------------------------------

    public void setUserId(int userId) {
        // Stored as text and parsed back by getUserId, so setUserId(42) followed by getUserId()
        // gives 42.
        prefs.setUserId(String.valueOf(userId));
    }

    public void setUserName(String name) {
        prefs.setUserName(name);
    }

    public void setUserEmail(String email) {
        prefs.setEmail(email);
    }

    public void setUserMobile(String mobile) {
        // A null mobile is stored as empty text.
        prefs.setPhoneNumber(orEmpty(mobile));
    }

    /** One of the AppConstants.UserType values. */
    public void setUserType(int type) {
        // getUserType reads this back, and getCurrentUser copies it into the user's type.
        prefs.setWatchTimeLimit(type);
    }

    public void setUserImageUrl(String url) {
        prefs.setAvatarUrl(url);
    }

    public void setUserBio(String bio) {
        prefs.setStudentName(bio);
    }

    public void setIsSubAdmin(int isSubAdmin) {
        prefs.setBitrate(isSubAdmin);
    }

    public void setLoggedInMode(AppConstants.LoggedInMode mode) {
        // The store receives the enum itself, while getLoggedInMode hands back an int.
        prefs.setThemeMode(mode);
    }

    public void setStudentId(int studentId) {
        // setSelectedTab also calls this, so a parent's chosen child becomes the student id.
        prefs.setFrameRate(studentId);
    }

    public void setParentId(int parentId) {
        // getParentId reads this back.
        prefs.setMaxRetries(parentId);
    }

    public void setParentsJson(String json) {
        // getParentsJson reads this back.
        prefs.setStoreSlug(json);
    }

    public void setChildrenJson(String json) {
        prefs.setChildrenJson(json);
    }

    public void setTutorId(int tutorId) {
        prefs.setTutorId(tutorId);
    }

    public void setPremiumType(String premiumType) {
        // Null becomes empty text, so getPremiumType returns "" rather than null after a null
        // write.
        prefs.setDeviceToken(orEmpty(premiumType));
    }

    public void setPremiumExpiry(long expiry) {
        // getPremiumExpiry reads this back, and 0 reads the same as no expiry.
        prefs.setLastCourseId(expiry);
    }

    public boolean isOfflineDownloadEnabled() {
        return prefs.isOfflineDownloadEnabled();
    }

    /** Stores the guest id; getGuestId reads it back. */
    public void setGuestId(int guestId) {
        // Zero or a negative id makes getGuestId return null.
        prefs.setDisplayMode(guestId);
    }

    /** Stores the guest token; getGuestToken reads it back. */
    public void setGuestToken(String token) {
        // Null is stored as empty text, which getGuestToken turns back into null.
        prefs.setCurrency(orEmpty(token));
    }

    public void setMobileNumber(String mobile) {
        // Kept apart from setUserMobile; getLastSavedNumber reads it.
        prefs.setOrgTheme(mobile);
    }

    public void setEmail(String email) {
        // Kept apart from setUserEmail; getLastSavedEmail reads it.
        prefs.setFirebaseToken(email);
    }

    /** Replaces the per-user map kept in the file that clearCache leaves. */
    public void setCachedUserMap(Map<Long, String> map) {
        prefs.setMessageMap(map);
    }

    public void setCachedUserState(int state) {
        prefs.setCachedUserState(state);
    }

    public void setIsReviewer(int isReviewer) {
        // setIsReviewer and setReviewer store the same flag.
        prefs.setCacheSize(isReviewer);
    }

    public void setReviewer(int isReviewer) {
        setIsReviewer(isReviewer);
    }

    // ---------------------------------------------------------------------------------------
    // Organisation settings
    // ---------------------------------------------------------------------------------------

    public OrgSettingsResponse getOrgSettings() {
        return prefs.getOrgSettings();
    }

    public OrgSettingsResponse getOrgSetting() {
        // Returns the same settings as getOrgSettings.
        return getOrgSettings();
    }

    /** A null response leaves the stored settings unchanged. */
    public void setOrgSettings(OrgSettingsResponse settings) {
        if (settings != null) {
            prefs.setOrgSettings(settings);
        }
    }

    public void saveOrgSettings(OrgSettingsResponse settings) {
        // Follows the same null rule as setOrgSettings.
        setOrgSettings(settings);
    }

    public void saveCountryCode(String countryCode) {
        // Null becomes empty text, as in the other save methods of this section.
        prefs.setCountryCode(orEmpty(countryCode));
    }

    public void saveDefaultLanguage(String language) {
        prefs.setLanguageCode(orEmpty(language));
    }

    public void saveDateTimeStamp(String dateFormat) {
        // Stores the date format text; setDateTimeStamp makes the same call.
        prefs.setAppToken(orEmpty(dateFormat));
    }

    public void setDateTimeStamp(String dateFormat) {
        saveDateTimeStamp(dateFormat);
    }

    public void saveTimeFormat(String timeFormat) {
        // Stores the time format text; setTimeFormat makes the same call.
        prefs.setDisplayName(orEmpty(timeFormat));
    }

    public void setTimeFormat(String timeFormat) {
        saveTimeFormat(timeFormat);
    }

    public void saveCreditsMessage(String message) {
        // Null becomes empty text.
        prefs.setCreditsMessage(orEmpty(message));
    }

    public void saveCreditsMessageTitle(String title) {
        prefs.setCreditsMessageTitle(orEmpty(title));
    }

    /** Stores the state chosen as default, as its key and its name. */
    public void saveSelectedState(String stateKey, String stateName) {
        // The key and the name are written together in one call.
        prefs.setCredentials(stateKey, stateName);
    }

    public void saveDefaultState(String stateKey, String stateName) {
        // Does the same as saveSelectedState.
        saveSelectedState(stateKey, stateName);
    }

    // ---------------------------------------------------------------------------------------
    // Notifications, user settings and home screen state
    // ---------------------------------------------------------------------------------------

    public int getNotificationCount() {
        return prefs.getNotificationCount();
    }

    public void setNotificationCount(Integer count) {
        // A null count is stored as 0.
        prefs.setNotificationCount(count == null ? 0 : count);
    }

    public void updateNotificationCount(Integer count) {
        // Does the same as setNotificationCount.
        setNotificationCount(count);
    }

    public void setNotificationEnabled(Boolean enabled) {
        // Only Boolean.TRUE stores 1, so both null and false store 0 and a missing value turns
        // notifications off.
        prefs.setNetworkType(Boolean.TRUE.equals(enabled) ? FLAG_ON : FLAG_OFF);
    }

    public void setVoiceNotesEnabled(Boolean enabled) {
        // Same rule as notifications: only Boolean.TRUE stores 1.
        prefs.setBatteryLevel(Boolean.TRUE.equals(enabled) ? FLAG_ON : FLAG_OFF);
    }

    public int getSettingsVersion() {
        return prefs.getSettingsVersion();
    }

    public boolean isSettingsAvailable() {
        return prefs.isSettingsAvailable();
    }

    public int getSmsSetting() {
        return prefs.getLoginCount();
    }

    public void setSmsSetting(int value) {
        prefs.setLoginCount(value);
    }

    public void setSmsEnabled(boolean enabled) {
        // true stores 1 and false stores 0, through setSmsSetting.
        setSmsSetting(enabled ? FLAG_ON : FLAG_OFF);
    }

    public int getEmailSetting() {
        return prefs.getAudioLevel();
    }

    public void setEmailSetting(int value) {
        prefs.setAudioLevel(value);
    }

    public void setEmailEnabled(boolean enabled) {
        // true stores 1 and false stores 0, through setEmailSetting.
        setEmailSetting(enabled ? FLAG_ON : FLAG_OFF);
    }

    public boolean isGroupStudyEnabled() {
        // Only a stored 1 counts as enabled; 0, or any other number such as 2, reads as disabled.
        return prefs.getRetryDelay() == FLAG_ON;
    }

    public void setGroupStudySetting(int value) {
        // Stores the raw number, and isGroupStudyEnabled is true only when it is 1.
        prefs.setRetryDelay(value);
    }

    /** Stores the id of the child a parent is viewing, the student id that the parent's screens read. */
    public void setSelectedTab(int studentId) {
        // Both values are written: the selected tab, and the student id that getStudentId returns.
        prefs.setSelectedTab(studentId);
        setStudentId(studentId);
    }

    public void setTermsShown(boolean shown) {
        prefs.setTermsShown(shown);
    }

    public void setOfflineCount(int count) {
        prefs.setOfflineAttempts(count);
    }

    public long getOfflineDeletionStartTime() {
        // Returns the time setOfflineDeletionStartTime stored.
        return prefs.getSessionLength();
    }

    public void setOfflineDeletionStartTime(long time) {
        prefs.setSessionLength(time);
    }

    public long getLastDailyCheckTime() {
        return prefs.getLastDailyCheckTime();
    }

    /** The ids of the app-sharing dialogs already shown, or null when none was recorded. */
    public HashSet<String> getShownAppSharingIds() {
        // setShownAppSharingIds replaces the whole set, so recording one more id means writing
        // back the full set with it.
        return prefs.getSelectedTags();
    }

    public void setShownAppSharingIds(HashSet<String> ids) {
        prefs.setSelectedTags(ids);
    }

    /** The live-session id, or null when none is stored. */
    public String getSessionId() {
        // An empty stored id is returned as null.
        return emptyToNull(prefs.getOrgDomain());
    }

    /** The analytics session token; createSession renews it. */
    public String getTrackingToken() {
        return prefs.getAnalyticsToken();
    }

    public void setSessionToken(String token) {
        // Stores the token getTrackingToken reads.
        prefs.setAnalyticsToken(token);
    }

    public void setCoachMarkStep(int step) {
        // Writes the step getCoachMarkStep reads next.
        prefs.setScrollIndex(step);
    }

    /** The coach mark the home shows next; 0 before the first. */
    public int getCoachMarkStep() {
        return prefs.getScrollIndex();
    }

    public int getPosition() {
        return prefs.getHomeCardPosition();
    }

    public int getCount() {
        return prefs.getHomeworkCount();
    }

    public String getAppliedFilter() {
        return prefs.getAppliedFilter();
    }

    public String getSelectedFilter() {
        return prefs.getSelectedFilter();
    }

    /** How many times this course was viewed; the count is stored under the course id. */
    public int getCourseViewCount(int courseId) {
        return prefs.computeBackoff(courseId);
    }

    public void setCourseViewCount(int courseId, int count) {
        prefs.setPlayerSize(courseId, count);
    }

    public void setCouponJsonForFirstTimeCoupon(String json) {
        // Null becomes empty text.
        prefs.setAppBuild(orEmpty(json));
    }

    // ---------------------------------------------------------------------------------------
    // Subscriber activity and UTM
    // ---------------------------------------------------------------------------------------

    public String getSubscriberDataJson() {
        return prefs.getOrgLogo();
    }

    /**
     * Stores the pending subscriber activity and whether it has been sent. Empty JSON removes
     * both values.
     */
    public void setSubscriberData(String json, boolean synced) {
        prefs.setFlag(json, synced);
    }

    public boolean isSubscriberSyncDone() {
        return prefs.isDarkMode();
    }

    public boolean isSubscriberResetPending() {
        return prefs.isPlaybackMuted();
    }

    public void setSubscriberResetPending(boolean pending) {
        prefs.setPlaybackMuted(pending);
    }

    public UtmModel getUtmModel() {
        return prefs.getUtmData();
    }

    /** A null model is not stored. */
    public void saveUtmModel(UtmModel utm, String label) {
        // A null model is dropped before the store sees it, so a label is stored only together
        // with a model.
        if (utm != null) {
            prefs.saveUtm(utm, label);
        }
    }

    public void saveUtm(UtmModel utm, String label) {
        // Does the same as saveUtmModel.
        saveUtmModel(utm, label);
    }

    public boolean isUtmSaved() {
        // Reads the flag that setUtmSaved and setUtmDataSaved write.
        return prefs.isFirstLaunch();
    }

    public void setUtmSaved(boolean saved) {
        prefs.setFirstLaunch(saved);
    }

    public void setUtmDataSaved(boolean saved) {
        // Does the same as setUtmSaved.
        setUtmSaved(saved);
    }

    public boolean isUtmSent() {
        // Reads the flag setUtmSent writes.
        return prefs.isBackgroundPlay();
    }

    public void setUtmSent(boolean sent) {
        prefs.setBackgroundPlay(sent);
    }

    // ---------------------------------------------------------------------------------------
    // App update
    // ---------------------------------------------------------------------------------------

    public String getLatestVersion() {
        return prefs.getTimezoneName();
    }

    public void setLatestVersion(String version) {
        // Null becomes empty text, so getLatestVersion returns "" after a null write.
        prefs.setTimezoneName(orEmpty(version));
    }

    public String getApkUrl() {
        return prefs.getApkUrl();
    }

    public String getApkVersion() {
        return prefs.getAppVersion();
    }

    public boolean isApkDownloaded() {
        return prefs.isApkDownloaded();
    }

    public void setUpdatePrompt(boolean enabled) {
        prefs.setAdsEnabled(enabled);
    }

    public void setLastUpdatePromptTime(long time) {
        prefs.setSessionExpiry(time);
    }

    // ---------------------------------------------------------------------------------------
    // Live session preferences
    // ---------------------------------------------------------------------------------------

    public StudentPollResultsModel getStudentPollResults() {
        return prefs.getPollResults();
    }

    /** Null clears the stored poll results: getStudentPollResults then returns null. */
    public void setStudentPollResults(StudentPollResultsModel results) {
        prefs.setPollResults(results);
    }

    public boolean isFeatureEnabled() {
        return prefs.isLiveFeatureEnabled();
    }

    public void setAudioPreference(boolean enabled) {
        prefs.setAudioPreference(enabled);
    }

    public void setSessionPreference(boolean enabled) {
        prefs.setSessionPreference(enabled);
    }

    // ---------------------------------------------------------------------------------------
    // Download records
    // ---------------------------------------------------------------------------------------

    public void insertDownload(DownloadItem item) {
        contentHelper.insertDownload(item);
    }

    /** The stored status of a download, or -1 when there is no record for the id. */
    public int getDownloadStatus(String id) {
        return contentHelper.getDownloadStatus(id);
    }

    /** Marks the download of [id] done (status 1), its file saved at [filePath]. */
    public void markDownloaded(String id, String filePath) {
        // Reads the record and changes two fields. An id with no record is left alone, so no new
        // record is created here.
        DownloadItem item = contentHelper.getDownload(id);
        if (item != null) {
            item.setDownloadStatus(1);
            item.setFilePath(filePath);
            // The changed record is saved with insertDownload, the same call that stores new
            // records.
            contentHelper.insertDownload(item);
        }
    }

    public void deleteDownload(String id) {
        contentHelper.deleteDownload(id);
    }

    /** The offline downloads to report to the server: the download records kept here. */
    public Observable<List<DownloadItem>> getOfflineSyncItems() {
        // fromCallable waits for subscription and then reads on the subscribing thread, so callers
        // pick the thread with subscribeOn. In RxJava 2, a null from getDownloads fails the stream
        // with a NullPointerException.
        return Observable.fromCallable(() -> contentHelper.getDownloads());
    }

    public Observable<BaseResponseModel> postDeviceOfflineData(String token, JsonObject body) {
        return api.postDeviceOfflineData(token, body);
    }

    /** Sends the offline viewing activity and waits for the answer (the caller runs off the main thread). */
    public boolean postOfflineDownloadActivity(String token, JsonObject body) throws java.io.IOException {
        // execute() blocks until the answer arrives. A non-2xx status returns false, and a network
        // failure throws IOException to the caller.
        return api.postOfflineDownloadActivity(token, body).execute().isSuccessful();
    }

    // ---------------------------------------------------------------------------------------
    // Splash, login and sign-up
    // ---------------------------------------------------------------------------------------

    public Observable<BottomTabsResponse> fetchTabs(String token) {
        return api.bottomTabs(token);
    }

    public Observable<BottomTabsResponse> getBottomTabs(String token) {
        // fetchTabs and getBottomTabs send the same request.
        return api.bottomTabs(token);
    }

    public Observable<OrgSettingsResponse> getOrgSettingsApi(String appCountryCode, String appTimeZone,
            Integer orgId, String orgCode) {
        return api.getOrgSettingsLogin(appCountryCode, appTimeZone, orgId, orgCode);
    }

    public Observable<OrgSettingsResponse> fetchOrgSettings(String appCountryCode, String appTimeZone,
            Integer orgId, String orgCode) {
        // getOrgSettingsApi and fetchOrgSettings send the same request with the same four
        // arguments.
        return api.getOrgSettingsLogin(appCountryCode, appTimeZone, orgId, orgCode);
    }

    public LiveData<ApiResource<OrgSettingsResponse>> fetchOrgSettingsApi(String appCountryCode,
            String appTimeZone, Integer orgId, String orgCode) {
        // The same settings request as a LiveData of ApiResource, for observers rather than
        // subscribers.
        return api.getOrgSettingsLive(appCountryCode, appTimeZone, orgId, orgCode);
    }

    /** Suspends; reads the organisation (with its reviewer flag) by org code. */
    public Object getReviewerSuspend(String orgCode,
            Continuation<? super Response<ReviewerResponseModel>> continuation) {
        // Passes the continuation on, so the call suspends in the caller's coroutine. The Object
        // return is the result or the marker that the call has suspended, and Kotlin callers see
        // the Response type.
        return api.getOrgInfo(orgCode, continuation);
    }

    public Observable<ForceUpdateModel> getForceUpdate(String orgCode, String versionName) {
        return api.getForceUpdate(orgCode, versionName);
    }

    public Observable<ForceUpdateModel> checkForceUpdate(String orgCode, String versionName) {
        // getForceUpdate and checkForceUpdate send the same request.
        return api.getForceUpdate(orgCode, versionName);
    }

    /** Signs in as a guest of the organisation named in the body. */
    public Observable<JsonObject> getLoginDetails(JsonObject body) {
        return api.triggerGuestLoginPosts(body);
    }

    /** Verifies the user with a third-party profile in place of an OTP. */
    public Observable<JsonObject> otpLessLogin(JsonObject body) {
        return api.verifyUser(body);
    }

    public Observable<GenerateOtp> generateOtpApi(JsonObject body) {
        // The answer is read as GenerateOtp; resendOtpApi uses a separate endpoint that returns
        // the same type.
        return api.generateOtp(body);
    }

    public Observable<GenerateOtp> resendOtpApi(JsonObject body) {
        return api.retryOtp(body);
    }

    public Observable<JsonObject> verifyOtpApi(JsonObject body) {
        // Uses the same endpoint as otpLessLogin, and only the body differs between them.
        return api.verifyUser(body);
    }

    public Observable<JsonObject> registerUser(JsonObject body) {
        return api.registerUser(body);
    }

    public Observable<JsonObject> registerUserApi(JsonObject body) {
        return api.registerUser(body);
    }

    public Observable<JsonObject> signUpUser(JsonObject body) {
        // registerUser, registerUserApi and signUpUser send the same request.
        return api.registerUser(body);
    }

    // ---------------------------------------------------------------------------------------
    // Home screen
    // ---------------------------------------------------------------------------------------

    public Observable<OrgDetailsResponse> getOrgDetails(String token) {
        return api.orgDetails(token);
    }

    public Observable<UserDetailsAPIResponse> getUserDetails(String token) {
        return api.getUserDetails(token);
    }

    public Observable<ActiveSurveysResponseModel> getActiveSurveys(String token) {
        return api.getActiveSurveys(token);
    }

    public Observable<InAppRoadblockResponseModel> getInAppRoadblocks(String token, Integer userId,
            Integer orgId, String userType, Boolean isIntl) {
        // All five arguments are passed as given, including the nullable isIntl flag.
        return api.getInAppRoadblocks(token, userId, orgId, userType, isIntl);
    }

    public Observable<TrialClassDeeplinkResponseModel> getTrialClassDeeplink(String token, Integer sessionId) {
        return api.getTrialClassDeeplink(token, sessionId);
    }

    public Observable<CustomerFeedbackResponseModel> getCustomerFeedback(String token, String questionId) {
        return api.getCustomerFeedbackQuestion(token, questionId);
    }

    public Observable<CustomerFeedbackResponseModel> fetchCustomerFeedback(String token, String questionId) {
        // getCustomerFeedback and fetchCustomerFeedback send the same request.
        return api.getCustomerFeedbackQuestion(token, questionId);
    }

    public Observable<BaseResponseModel> submitCustomerFeedback(String token, JsonObject body) {
        return api.postCustomerFeedbackAnswer(token, body);
    }

    /** The third argument fills the endpoint's studentId query. */
    public Observable<BatchDetailResponseModel<BatchList>> getBatchDetailsByCode(String token,
            String batchCode, Integer studentId) {
        return api.getBatchOverviewForStudent(token, batchCode, studentId);
    }

    public Observable<BatchDetailResponseModel<BatchList>> getBatchDetails(String token, String batchCode) {
        // Uses the batch code alone, without the studentId that getBatchDetailsByCode sends.
        return api.getBatchOverview(token, batchCode);
    }

    /**
     * The home screen's dynamic card for the signed-in user, from the one token-only endpoint that
     * returns a DynamicCardCommonResponseModel (the sticky buy-now card query).
     */
    public Observable<DynamicCardCommonResponseModel> getWelleNia(String token) {
        return api.getBuyNowStickyGraphQuery(token);
    }

    public Observable<CourseCouponApplyModel> applyCoupon(String token, JsonObject body) {
        // Posts to the drop-card coupon endpoint, unlike updateCourseCoupon, which goes through a
        // graph query.
        return api.applyDropCardCoupon(token, body);
    }

    public Observable<SubscriberUpdateResponse> updateSubscriber(String token, JsonObject body) {
        return api.updateSubscriberActivity(token, body);
    }

    /** Suspends; asks the analytics service for a session token. */
    public Object createSession(String token, JsonObject payload,
            Continuation<? super Response<SessionResponseModel>> continuation) {
        return api.createAnalyticsToken(token, payload, continuation);
    }

    /** Suspends; reads the status of a wallet order. */
    public Object getOrderStatus(String token, String orderId,
            Continuation<? super Response<WalletOrderStatusModel>> continuation) {
        // Suspends like getReviewerSuspend, and the Response keeps the HTTP status for the caller
        // to check.
        return api.getWalletOrderStatus(token, orderId, continuation);
    }

    /** The same wallet order status as a stream; its own name, as Kotlin cannot tell it from the suspend form. */
    public Observable<BaseResponseModel> getOrderStatusRx(String token, String orderId) {
        return api.getWalletOrderStatusRx(token, orderId);
    }

    public Object getTermsAndConditions(String token,
            Continuation<? super Response<TermsAndConditionsDataModel>> continuation) {
        // Suspends like the other Continuation methods; the caller checks the Response's status
        // before reading its body.
        return api.getTermsAndConditions(token, continuation);
    }

    public Object acceptTermsAndConditions(String token,
            Continuation<? super Response<BaseResponseModel>> continuation) {
        // Suspends; the Response carries only a BaseResponseModel body.
        return api.acceptTermsAndConditions(token, continuation);
    }

    public Observable<GatewaysPayloadResponse> getGatewaysPayload(String token, String url) {
        // The gateway list comes from the URL passed in rather than a fixed path.
        return api.getGatewaysByUrl(token, url);
    }

    public Observable<BaseResponseModel> submitAction(String token, String actionTypeName, Integer orgId) {
        return api.submitAction(token, actionTypeName, orgId);
    }

    public Observable<BaseResponseModel> getPostResponse(String token) {
        return api.getPostResponse(token);
    }

    public Observable<BaseResponseModel> makeGetRequest(String url) {
        // These four send a request to a URL the caller builds, take no token argument, and read
        // each answer as a BaseResponseModel.
        return api.getByUrl(url);
    }

    public Observable<BaseResponseModel> makePutRequest(String url) {
        return api.putByUrl(url);
    }

    public Observable<BaseResponseModel> makePostRequest(String url) {
        return api.postByUrl(url);
    }

    public Observable<BaseResponseModel> makeDeleteRequest(String url) {
        return api.deleteByUrl(url);
    }

    public Observable<FetchStoreTabsResponseModel> makeGraphQlRequest(JsonObject body) {
        // The body goes to the store-tabs graph query, and the answer is read as
        // FetchStoreTabsResponseModel.
        return api.storeTabsGraphQuery(body);
    }

    /** Opens (or creates) the student's chat and returns its conversation. */
    public Observable<ConversationResponse> getConversation(String token) {
        return api.createStudentChat(token);
    }

    /**
     * Adds the checkout to the cart. The course ids travel in the body's courseList, so courseId
     * itself is not sent.
     */
    public Observable<CartResponseModel> checkout(String token, String courseId, JsonObject body) {
        return api.addToCart(token, body);
    }

    // ---------------------------------------------------------------------------------------
    // Course store, cart and purchase
    // ---------------------------------------------------------------------------------------

    public Observable<CartResponseModel> getCartWithGateway(String token, JsonObject body) {
        // Sends the same cart request as checkout.
        return api.addToCart(token, body);
    }

    public Observable<CartResponseModel> createOrder(String token, JsonObject body) {
        // Posts to the course order endpoint and reads the answer as the same CartResponseModel
        // the cart returns.
        return api.createCourseOrder(token, body);
    }

    public Observable<SignedPayloadResponse> fetchOrderDetails(String token, JsonObject body) {
        return api.getSignedPayload(token, body);
    }

    /**
     * The gateways endpoint filters by organisation only, so the course and coupon are not sent.
     */
    public Observable<GatewaysPayloadResponse> fetchGateways(String token, Integer courseId, String couponCode) {
        // The organisation id is read from storage on each call. -1, unset or unreadable, is sent
        // as null, so Retrofit leaves the query out instead of sending -1.
        int orgId = getOrgId();
        return api.getPaymentGateways(token, orgId == NO_ID ? null : orgId, null);
    }

    public Observable<SubscribeCartResponseModel> submitPurchase(String token, JsonObject body) {
        return api.subscribeCart(token, body);
    }

    public Observable<SubscribeCartResponseModel> purchaseCourse(String token, JsonObject body) {
        // submitPurchase and purchaseCourse post the same body to the same endpoint.
        return api.subscribeCart(token, body);
    }

    public Observable<BaseResponseModel> removeCourse(String token, Integer courseId) {
        return api.deleteCourse(token, courseId);
    }

    /** Sets the course's active instalment through the course edit endpoint. */
    public Observable<BaseResponseModel> setActiveInstallment(String token, JsonObject body) {
        return api.editCourse(token, body);
    }

    /** Sets the course's active instalment through the course edit endpoint. */
    public Observable<BaseResponseModel> updateActiveInstallment(String token, JsonObject body) {
        return api.editCourse(token, body);
    }

    public Observable<BaseResponseModel> updateCourse(String token, JsonObject body) {
        // updateCourse, setActiveInstallment and updateActiveInstallment all post to one edit
        // endpoint; only the body differs.
        return api.editCourse(token, body);
    }

    public Observable<BatchTabsOrderSettings> fetchBatchTabsOrder(String token, String batchCode) {
        return api.getBatchTabs(token, batchCode);
    }

    public Observable<BatchTabsOrderSettings> getBatchTabsSettings(String token, Integer courseId) {
        // Reads the tab order by course id, where fetchBatchTabsOrder reads it by batch code.
        return api.getCourseTabs(token, courseId);
    }

    public Observable<BaseResponseModel> updateSharedPermissions(String token, Integer courseId, JsonObject body) {
        return api.updateSharedCoursePermissions(token, courseId, body);
    }

    public Observable<PublishUnpublishResponseModel> updateCourseStatus(String token, JsonObject body) {
        return api.postPublishUnPublishCourse(token, body);
    }

    public Observable<BaseResponseModel> updateFeaturedStatus(String token, JsonObject body) {
        return api.updateCourseFeatureStatus(token, body);
    }

    public Observable<GetCategoriesModel> getCategoryList(String token, Integer level, String categoryId) {
        // level and categoryId are passed as given, and either may be null.
        return api.getCourseCategories(token, level, categoryId);
    }

    public Observable<TaxGstResponseModel> getTaxGstOptions(String token) {
        return api.getTaxGstConfig(token);
    }

    public Observable<GetOverviewModel> getCourseOverview(String token, Integer courseId, Boolean storeEvent) {
        // This shorter form sends null for endSession; the four-argument form below sets it.
        return api.getOnlineBatchOverview(token, courseId, storeEvent, null);
    }

    /** The overview after a trial session: [endSession] is 1 once the trial ended. */
    public Observable<GetOverviewModel> getCourseOverview(String token, Integer courseId, Boolean storeEvent, Integer endSession) {
        return api.getOnlineBatchOverview(token, courseId, storeEvent, endSession);
    }

    public Observable<CourseCouponsModel> getCourseCoupons(JsonObject graphQuery) {
        // These three coupon requests carry everything in the graph body and take no token
        // argument.
        return api.graphQueryCourseCoupons(graphQuery);
    }

    public Observable<CourseMaxDiscountCouponModel> getMaxDiscountCoupon(JsonObject graphQuery) {
        return api.graphQueryMaxDiscountCoupon(graphQuery);
    }

    /** Applies or removes a coupon on a course (the GraphQL mutation says which). */
    public Observable<CourseCouponApplyModel> updateCourseCoupon(JsonObject graphQuery) {
        return api.graphQueryApplyCoupon(graphQuery);
    }

    public Observable<LikeResponseModel> likeCourse(String token, JsonObject body) {
        return api.updateCourseLike(token, body);
    }

    public Observable<BaseResponseModel> importCourse(String token, JsonObject body) {
        return api.importCourse(token, body);
    }

    public Observable<UpcomingListResponseModel> getUpcomingLiveClasses(String token, int courseId,
            Integer facultyClasses, int limit, int offset) {
        // limit and offset page the list: limit 10 with offset 20 asks for the third page of ten.
        // facultyClasses may be null.
        return api.getUpcomingRenleRel(token, courseId, facultyClasses, limit, offset);
    }

    public Observable<BaseResponseModel> deleteLiveClass(String token, Integer sessionId, JsonObject body) {
        return api.deleteLiveClass(token, sessionId, body);
    }

    /** The state (region) last chosen for purchases, or null. */
    public GetOverviewModel.States getOverviewState() {
        return prefs.getOverviewState();
    }

    public Observable<CourseListResponseModel> getAllCourseList(String token, String selectedCourses,
            Integer sortOrder, Integer limit, Integer offset, String search) {
        // Passes the filters and paging as given; search and selectedCourses may be null.
        return api.getCourseList(token, selectedCourses, sortOrder, limit, offset, search);
    }

    public Observable<GlobalFolderListResponseModel> getGlobalFolders(String token, String courseIds,
            Integer parentFolderId, String search, Integer limit, Integer offset) {
        return api.getGlobalLiveFolders(token, courseIds, parentFolderId, search, limit, offset);
    }

    /** A page of the students the course can be recommended to, filtered by [search]. */
    public Observable<RecommendUserResponseModel> getRecommendUsers(String token, int limit, int offset, int courseId, String search) {
        // The extra query map is empty here, so no further filters are sent.
        return api.getRecommendUser(token, limit, offset, courseId, search, java.util.Collections.emptyMap());
    }

    public Observable<BaseResponseModel> recommendCourse(String token, JsonObject body) {
        return api.notifyRecommendation(token, body);
    }

    // ---------------------------------------------------------------------------------------
    // Course content
    // ---------------------------------------------------------------------------------------

    public Observable<GetBatchContentModel> getBatchContent(String token, Integer folderId, Integer limit,
            Integer offset, String search, Integer courseId, Integer freeContent) {
        return api.getBatchContent(token, folderId, limit, offset, search, courseId, freeContent);
    }

    public Observable<BaseResponseModel> postCourseEvent(String token, Integer courseId, JsonObject body) {
        // The course id goes in the path and the event in the body.
        return api.postCourseEvents(token, courseId, body);
    }

    public Observable<BaseResponseModel> postContentAccess(String token, JsonObject body) {
        return api.postContentAccess(token, body);
    }

    /** Suspends; checks that the user may open the subscribed test. */
    public Object getTbTestAccess(String token, String testId, Integer courseId, Integer contentId,
            Continuation<? super Response<BaseResponseModel>> continuation) {
        return api.getTestBatchAccess(token, testId, courseId, contentId, continuation);
    }

    // ---------------------------------------------------------------------------------------
    // Study material and batch resources
    // ---------------------------------------------------------------------------------------

    public Observable<MultilevelFolderResponse> getMultilevelFolders(String token, Integer folderId, JsonObject body) {
        return api.postFolderData(token, folderId, body);
    }

    public Observable<TagsListModel> getTags(String token, Integer simpleTab, String batchCode,
            Integer batchFreeResource) {
        return api.tags(token, simpleTab, batchCode, batchFreeResource);
    }

    public Observable<BaseResponseModel> postStudyMaterialUrl(String token, String batchCode, JsonObject body) {
        return api.addStudyMaterial(token, batchCode, body);
    }

    /** Renames an attachment through its folder-file endpoint. */
    public Observable<BaseResponseModel> renameStudyMaterialAttachment(String token, Integer attachmentId,
            JsonObject body) {
        return api.addFileToFolder(token, attachmentId, body);
    }

    // The folder form: create or rename a folder of study material, videos or tests.

    public Observable<BaseResponseModel> createFolder(String token, JsonObject body) {
        // Builds the Observable itself. fromCallable waits for subscription and runs execute() on
        // the subscribing thread, so subscribeOn picks the thread.
        return Observable.fromCallable(() -> {
            Response<BaseResponseModel> response = api.createFolderCall(token, body).execute();
            // A non-2xx response becomes an error on the stream through
            // RetrofitException.httpError, so an error status never arrives as a body.
            if (!response.isSuccessful()) {
                throw co.valmera.app.data.network.retrofit.RetrofitException.httpError(response);
            }
            // A 2xx response with an empty body gives null, which RxJava 2's fromCallable turns
            // into a NullPointerException error.
            return response.body();
        });
    }

    public Observable<BaseResponseModel> createBatchFolder(String token, String batchId, JsonObject body) {
        return api.createBatchFolder(token, batchId, body);
    }

    public Observable<BaseResponseModel> updateFolder(String token, int folderId, JsonObject body) {
        // folderId is a plain int, so it is always sent and cannot be null.
        return api.updateFolder(token, folderId, body);
    }

    public Observable<BaseResponseModel> addVideoFolder(String token, JsonObject body) {
        return api.addVideoFolder(token, body);
    }

    public Observable<BaseResponseModel> updateVideoFolder(String token, int folderId, JsonObject body) {
        return api.updateVideoFolder(token, folderId, body);
    }

    public Observable<BaseResponseModel> createBatchResourceFolder(String token, String batchCode, JsonObject body) {
        return api.createResources(token, batchCode, body);
    }

    public Observable<BaseResponseModel> updateBatchResourceFolder(String token, String batchCode, int folderId,
            JsonObject body) {
        return api.updateResource(token, batchCode, folderId, body);
    }

    public Observable<BaseResponseModel> updateTestFolder(String token, JsonObject body) {
        // Test folders go through the DIY folder endpoint, which takes no folder id argument.
        return api.updateDiyFolder(token, body);
    }

    // The video form: add a video to a batch or to the free videos.

    public Observable<co.valmera.app.data.model.resources.AddBatchVideoResponseModel> addBatchResource(String token,
            String batchCode, JsonObject body) {
        return api.addBatchResource(token, batchCode, body);
    }

    public Observable<co.valmera.app.data.model.resources.AddBatchVideoResponseModel> addVideo(String token,
            JsonObject body) {
        return api.addVideo(token, body);
    }

    /** Where to upload a file (the body names it); the call runs on the caller's thread. */
    public retrofit2.Call<co.valmera.app.data.model.s3Upload.UploadResponseModel> getSignedUrl(String token,
            JsonObject body) {
        // Nothing is sent until the caller calls execute or enqueue on the returned Call.
        return api.getSignedUrl(token, body);
    }

    public Observable<BaseResponseModel> addAttachments(String token, JsonObject body) {
        return api.addAttachments(token, body);
    }

    public Observable<BaseResponseModel> addBatchDocuments(String token, JsonObject body) {
        // Batch documents use their own endpoint, apart from addAttachments.
        return api.addDocuments(token, body);
    }

    public Observable<BaseResponseModel> deleteAttachments(String token, JsonObject body) {
        return api.deleteAttachments(token, body);
    }

    public Observable<BaseResponseModel> deleteBatchDocuments(String token, JsonObject body) {
        return api.deleteDocuments(token, body);
    }

    public Observable<BaseResponseModel> deleteFolders(String token, JsonObject body) {
        return api.deleteFolders(token, body);
    }

    public Observable<BaseResponseModel> deleteFolder(String token, JsonObject body) {
        // deleteFolders and deleteFolder send the same request.
        return api.deleteFolders(token, body);
    }

    /** Deletes folders of free video resources. */
    public Observable<BaseResponseModel> deleteFreeFolder(String token, JsonObject body) {
        return api.deleteVideoFolders(token, body);
    }

    /** Deletes folders of a batch's resources; the body names the folders. */
    public Observable<BaseResponseModel> deleteBatchResourceFolder(String token, String batchCode, JsonObject body) {
        return api.deleteResources(token, batchCode, body);
    }

    public Observable<FreeResourceV2ApiModel> getFreeResources(String token, Integer parentFolderId, JsonObject body) {
        return api.getVideoFolderResources(token, parentFolderId, body);
    }

    public Observable<FreeResourceV2ApiModel> getBatchResources(String token, String batchCode,
            Integer parentFolderId, JsonObject body) {
        // The tutor's view of a batch's resources; getBatchResourcesForStudent takes the same
        // arguments to a student endpoint.
        return api.getBatchResourcesV2(token, batchCode, parentFolderId, body);
    }

    public Observable<FreeResourceV2ApiModel> getBatchResourcesForStudent(String token, String batchCode,
            Integer parentFolderId, JsonObject body) {
        return api.getStudentResourcesV2(token, batchCode, parentFolderId, body);
    }

    public Observable<BaseResponseModel> deleteResources(String token, String batchCode, Integer videoId) {
        // Takes the video by id rather than listing it in a body.
        return api.deleteBatchResource(token, batchCode, videoId);
    }

    /** Deletes free videos; the body names them. */
    public Observable<BaseResponseModel> deleteResourcesForStudent(String token, JsonObject body) {
        return api.deleteVideos(token, body);
    }

    public Observable<BaseResponseModel> renameBatchResource(String token, Integer resourceId, JsonObject body) {
        return api.postResource(token, resourceId, body);
    }

    public Observable<BaseResponseModel> renameFreeResource(String token, Integer videoId, JsonObject body) {
        // Batch resources are renamed by resource id, and free videos by video id through their
        // own endpoint.
        return api.updateVideo(token, videoId, body);
    }

    public Observable<BaseResponseModel> setResourceActive(String token, String batchCode, Integer videoId,
            JsonObject body) {
        return api.updateBatchResource(token, batchCode, videoId, body);
    }

    // ---------------------------------------------------------------------------------------
    // Shared tests
    // ---------------------------------------------------------------------------------------

    public Observable<FreeTestResponseModel> getStudentCalviVik(String token, String folderId, Integer studentId,
            Integer limit, Integer offset, String search, String sortBy) {
        // The student's list sends a studentId and the tutor's form below does not; otherwise both
        // take folder, paging, search and sort.
        return api.getSharedTestsWithFolder(token, folderId, studentId, limit, offset, search, sortBy);
    }

    public Observable<FreeTestResponseModel> getTutorCalviVik(String token, String folderId, Integer limit,
            Integer offset, String search, String sortBy) {
        return api.getSharedTestListByFolder(token, folderId, limit, offset, search, sortBy);
    }

    public Observable<TestLinkModel> getTestAttemptLink(String token, String sharedTestId, Integer studentId) {
        return api.testAppearSharedFileLink(token, sharedTestId, studentId);
    }

    /** A page of a batch's tests matching search (all when it is null). */
    public Observable<co.valmera.app.data.model.tests.BatchTestModel> getBatchTests(String token, String batchCode,
            Integer studentId, String search, Integer limit, Integer offset) {
        return api.getBatchTests(token, batchCode, studentId, search, limit, offset);
    }

    public Observable<co.valmera.app.data.model.tests.CreateTestOkModel> createBatchTest(String token, JsonObject body) {
        return api.createBatchTest(token, body);
    }

    /** The organisation's tests that can be shared into the free tests. */
    public Observable<FreeTestResponseModel> getSharedTestList(String token, String parentFolderId, Integer limit,
            Integer offset, String search) {
        return api.getSharedTestList(token, parentFolderId, limit, offset, search);
    }

    /** Moves (shares) the tests the body names into a free-test folder. */
    public Observable<BaseResponseModel> moveSharedTests(String token, JsonObject body) {
        return api.moveSharedTests(token, body);
    }

    /** Changes a shared test's details, such as the window it is open in. */
    public Observable<BaseResponseModel> updateDiyTestDetails(String token, String testId, JsonObject body) {
        return api.updateDiyTestDetails(token, testId, body);
    }

    /** Marks a shared test removed through the test update endpoint. */
    public Observable<BaseResponseModel> removeTest(String token, String testId, JsonObject body) {
        return api.updateDiyTest(token, testId, body);
    }

    // ---------------------------------------------------------------------------------------
    // Timetable and batch classes
    //
    // These callers pass getOrgId() where the other calls pass the token; the requests are sent
    // with the stored access token.
    // ---------------------------------------------------------------------------------------

    public Observable<TimetableEventModel> getTimetableEvents(Integer orgId, String date, Integer studentId,
            Integer limit, Integer offset, String search, String filter, Integer myClasses) {
        // getAccessToken runs when this method is called, not when the Observable is subscribed,
        // so a token stored in between is not used.
        return api.getTimetableEvents(getAccessToken(), date, studentId, limit, offset, search, filter, myClasses);
    }

    public Observable<TestLinkModel> getTestLink(Integer orgId, Integer batchTestId) {
        // orgId is not sent; the token is read when the method runs.
        return api.getTestAppearLink(getAccessToken(), batchTestId);
    }

    public Observable<BaseResponseModel> deleteTimetableEvent(Integer orgId, Integer eventId) {
        return api.deleteEvent(getAccessToken(), eventId);
    }

    /** The batch's faculty members: its co-owners of the given owner type. */
    public Observable<NameIdModel> getBatchFaculties(Integer orgId, String batchCode, Integer ownerType) {
        return api.getBatchCoowner(getAccessToken(), batchCode, ownerType);
    }

    public Observable<NameIdModel> getBatchSubjects(Integer orgId, Integer courseId, Integer batchId) {
        return api.getBatchSubjects(getAccessToken(), courseId, batchId);
    }

    public Observable<BaseResponseModel> addBatchClass(Integer orgId, JsonObject body) {
        return api.createBatchClass(getAccessToken(), body);
    }

    public Observable<BaseResponseModel> updateBatchClass(Integer orgId, JsonObject body) {
        return api.updateBatchClass(getAccessToken(), body);
    }

    /** A batch's classes on a weekday (0 is Sunday). */
    public Observable<co.valmera.app.data.model.batch.batchtiming.BatchTimingModel> getBatchClasses(int batchId, int day) {
        // day is passed as given, and nothing here checks that it lies from 0 to 6.
        return api.getBatchClassTiming(getAccessToken(), batchId, day);
    }

    // ---------------------------------------------------------------------------------------
    // Batches and posters
    // ---------------------------------------------------------------------------------------

    public Observable<BatchesListingModel> getBatchesListing(String token, int limit, int offset, String search,
            String sortBy, Integer studentId, Integer isArchive) {
        // limit and offset are plain ints, so both are always sent, while studentId and isArchive
        // may be null.
        return api.getBatchesListing(token, limit, offset, search, sortBy, studentId, isArchive);
    }

    /** A tutor's batches, to pick from. */
    public Observable<BatchListModel> getTutorBatchDetails(String token) {
        return api.getTutorBatchDetails(token);
    }

    /** Asks to join the batch of the given code. */
    public Observable<BaseResponseModel> postBatchRequest(String token, String batchCode, Integer studentId) {
        return api.postBatchRequest(token, batchCode, studentId);
    }

    public Observable<PosterFilterTagsResponseModel> getPosterCategories(String token) {
        return api.getPosterCategories(token);
    }

    public Observable<PostersModel> getPosters(String token, int categoryId, int limit, int offset) {
        return api.getPosters(token, categoryId, limit, offset);
    }

    public Observable<CreditInfoModel> getCreditValues(Integer orgId) {
        // orgId is not sent; the stored access token is, as in the timetable calls.
        return api.getCreditInfo(getAccessToken());
    }

    // ---------------------------------------------------------------------------------------
    // Attendance and homework
    // ---------------------------------------------------------------------------------------

    public Observable<StudentAttendanceModel> getStudentAttendanceForMonth(String token, Integer batchId,
            Integer studentId, Integer month, Integer year, Integer limit, Integer offset) {
        return api.getStudentAttendanceHistory(token, batchId, studentId, month, year, limit, offset);
    }

    public Observable<StudentAttendanceModel> getStudentAttendanceForMonthV2(String token, Integer batchId,
            Integer studentId, Integer month, Integer year, Integer limit, Integer offset) {
        // Takes the same arguments as getStudentAttendanceForMonth, sent to a different endpoint.
        return api.getStudentAttendanceTab(token, batchId, studentId, month, year, limit, offset);
    }

    public Observable<BaseResponseModel> postStudentFeedback(String token, JsonObject body) {
        return api.postAttendanceFeedback(token, body);
    }

    public Observable<BaseResponseModel> updateAttendanceRemark(String token, JsonObject body) {
        // The body carries the remarks; no batch or class id is passed apart from it.
        return api.updateAttendanceRemarks(token, body);
    }

    /** A class's attendance on a day (yyyy-MM-dd); a classId of null or -1 means the batch's day. */
    public Observable<GetAttendanceModel> getBatchAttendance(String token, int batchId, String date, Integer classId) {
        return api.getBatchAttendanceHistory(token, batchId, date, classId, null);
    }

    /** Marks a class's attendance for the first time; the body lists every student. */
    public Observable<BaseResponseModel> markAttendance(String token, int batchId, JsonObject body) {
        return api.markBatchAttendancePost(token, batchId, body);
    }

    /** Changes the attendance of the students the body lists. */
    public Observable<BaseResponseModel> updateAttendance(String token, int batchId, JsonObject body) {
        return api.markBatchAttendancePatch(token, batchId, body);
    }

    // ---------------------------------------------------------------------------------------
    // Profile
    // ---------------------------------------------------------------------------------------

    /** Saves a user's name, mobile number and e-mail address. */
    public Observable<BaseResponseModel> updateProfile(String token, JsonObject body, int userId) {
        return api.updateProfile(token, body, userId);
    }

    /** The tabs a user's profile shows. */
    public Observable<TabsResponseModel> getProfileTabs(String token, int userId) {
        return api.profileTabs(token, userId);
    }

    /** A user's batches and their progress in each, the profile's batches category. */
    public Observable<TabListResponseDataModel<BatchProgressModel>> getBatchProgress(String token, int userId, int tabCategoryId) {
        return api.getBatchProgress(token, userId, tabCategoryId);
    }

    /** A user's courses, the profile's courses category. */
    public Observable<CoursesTabResponse> getCourses(String token, int userId, int tabCategoryId) {
        return api.getCoursesTab(token, userId, tabCategoryId);
    }

    public Observable<PerformanceResponseModel> getPerformance(String token, int userId, int tabCategoryId, int subTabId) {
        // All four ids are plain ints, so each one is always sent.
        return api.performanceProfileSub(token, userId, tabCategoryId, subTabId);
    }

    /** The test results the filters keep; each filter is a comma-separated list, or null for none. */
    public Observable<PerformanceResponseModel> getFilteredPerformance(String token, int userId, int tabCategoryId,
            int subTabId, String batchIds, String courseIds, String startDate, String endDate, String testTypes) {
        // Each null filter is passed as null; Retrofit leaves a null query out.
        return api.performanceProfileFiltered(token, userId, tabCategoryId, subTabId, batchIds, courseIds, startDate, endDate, testTypes);
    }

    /** A student's fee summary and instalments, the profile's payments category. */
    public Observable<PaymentsResponseModel> getPayments(String token, int userId, int tabCategoryId) {
        return api.getPaymentsTab(token, userId, tabCategoryId);
    }

    /** Reminds the student of an instalment of their fee record. */
    public Observable<SendReminderModel> sendFeeReminder(String token, int recordId, int instalmentId) {
        // The fourth argument is sent as null.
        return api.getFeeReminder(token, recordId, instalmentId, null);
    }

    /** Records a payment of an instalment, which is then paid. */
    public Observable<BaseResponseModel> recordFeePayment(String token, JsonObject body) {
        // The third argument is sent as null.
        return api.payFeeRecord(token, body, null);
    }

    /** An order of a student's instalments to pay, with its order at the payment gateway. */
    public Observable<CartResponseModel> createFeeOrder(String token, JsonObject body) {
        // The path is passed as text to a generic cart endpoint, with the same CartResponseModel
        // answer as a course checkout.
        return api.postCart(token, "students/fees/transactions/order", body);
    }

    /** Tells the server of the gateway's payment of a fee order; its instalments are then paid. */
    public Observable<BaseResponseModel> payFeeTransactions(String token, JsonObject body) {
        // Sends null as the second argument.
        return api.payStudentTransactions(token, null, body);
    }

    /** Asks the EMI lender for a plan to pay an instalment. */
    public Observable<CreateLeadResponse> createEzCreditLead(String token, JsonObject body) {
        return api.createEzCreditLead(token, body);
    }

    public Observable<TabListResponseDataModel<AssignmentModel>> getAssignments(String token, int userId, int tabCategoryId) {
        return api.assignmentTab(token, userId, tabCategoryId);
    }

    /** The assignments the filters keep; each filter is a comma-separated list, or null for none. */
    public Observable<TabListResponseDataModel<AssignmentModel>> getFilteredAssignments(String token, int userId,
            int tabCategoryId, String batchIds, String courseIds, String startDate, String endDate, String testTypes) {
        // The same filter rules as getFilteredPerformance, without a sub-tab id.
        return api.assignmentTabFiltered(token, userId, tabCategoryId, batchIds, courseIds, startDate, endDate, testTypes);
    }

    public Observable<AssignmentStudentDetailModel> getHWDetails(String token, Integer homeworkId, Integer studentId) {
        return api.studentHomeworkDetail(token, homeworkId, studentId);
    }

    /** Sends the first attachments of a homework. */
    public Observable<BaseResponseModel> sendAssignment(String token, Integer assignmentId, JsonObject body) {
        return api.addHomeworkAttachment(token, assignmentId, body);
    }

    /** The students of a batch, by its code. */
    public Observable<StudentListModel> getBatchStudents(String token, String batchCode) {
        // Passes 1 and four nulls for the endpoint's other parameters, so only the token and batch
        // code vary between calls.
        return api.getBatchStudents(token, batchCode, 1, null, null, null, null);
    }

    public Observable<CreateHomeworkResponseModel> createHomework(String token, int batchId, JsonObject body) {
        return api.createHomework(token, batchId, body);
    }

    public Observable<BaseResponseModel> editHomework(String token, int homeworkId, JsonObject body) {
        // The homework is named by id in the path, while createHomework names a batch instead.
        return api.editHomework(token, homeworkId, body);
    }

    /** A homework as its tutor edits it. */
    public Observable<AssignmentDetailModel> getHomeworkDetail(String token, int homeworkId) {
        return api.homeworkDetail(token, homeworkId);
    }

    /** Sends changed attachments of a homework again. */
    public Observable<BaseResponseModel> updateAssignment(String token, Integer assignmentId, JsonObject body) {
        return api.resubmitHomework(token, assignmentId, body);
    }

    // ---------------------------------------------------------------------------------------
    // Wallet, credits and settings
    // ---------------------------------------------------------------------------------------

    public Observable<WalletBalanceResponseModel> getWalletBalance(String token) {
        return api.getWalletCredits(token);
    }

    public Observable<CartResponseModel> rechargeWallet(String token, JsonObject body) {
        // Answers with the same CartResponseModel type as a course checkout.
        return api.createWalletOrder(token, body);
    }

    /** Orders message units paid from the wallet. */
    public Observable<BaseResponseModel> payWithWallet(String token, JsonObject body) {
        return api.createMessageRechargeOrder(token, body);
    }

    public Observable<WalletTransactionsResponseModel> getWalletTransactions(String token, Integer limit,
            Integer offset, String startDate, String endDate) {
        // limit, offset and both dates may be null; Retrofit leaves out whichever are.
        return api.getWalletTransactions(token, limit, offset, startDate, endDate);
    }

    public Observable<CreditsModel> getCreditsHistory(String token, Integer limit, Integer offset) {
        return api.getCredits(token, limit, offset);
    }

    public Observable<SmsRechargeResponseModel> redeemSmsThroughCoins(String token, JsonObject body) {
        return api.rechargeSms(token, body);
    }

    public Observable<BaseResponseModel> updateSettings(String token, JsonObject body) {
        return api.updateUserSettings(token, body);
    }

    public Observable<BaseResponseModel> registerDevice(String token, JsonObject body) {
        return api.registerDevice(token, body);
    }

    public Observable<BaseResponseModel> removeDevice(String token, JsonObject body) {
        return api.deleteDevices(token, body);
    }

    public Object getPremiumTutors(String token, Continuation<? super Response<PremiumTutorsList>> continuation) {
        // Suspends, like the other methods that take a Continuation.
        return api.getPremiumTutors(token, continuation);
    }

    public Observable<CallbackRequestResponse> postCallbackRequest(String token, JsonObject body) {
        return api.requestCallback(token, body);
    }

    public Observable<BaseResponseModel> sendTrackingEvent(String token, JsonObject body) {
        return api.captureMobileEvent(token, body);
    }

    // ---------------------------------------------------------------------------------------
    // Live sessions
    // ---------------------------------------------------------------------------------------

    public Observable<CreateOVLiveSessionResponseModel> startLiveSession(String token, Integer sessionId,
            JsonObject body) {
        return api.startLiveSession(token, sessionId, body);
    }

    /** The third argument fills the endpoint's tutorOffline query. */
    public Observable<EndLiveClassResponseModel> endLiveSession(String token, Integer sessionId,
            Integer tutorOffline, JsonObject body) {
        return api.endLiveClass(token, sessionId, tutorOffline, body);
    }

    public Observable<GetLiveSessionDetailsResponse> startLiveSessionV3(String token, StartSessionRequest request) {
        return api.startSession(token, request);
    }

    public Observable<EndLiveClassResponseModel> endLiveSessionV3(String token, EndSessionRequest request) {
        // The V3 forms take typed request objects instead of a JsonObject body.
        return api.endSession(token, request);
    }

    /** Reports the demo time a non-paying student has left. */
    public Observable<BaseResponseModel> startNonPurchasedStudentTimer(String token, JsonObject body) {
        return api.syncLiveDemo(token, body);
    }

    /** Joins the existing session the body names, as a student. */
    public Observable<GetExistingSessionResponseModel> getExistingSession(String token, JsonObject body) {
        return api.createStudentLiveClass(token, body);
    }

    public Observable<GetExistingSessionResponseModel> getExistingSessionById(String token, Integer sessionId,
            Integer isAgora) {
        // isAgora is passed through as given and may be null.
        return api.getExistingLiveSession(token, sessionId, isAgora);
    }

    public Observable<GetExistingSessionV3ResponseModel> getExistingSessionV3(String token, Integer sessionId,
            String entityType, Integer entityId) {
        return api.getExistingSessionV3(token, sessionId, entityType, entityId);
    }

    public Observable<JoinHMSSessionResponseModel> joinHmsSession(String token, JsonObject body) {
        return api.joinHmsSession(token, body);
    }

    public Observable<JoinHmsSessionResponseV3> joinHmsSessionV3(String token, JoinSessionRequest request) {
        // The V3 join takes a typed JoinSessionRequest instead of the JsonObject that
        // joinHmsSession posts.
        return api.joinHmsSessionV3(token, request);
    }

    public Observable<LiveSessionCourseDetails> getLiveSessionCourseDetails(String token, Integer sessionId) {
        return api.getLiveSessionCourseDetails(token, sessionId);
    }

    public Object getHybridSessionStudentCount(String token, String liveSessionId,
            Continuation<? super Response<HybridSessionStudentCount>> continuation) {
        return api.getHybridSessionStudentCount(token, liveSessionId, continuation);
    }

    /** The active survey of a live class ([type] 1 for a student's feedback). */
    public Object getLiveClassSurvey(String token, Integer type,
            Continuation<? super Response<LiveClassSurveyResponseModel>> continuation) {
        return api.getLiveClassSurvey(token, type, continuation);
    }

    public Observable<BaseResponseModel> submitSurvey(String token, String surveyId, JsonObject body) {
        return api.submitSurvey(token, surveyId, body);
    }

    public Object getHmsStreamUrl(String token, JsonObject body,
            Continuation<? super Response<HmsStreamUrlResponse>> continuation) {
        return api.getStreamUrl(token, body, continuation);
    }

    public Object postSessionMetaData(String token, JsonObject body,
            Continuation<? super Response<BaseResponseModel>> continuation) {
        // postSessionMetaData and postSessionMetaDataV3 take the same arguments to two different
        // endpoints.
        return api.updateHmsMetadata(token, body, continuation);
    }

    public Object postSessionMetaDataV3(String token, JsonObject body,
            Continuation<? super Response<BaseResponseModel>> continuation) {
        return api.updateMeta(token, body, continuation);
    }

    // ---------------------------------------------------------------------------------------
    // Chat
    // ---------------------------------------------------------------------------------------

    public Observable<CreateConversationResponse> createGroup(String token, JsonObject body, Integer tutorId,
            Integer userId) {
        // Each chat request here carries tutorId and userId after the main arguments.
        return api.createConversation(token, body, tutorId, userId);
    }

    public Observable<ParticipantsResponseModel> getParticipants(String token, String conversationId,
            String search, Integer limit, Integer offset, Integer tutorId, Integer userId) {
        return api.getChatParticipants(token, conversationId, search, limit, offset, tutorId, userId);
    }

    public Observable<BaseResponseModel> updateGroupName(String token, JsonObject body, Integer tutorId,
            Integer userId) {
        return api.updateConversation(token, body, tutorId, userId);
    }

    public Observable<BaseResponseModel> removeParticipant(String token, JsonObject body, Integer tutorId,
            Integer userId) {
        // Renaming a group and removing a participant use one update endpoint with the same
        // arguments, so only the body tells them apart.
        return api.updateConversation(token, body, tutorId, userId);
    }

    public Observable<BaseResponseModel> updateReplyStatus(String token, JsonObject body, Integer tutorId,
            Integer userId) {
        return api.updateChatParticipants(token, body, tutorId, userId);
    }

    // ---------------------------------------------------------------------------------------
    // Enquiries
    // ---------------------------------------------------------------------------------------

    /** The tutor whose enquiries are shown, or -1. */
    public int getEnquiryCaretakerTutorId() {
        return prefs.getBrightness();
    }

    public Observable<BatchBaseListModel> getBatches(String token, String filter, Integer batchType,
            Integer tutorId) {
        // filter, batchType and tutorId are passed as given.
        return api.getBatchesTutor(token, filter, batchType, tutorId);
    }

    /** Adds the enquiry's student to the batches the body lists. */
    public Observable<BaseResponseModel> addStudentFromEnquiry(String token, JsonObject body) {
        return api.addStudentsToMultipleBatches(token, body);
    }

    public Observable<BaseResponseModel> updateEnquiryStatus(String token, Integer enquiryId, JsonObject body,
            Integer tutorId) {
        // Each enquiry request carries tutorId as its last argument.
        return api.updateEnquiryStatus(token, enquiryId, body, tutorId);
    }

    public Observable<BaseResponseModel> deleteEnquiry(String token, Integer enquiryId, Integer tutorId) {
        return api.deleteEnquiry(token, enquiryId, tutorId);
    }

    public Observable<EnquiryListActivityModel> getEnquiryActivities(String token, Integer enquiryId,
            Integer tutorId) {
        return api.getEnquiryActivities(token, enquiryId, tutorId);
    }

    public Observable<BaseResponseModel> addEnquiryActivity(String token, Integer enquiryId, JsonObject body,
            Integer tutorId) {
        return api.postEnquiryActivity(token, enquiryId, body, tutorId);
    }

    public Observable<BaseResponseModel> updateEnquiryActivity(String token, Integer enquiryId,
            Integer activityId, JsonObject body, Integer tutorId) {
        return api.updateEnquiryActivity(token, enquiryId, activityId, body, tutorId);
    }

    // ---------------------------------------------------------------------------------------
    // Coupons (graph queries carrying the token in their variables)
    // ---------------------------------------------------------------------------------------

    public Observable<CouponBaseModel> newCoupon(JsonObject graphQuery) {
        // newCoupon uses its own query endpoint. The other coupon calls below share
        // graphQueryCouponAlt and differ only in the query the caller builds.
        return api.graphQueryCoupon(graphQuery);
    }

    public Observable<CouponBaseModel> newMutation(JsonObject graphQuery) {
        return api.graphQueryCouponAlt(graphQuery);
    }

    public Observable<CouponBaseModel> updateCouponStatus(JsonObject graphQuery) {
        return api.graphQueryCouponAlt(graphQuery);
    }

    public Observable<CouponBaseModel> updateCouponTotalLimit(JsonObject graphQuery) {
        return api.graphQueryCouponAlt(graphQuery);
    }

    public Observable<CouponBaseModel> updateCouponUserLimit(JsonObject graphQuery) {
        return api.graphQueryCouponAlt(graphQuery);
    }

    public Observable<CouponBaseModel> deleteCoupon(JsonObject graphQuery) {
        return api.graphQueryCouponAlt(graphQuery);
    }

    // ---------------------------------------------------------------------------------------
    // Home cards (graph queries; the second argument is the cache key)
    // ---------------------------------------------------------------------------------------

    public Observable<DynamicCardCommonResponseModel> getDynamicCommonCard(JsonObject graphQuery, String cacheKey) {
        return api.getWelleNia(graphQuery, cacheKey);
    }

    public Observable<DynamicCardCommonResponseModel> getSimpleCtaHeadingCard(JsonObject graphQuery,
            String cacheKey) {
        // getDynamicCommonCard and getSimpleCtaHeadingCard send the query and cache key to the
        // same endpoint.
        return api.getWelleNia(graphQuery, cacheKey);
    }

    /** The organisation's categories under the parent categories {@code pcIds}. */
    public Observable<CategoryResponseModel> getOrgCategories(String token, String pcIds) {
        // pcIds is one text value, passed through unchanged.
        return api.getOrgCategories(token, pcIds);
    }

    public Observable<CategoryPostResponseModel> mapOrgCategories(String token, JsonObject body) {
        return api.mapOrgCategories(token, body);
    }

    /** The home's cards as last fetched, or null. */
    public FetchCardsResponseModel getCachedHomeCards() {
        return prefs.getWelleNia();
    }

    public void setCachedHomeCards(FetchCardsResponseModel cards) {
        // Replaces the cards getCachedHomeCards returns.
        prefs.setWelleNia(cards);
    }

    public Observable<GraphQueryResponse> getHomeCards(JsonObject graphQuery) {
        // Takes no cache key, unlike the card queries below.
        return api.graphQueryHomeCards(graphQuery);
    }

    public Observable<ItemYourScheduleCardResponseModel> getYourScheduleCardItem(JsonObject graphQuery) {
        return api.graphQueryScheduleCard(graphQuery);
    }

    public Observable<ActionCarouselBaseResponseModel> getActionCarouselCard(JsonObject graphQuery, String cacheKey) {
        // Each card method below sends its query and cache key to its own graph endpoint and reads
        // that card's own model.
        return api.graphQueryActionCarousel(graphQuery, cacheKey);
    }

    public Observable<CarouselCardNewResponse> getCarouselCardNew(JsonObject graphQuery, String cacheKey) {
        return api.graphQueryCarouselNew(graphQuery, cacheKey);
    }

    public Observable<CarouselCardsWithTextBaseResponseModel> getCarouselCardsWithTextCard(JsonObject graphQuery,
            String cacheKey) {
        return api.graphQueryCarouselCardsWithText(graphQuery, cacheKey);
    }

    public Observable<CarouselEventsBaseResponseModel> getCarouselEventsCard(JsonObject graphQuery, String cacheKey) {
        return api.graphQueryEvents(graphQuery, cacheKey);
    }

    public Observable<CarouselFeaturedCardBaseResponseModel> getCarouselFeaturedCard(JsonObject graphQuery,
            String cacheKey) {
        return api.graphQueryCarouselFeaturedCard(graphQuery, cacheKey);
    }

    public Observable<ContentCarouselBaseResponseModel> getContentCarouselCard(JsonObject graphQuery,
            String cacheKey) {
        return api.graphQueryContentCarousel(graphQuery, cacheKey);
    }

    public Observable<ContinueBaseResponseModel> getContinueLearningCard(JsonObject graphQuery, String cacheKey) {
        return api.graphQueryContinueCard(graphQuery, cacheKey);
    }

    public Observable<CourseFeedbackBaseResponseModel> getCourseFeedbackCard(JsonObject graphQuery, String cacheKey) {
        return api.graphQueryCourseFeedback(graphQuery, cacheKey);
    }

    public Observable<CourseListingCardBaseResponseModel> getCourseListingCard(JsonObject graphQuery,
            String cacheKey) {
        return api.graphQueryCardCoursesListing(graphQuery, cacheKey);
    }

    public Observable<EmptyResourceBaseResponseModel> getEmptyResourceCard(JsonObject graphQuery, String cacheKey) {
        return api.graphQueryCardCoursesEmptyResource(graphQuery, cacheKey);
    }

    public Observable<EzCredCardResposeModel> getEzCredCard(JsonObject graphQuery, String cacheKey) {
        return api.graphQueryEzCredCard(graphQuery, cacheKey);
    }

    public Observable<FeedbackBaseResponseModel> getFeedbackCard(JsonObject graphQuery, String cacheKey) {
        return api.graphQueryFeedbackCard(graphQuery, cacheKey);
    }

    public Observable<FixedBaseResponseModel> getFixedCard(JsonObject graphQuery, String cacheKey) {
        return api.graphQueryFixedCard(graphQuery, cacheKey);
    }

    public Observable<FocusContentBaseResponseModel> getFocusContentCard(JsonObject graphQuery, String cacheKey) {
        return api.graphQueryFocusContent(graphQuery, cacheKey);
    }

    public Observable<GamesCardResposeModel> getGamesCard(JsonObject graphQuery, String cacheKey) {
        return api.graphQueryGamesCard(graphQuery, cacheKey);
    }

    public Observable<InfoBaseResponseModel> getInfoCard(JsonObject graphQuery, String cacheKey) {
        return api.graphQueryInfoCard(graphQuery, cacheKey);
    }

    public Observable<InlineVideoResponseModel> getInlineVideoCard(JsonObject graphQuery, String cacheKey) {
        return api.graphQueryInlineVideo(graphQuery, cacheKey);
    }

    public Observable<KycVideoCardResposeModel> getKycVideoCard(JsonObject graphQuery, String cacheKey) {
        return api.graphQueryKycVideoCard(graphQuery, cacheKey);
    }

    public Observable<ListingWithoutFilterBaseResponseModel> getListingWithoutFilterCard(JsonObject graphQuery,
            String cacheKey) {
        return api.graphQueryListingWithoutFilter(graphQuery, cacheKey);
    }

    public Observable<OnboardingProcessModel> getOnboardingCard(JsonObject graphQuery, String cacheKey) {
        return api.graphQueryOnboarding(graphQuery, cacheKey);
    }

    public Observable<PaymentCarouselBaseResponseModel> getPaymentCarouselCard(JsonObject graphQuery,
            String cacheKey) {
        return api.graphQueryPaymentCarousel(graphQuery, cacheKey);
    }

    public Observable<PurchaseCourseResponseModel> getPurchaseCourseCard(JsonObject graphQuery, String cacheKey) {
        return api.graphQueryPurchaseCourse(graphQuery, cacheKey);
    }

    public Observable<RenleRelMainResponseModel> getRenleRelCard(JsonObject graphQuery, String cacheKey) {
        return api.graphQueryRenleRelMain(graphQuery, cacheKey);
    }

    public Observable<RenleRelNewResponseModel> getRenleRelNewCard(JsonObject graphQuery, String cacheKey) {
        return api.graphQueryRenleRelNew(graphQuery, cacheKey);
    }

    public Observable<DynamicScheduleCardResponseModel> getScheduleCard(JsonObject graphQuery, String cacheKey) {
        return api.graphQueryDynamicSchedule(graphQuery, cacheKey);
    }

    public Observable<ShareCardBaseResponseModel> getShareCard(JsonObject graphQuery, String cacheKey) {
        return api.graphQueryShareCard(graphQuery, cacheKey);
    }

    public Observable<ShareCardBaseResponseModel> getShareAppNewCard(JsonObject graphQuery, String cacheKey) {
        // getShareCard and getShareAppNewCard read the same model from two different endpoints.
        return api.graphQueryShareCardAlt(graphQuery, cacheKey);
    }

    public Observable<StaggeredTextBaseResponseModel> getStaggeredTextCard(JsonObject graphQuery, String cacheKey) {
        return api.graphQueryStaggeredText(graphQuery, cacheKey);
    }

    public Observable<StatsCardBaseResponseModel> getStatsCard(JsonObject graphQuery, String cacheKey) {
        return api.graphQueryStatsCard(graphQuery, cacheKey);
    }

    public Observable<StatsTilesResponseModel> getStatsTilesCard(JsonObject graphQuery, String cacheKey) {
        return api.graphQueryStatsTiles(graphQuery, cacheKey);
    }

    public Observable<TextListBaseResponseModel> getTextListCard(JsonObject graphQuery, String cacheKey) {
        return api.graphQueryTextList(graphQuery, cacheKey);
    }

    public Observable<WebViewBaseResponseModel> getWebViewCard(JsonObject graphQuery, String cacheKey) {
        return api.graphQueryWebView(graphQuery, cacheKey);
    }

    public Observable<SafetyNetBaseResponseModel> getSafetyNetCard(JsonObject graphQuery, String cacheKey) {
        return api.safetyNetGraph(graphQuery, cacheKey);
    }

    /**
     * Runs the category mutation {@code query} with {@code variables}; the token is added to the
     * variables as the other graph requests carry it.
     */
    public Observable<GraphQueryResponse> updateCourseCategories(String token, String query, JsonObject variables) {
        // The caller's variables are deep-copied before the token is added, so their object is
        // left unchanged; null starts an empty one.
        JsonObject vars = variables == null ? new JsonObject() : variables.deepCopy();
        // addProperty replaces a token already in the variables, and a null token is added as JSON
        // null.
        vars.addProperty("token", token);
        JsonObject body = new JsonObject();
        body.addProperty("query", query);
        // The body takes the usual GraphQL shape: {"query": ..., "variables": {..., "token":
        // ...}}.
        body.add("variables", vars);
        // Goes to the generic graph endpoint rather than a typed one, so the answer is a
        // GraphQueryResponse.
        return api.graphQuery(body);
    }
}
