/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Retrofit builds a proxy from the
 * annotations, and each method call turns its arguments into one request: the path comes from
 * @Path values, the query string from @Query and @QueryMap values, headers from @Header and
 * @Headers, and the body from @Body or @Field values. Most methods return an RxJava 2 Observable,
 * which sends the request on each subscription and emits one parsed model or an error. The rest
 * return a Call that needs execute or enqueue, a suspend result, or LiveData; the Observable and
 * LiveData forms work only with the matching call adapter registered on the Retrofit instance.
 * Authorization is passed per call as token headers, and many methods share the same path and
 * differ only in the model the reply is parsed into.
 */
package app.remote.api

import androidx.lifecycle.LiveData

import config.AppConfig

import graphquery.GraphQueryBResponse
import graphquery.GraphQueryIResponse
import graphquery.GraphQueryResponse

import resource.ApiResource

import co.valmera.app.data.model.antmedia.TrialClassDeeplinkResponseModel
import co.valmera.app.data.model.antmedia.createSessionRM.CreateOVLiveSessionResponseModel
import co.valmera.app.data.model.antmedia.getExistingSession.GetExistingSessionResponseModel
import co.valmera.app.data.model.antmedia.getExistingSession.GetExistingSessionV3ResponseModel
import co.valmera.app.data.model.attendance.GetAttendanceModel
import co.valmera.app.data.model.attendance.StudentAttendanceModel
import co.valmera.app.data.model.base.ActiveSurveysResponseModel
import co.valmera.app.data.model.base.AddCoownerResponseV2
import co.valmera.app.data.model.base.AuthTokenModel
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.ForceUpdateModel
import co.valmera.app.data.model.base.NameIdModel
import co.valmera.app.data.model.base.NameIdModelV1
import co.valmera.app.data.model.base.SessionResponseModel
import co.valmera.app.data.model.base.TaxGstResponseModel
import co.valmera.app.data.model.batch.batchtiming.BatchTimingModel
import co.valmera.app.data.model.batch.list.BatchBaseListModel
import co.valmera.app.data.model.batch.list.BatchDetailResponseModel
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.batch.list.BatchListModel
import co.valmera.app.data.model.batch.list.GetBatchesModel
import co.valmera.app.data.model.batch.list.ResourceStatusResponseModel
import co.valmera.app.data.model.batch.list.TotalBatchesModel
import co.valmera.app.data.model.batch.settings.BatchSettingsModel
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings
import co.valmera.app.data.model.batchV2.ArchiveBatchesResponse
import co.valmera.app.data.model.batchV2.BatchesListingModel
import co.valmera.app.data.model.bundlerecommendation.BaseBundleModel
import co.valmera.app.data.model.bundlerecommendation.CartResponseModel
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadResponse
import co.valmera.app.data.model.callnhelp.CallbackRequestResponse
import co.valmera.app.data.model.callnhelp.PremiumTutorsList
import co.valmera.app.data.model.caretaker.GetCaretakersModel
import co.valmera.app.data.model.caretaker.GetTutorsModel
import co.valmera.app.data.model.chat.ChatContactApiModel
import co.valmera.app.data.model.chat.CreateConversationResponse
import co.valmera.app.data.model.chatV2.CategoryPostResponseModel
import co.valmera.app.data.model.chatV2.CategoryResponseModel
import co.valmera.app.data.model.chatV2.ChatUsersResponseModel
import co.valmera.app.data.model.chatV2.ConversationMessagesResponse
import co.valmera.app.data.model.chatV2.ConversationModelV2
import co.valmera.app.data.model.chatV2.ConversationResponse
import co.valmera.app.data.model.chatV2.ParticipantsResponseModel
import co.valmera.app.data.model.chatV2.ReportAbusiveChat
import co.valmera.app.data.model.chatV2.ReportConversationModel
import co.valmera.app.data.model.chatV2.TutorListResponseModel
import co.valmera.app.data.model.chatV2.filters.FiltersData
import co.valmera.app.data.model.cms.test.TestInstructionsResponse
import co.valmera.app.data.model.common.InAppRoadblockResponseModel
import co.valmera.app.data.model.counselling.CounsellingModel
import co.valmera.app.data.model.credit.CreditInfoModel
import co.valmera.app.data.model.credit.CreditsModel
import co.valmera.app.data.model.credit.RechargeHeaderData
import co.valmera.app.data.model.credit.SmsRechargeResponseModel
import co.valmera.app.data.model.dynamicStore.FetchStoreTabsResponseModel
import co.valmera.app.data.model.wellenia.ActionCarousel.ActionCarouselBaseResponseModel
import co.valmera.app.data.model.wellenia.CarouselCardsWithText.CarouselCardsWithTextBaseResponseModel
import co.valmera.app.data.model.wellenia.CarouselEvents.CarouselEventsBaseResponseModel
import co.valmera.app.data.model.wellenia.CarouselFeaturedCard.CarouselFeaturedCardBaseResponseModel
import co.valmera.app.data.model.wellenia.ContentCarousel.ContentCarouselBaseResponseModel
import co.valmera.app.data.model.wellenia.Continue.ContinueBaseResponseModel
import co.valmera.app.data.model.wellenia.CourseListingCard.CourseListingCardBaseResponseModel
import co.valmera.app.data.model.wellenia.EmptyResource.EmptyResourceBaseResponseModel
import co.valmera.app.data.model.wellenia.Feedback.FeedbackBaseResponseModel
import co.valmera.app.data.model.wellenia.Fixed.FixedBaseResponseModel
import co.valmera.app.data.model.wellenia.FocusContent.FocusContentBaseResponseModel
import co.valmera.app.data.model.wellenia.Info.InfoBaseResponseModel
import co.valmera.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterBaseResponseModel
import co.valmera.app.data.model.wellenia.PaymentCarousel.PaymentCarouselBaseResponseModel
import co.valmera.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel
import co.valmera.app.data.model.wellenia.StaggeredText.StaggeredTextBaseResponseModel
import co.valmera.app.data.model.wellenia.StatsCard.StatsCardBaseResponseModel
import co.valmera.app.data.model.wellenia.TextList.TextListBaseResponseModel
import co.valmera.app.data.model.wellenia.cards.FetchCardsResponseModel
import co.valmera.app.data.model.wellenia.carouselFeaturedNew.CarouselCardNewResponse
import co.valmera.app.data.model.wellenia.courseIn.CategoryDataModel
import co.valmera.app.data.model.wellenia.coursefeedback.CourseFeedbackBaseResponseModel
import co.valmera.app.data.model.wellenia.ezcred.EzCredCardResposeModel
import co.valmera.app.data.model.wellenia.gamesListing.GamesCardResposeModel
import co.valmera.app.data.model.wellenia.inlineVideo.InlineVideoResponseModel
import co.valmera.app.data.model.wellenia.kycVideos.KycVideoCardResposeModel
import co.valmera.app.data.model.wellenia.renleRel.RenleRelMainResponseModel
import co.valmera.app.data.model.wellenia.renleRel.RenleRelNewResponseModel
import co.valmera.app.data.model.wellenia.onboarding.OnboardingProcessModel
import co.valmera.app.data.model.wellenia.purchaseCourse.PurchaseCourseResponseModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonResponseModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicScheduleCardResponseModel
import co.valmera.app.data.model.wellenia.revampModels.ItemYourScheduleCardResponseModel
import co.valmera.app.data.model.wellenia.safetynet.SafetyNetBaseResponseModel
import co.valmera.app.data.model.wellenia.statsTilesCards.StatsTilesResponseModel
import co.valmera.app.data.model.wellenia.webview.WebViewBaseResponseModel
import co.valmera.app.data.model.editProfile.TermsAndConditionResponseModel
import co.valmera.app.data.model.editProfile.VerifyEmailResponseModel
import co.valmera.app.data.model.editProfile.VerifyOtpEmailResponseModel
import co.valmera.app.data.model.enquiry.EnquiryHistoryList
import co.valmera.app.data.model.enquiry.EnquiryListActivityModel
import co.valmera.app.data.model.enquiry.EnquiryListModel
import co.valmera.app.data.model.enquiry.GetTutorResponse
import co.valmera.app.data.model.feedback.CustomerFeedbackResponseModel
import co.valmera.app.data.model.freeresources.FolderDetailModel
import co.valmera.app.data.model.freeresources.FreeTestResponseModel
import co.valmera.app.data.model.freeresources.MultilevelFolderResponse
import co.valmera.app.data.model.freeresources.NewAddedTagModel
import co.valmera.app.data.model.freeresources.TagsListModel
import co.valmera.app.data.model.gradingSetting.GradeResponse
import co.valmera.app.data.model.grow.common.PosterFilterTagsResponseModel
import co.valmera.app.data.model.grow.posters.PostersModel
import co.valmera.app.data.model.hms.responseModel.HmsStreamUrlResponse
import co.valmera.app.data.model.hms.responseModel.HybridSessionStudentCount
import co.valmera.app.data.model.hms.responseModel.JoinHMSSessionResponseModel
import co.valmera.app.data.model.hms.v3.JoinHmsSessionResponseV3
import co.valmera.app.data.model.homework.AssignmentDetailModel
import co.valmera.app.data.model.homework.AssignmentStudentDetailModel
import co.valmera.app.data.model.homework.AssignmentStudentModel
import co.valmera.app.data.model.homework.CreateHomeworkResponseModel
import co.valmera.app.data.model.homework.HomeworkListModel
import co.valmera.app.data.model.jwplayer.JWSignatureData
import co.valmera.app.data.model.jwplayer.SubscriberUpdateResponse
import co.valmera.app.data.model.kycSurvey.MultiLevelDropDownModel
import co.valmera.app.data.model.kycSurvey.SurveyResponseModel
import co.valmera.app.data.model.leaderboard.LeaderboardResponse
import co.valmera.app.data.model.renleRel.CreateLiveSessionResponseModel
import co.valmera.app.data.model.renleRel.EndLiveClassResponseModel
import co.valmera.app.data.model.renleRel.GetLiveSessionDetailsResponse
import co.valmera.app.data.model.renleRel.GetLiveSessionV3Response
import co.valmera.app.data.model.renleRel.GlobalFolderListResponseModel
import co.valmera.app.data.model.renleRel.LiveAssigneeResponseModel
import co.valmera.app.data.model.renleRel.LiveClassInfoResponseModel
import co.valmera.app.data.model.renleRel.LiveClassListingResponseModel
import co.valmera.app.data.model.renleRel.LiveClassSurveyResponseModel
import co.valmera.app.data.model.renleRel.LiveDataResponseModel
import co.valmera.app.data.model.renleRel.LiveSessionCourseDetails
import co.valmera.app.data.model.renleRel.LiveStreamResponseModel
import co.valmera.app.data.model.renleRel.courseList.CourseListResponseModel
import co.valmera.app.data.model.login_signup_otp.GenerateOtp
import co.valmera.app.data.model.login_signup_otp.OrgDetailsResponse
import co.valmera.app.data.model.login_signup_otp.TermsAndConditionsDataModel
import co.valmera.app.data.model.login_signup_otp.UserDetailsAPIResponse
import co.valmera.app.data.model.notices.history.NoticeHistoryModel
import co.valmera.app.data.model.notifications.NotificationRecipientsModel
import co.valmera.app.data.model.notifications.NotificationResponseModel
import co.valmera.app.data.model.notifications.landing.LandingScreenBaseResponseModel
import co.valmera.app.data.model.offline.OfflineActivityResponse
import co.valmera.app.data.model.parent.searchstudent.SearchStudentModel
import co.valmera.app.data.model.payments.SendReminderModel
import co.valmera.app.data.model.payments.TutorBankDetailsModel
import co.valmera.app.data.model.payments.ezcredit.CreateLeadResponse
import co.valmera.app.data.model.payments.ezcredit.EzCreditSchemesResponse
import co.valmera.app.data.model.payments.feerecord.FeeRecordModel
import co.valmera.app.data.model.payments.settings.FeeSettingsModel
import co.valmera.app.data.model.payments.structure.FeeStructureModel
import co.valmera.app.data.model.payments.structure.FeeStructurePostModel
import co.valmera.app.data.model.payments.studentpayments.StudentSummaryModel
import co.valmera.app.data.model.payments.transactions.FeeTransactionModel
import co.valmera.app.data.model.payments.transactions.PaidSummaryModel
import co.valmera.app.data.model.payments.transactions.UnpaidSummaryModel
import co.valmera.app.data.model.payments.transactions.UpcomingSummaryModel
import co.valmera.app.data.model.resources.AddBatchVideoResponseModel
import co.valmera.app.data.model.resources.FreeResourceV2ApiModel
import co.valmera.app.data.model.resources.YoutubeItemModel
import co.valmera.app.data.model.reviewer.ReviewerResponseModel
import co.valmera.app.data.model.s3Upload.UploadResponseModel
import co.valmera.app.data.model.s3Upload.UploadResponseModelProfile
import co.valmera.app.data.model.safetynet.DeviceAttestationResponse
import co.valmera.app.data.model.safetynet.SafetynetData
import co.valmera.app.data.model.signups.AllStudentsResponse
import co.valmera.app.data.model.signups.MaskedUserResponseModel
import co.valmera.app.data.model.signups.SignUpsModel
import co.valmera.app.data.model.sms.SmsCountModel
import co.valmera.app.data.model.sms.SmsDetailsModel
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.model.student.AddStudentErrorModel
import co.valmera.app.data.model.student.TestLinkModel
import co.valmera.app.data.model.student.dashboard.StudentBatchTestModel
import co.valmera.app.data.model.student.dashboard.StudentDashboardModel
import co.valmera.app.data.model.studentlist.StudentListModel
import co.valmera.app.data.model.studentlist.StudentsArrayModel
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel
import co.valmera.app.data.model.studentprofile.TabListResponseDataModel
import co.valmera.app.data.model.studentprofile.TabsResponseModel
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CoursesTabResponse
import co.valmera.app.data.model.studentprofile.info.InfoResponseModel
import co.valmera.app.data.model.studentprofile.payments.PaymentsResponseModel
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel
import co.valmera.app.data.model.tabs.BottomTabsResponse
import co.valmera.app.data.model.tests.BatchTestModel
import co.valmera.app.data.model.tests.CreateTestOkModel
import co.valmera.app.data.model.tests.TopicsModel
import co.valmera.app.data.model.tests.practiceTest.CreatedPracticeTestResponse
import co.valmera.app.data.model.tests.stats.BatchStatsModel
import co.valmera.app.data.model.tests.student.StudentTestStatsModelv2
import co.valmera.app.data.model.tests.subjectiveTest.SubmitTestResponseModel
import co.valmera.app.data.model.timetable.TimetableEventModel
import co.valmera.app.data.model.tutorStudentdetails.StudentDetailsModel
import co.valmera.app.data.model.tutordashboard.AddFacultyContactsModel
import co.valmera.app.data.model.tutordashboard.TutorDashboardModel
import co.valmera.app.data.model.user.DeleteUserApiModel
import co.valmera.app.data.model.util.BlockedPackagesResponseModel
import co.valmera.app.data.model.videostore.categories.GetCategoriesModel
import co.valmera.app.data.model.videostore.categories.GetCategoryResponseModel
import co.valmera.app.data.model.videostore.content.GetBatchContentModel
import co.valmera.app.data.model.videostore.contentupdates.GetCourseUpdatesModel
import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.data.model.videostore.course.GetCourseDetailModel
import co.valmera.app.data.model.videostore.overview.CourseCouponApplyModel
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.CourseMaxDiscountCouponModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.LikeResponseModel
import co.valmera.app.data.model.videostore.overview.PublishUnpublishResponseModel
import co.valmera.app.data.model.videostore.overview.SubscribeCartResponseModel
import co.valmera.app.data.model.videostore.overview.faculty.AllFacultiesResponseModel
import co.valmera.app.data.model.videostore.overview.faculty.FacultyAddedResponseModel
import co.valmera.app.data.model.videostore.overview.live.UpcomingListResponseModel
import co.valmera.app.data.model.videostore.recommendCourse.RecommendUserResponseModel
import co.valmera.app.data.model.videostore.storetabs.TabsListModel
import co.valmera.app.data.model.wallet.WalletBalanceResponseModel
import co.valmera.app.data.model.wallet.WalletOrderStatusModel
import co.valmera.app.data.model.wallet.WalletTransactionsResponseModel
import co.valmera.app.ui.common.videostore.batchdetail.overview.AddShipmentAddressModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponHistoryBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponListingBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponRedemptionBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponStudentBaseModel

import co.valmera.app.utils.AppConstants

import graphcards.GraphQueryEResponse

import io.reactivex.Observable

import app.courseoverview.CourseAddressListResponse
import app.courseoverview.CourseAddressResponse

import coursefilter.CourseFilterResponse

import feerecord.FeeRecordResponse

import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import com.google.gson.JsonElement
import com.google.gson.JsonObject

import livesession.EndSessionRequest
import livesession.JoinSessionRequest
import livesession.LiveSessionRequest
import livesession.StartSessionRequest

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ApiService {

    /**
     * This suspend method returns the body model directly, so a non-2xx reply throws HttpException
     * at the call site instead of coming back as a Response. postYoutubeSubscriberActivityCall
     * posts to the same path and returns a Call.
     */
    @POST("v2/users/youtube/subscriberActivity")
    suspend fun postYoutubeSubscriberActivity(@Header("x-access-token") token: String?, @Body jsonObject: JSONObject?): BaseResponseModel

    /**
     * This GET changes server state through query parameters alone. studentId and isActive are
     * non-null Ints, so both are always sent as decimal text; for example studentId=42 and
     * isActive=0 give "?studentId=42&isActive=0". The leading slash makes the path resolve from
     * the host root.
     */
    @GET("/v2/tutors/student/makeInactive")
    fun setStudentInactive(
        @Header("x-access-token") token: String?,
        @Query("studentId") studentId: Int,
        @Query("isActive") isActive: Int
    ): Observable<BaseResponseModel>

    /**
     * The request carries no token header. Because the return type is Response, an error status
     * does not throw: the caller must check isSuccessful, and body() is null on failure. A null
     * orgCode throws before any request is sent.
     */
    @GET("orgs/{orgCode}")
    suspend fun getOrgInfo(@Path("orgCode") orgCode: String?): Response<ReviewerResponseModel>

    /**
     * Any of month, year or studentId left null is dropped from the query, while limit and offset
     * are always sent for paging. getStudentAttendanceTab takes the same arguments but calls
     * v2/attendance/tab/{batchId} without the student segment, and batchId must be non-null for
     * either call.
     */
    @GET("v2/attendance/tab/student/{batchId}")
    fun getStudentAttendanceHistory(
        @Header("x-access-token") token: String?,
        @Path("batchId") batchId: Int?,
        @Query("studentId") studentId: Int?,
        @Query("month") month: Int?,
        @Query("year") year: Int?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Observable<StudentAttendanceModel>

    /**
     * Both ids fill the path and must be set. tutorId is appended only when non-null. Because of
     * the leading slash, this request resolves from the host root like the other /fees endpoints.
     */
    @GET("/fees/record/{recordId}/instalment/{instalmentId}/reminder")
    fun getFeeReminder(
        @Header("x-access-token") token: String?,
        @Path("recordId") recordId: Int,
        @Path("instalmentId") instalmentId: Int,
        @Query("tutorId") tutorId: Int?
    ): Observable<SendReminderModel>

    /**
     * This sends the same GET to /mm/v3/session as getExistingSessionV3 and getLiveSessionData,
     * with the same four arguments; only the model the JSON is parsed into differs. Whichever of
     * sessionId, entityType or entityId is null is omitted from the query.
     */
    @GET("/mm/v3/session")
    fun getLiveSessionV3(
        @Header("x-access-token") token: String?,
        @Query("sessionId") sessionId: Int?,
        @Query("entityType") entityType: String?,
        @Query("entityId") entityId: Int?
    ): Observable<GetLiveSessionV3Response>

    /**
     * The response is parsed with the same model that getExistingLiveSession uses, not a
     * creation-specific type.
     */
    @POST("v2/live/create/student")
    fun createStudentLiveClass(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<GetExistingSessionResponseModel>

    /**
     * Every /cams/graph-api method posts the caller's query JSON unchanged and relies on the
     * declared return type to parse the reply. Here the reply becomes
     * ListingWithoutFilterBaseResponseModel, and cacheKey is appended only when non-null.
     */
    @POST("/cams/graph-api")
    fun graphQueryListingWithoutFilter(@Body graphQuery: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<ListingWithoutFilterBaseResponseModel>

    /**
     * The JSON body is sent as given and the reply is parsed into a YoutubeItemModel. A null body
     * throws instead of sending an empty request.
     */
    @POST("v2/youtubeCheck")
    fun checkYoutubeUrl(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<YoutubeItemModel>

    /**
     * The deletion is a POST, so the identifiers to delete travel in the JSON body rather than in
     * the path.
     */
    @POST("v2/course/installment/delete")
    fun deleteCourseInstallment(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    @HTTP(hasBody = true, method = "DELETE", path = "v2/live/delete/{sessionId}")
    fun deleteLiveClass(
        @Header("x-access-token") token: String?,
        @Path("sessionId") sessionId: Int?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The leading slash resolves this path from the host root. The reply is parsed into
     * CreateLeadResponse.
     */
    @POST("/v2/fees/ezCred/lead/create")
    fun createEzCreditLead(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<CreateLeadResponse>

    /**
     * The reply is parsed into SmsDetailsModel, the same model getSMSDetails uses for the SMS
     * counterpart path.
     */
    @GET("v2/org/details/emailRecharge")
    fun getEmailRechargeDetails(@Header("x-access-token") token: String?): Observable<SmsDetailsModel>

    /**
     * This returns a Call, so nothing is sent until execute or enqueue, and a Call instance can
     * run only once; use clone to retry. patchNotification sends the identical request as an
     * Observable.
     */
    @PATCH("v2/notifications/{notificationId}")
    fun patchNotificationCall(
        @Header("x-access-token") token: String?,
        @Path("notificationId") notificationId: String?,
        @Body jsonObject: JsonObject?
    ): Call<BaseResponseModel>

    /**
     * No token header is declared, so this can be called before login. retryIdentificationOtp
     * takes the same body shape and calls the retry path.
     */
    @POST("v2/otp/generate/identification")
    fun generateIdentificationOtp(@Body jsonObject: JsonObject?): Observable<GenerateOtp>

    /**
     * The fixed query type=chats is part of the path string, so every call sends it.
     */
    @GET("v3/careTaker/tutors?type=chats")
    fun getChatTutors(@Header("x-access-token") token: String?): Observable<TutorListResponseModel>

    /**
     * The JSON body is posted as given and the reply is parsed into CreateTestOkModel, the same
     * model createWlBatchTest returns.
     */
    @POST("v2/batches/tests")
    fun createBatchTest(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<CreateTestOkModel>

    /**
     * The fixed conversationType=1 is followed by participantUserId, which is a non-null Int and
     * always sent; tutorId and userId are added only when set. The reply is the same
     * CreateConversationResponse that createConversation returns.
     */
    @GET("/v2/chats/conversations/check?conversationType=1")
    fun checkStudentConversation(
        @Header("x-access-token") token: String?,
        @Query("participantUserId") participantUserId: Int,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<CreateConversationResponse>

    /**
     * The session id is a non-null Int, so the path is always complete. tutorOffline is added to
     * the query only when non-null. The JSON body is labelled application/json by the header.
     */
    @Headers("Content-Type:application/json")
    @PUT("v2/live/end/{sessionId}")
    fun endLiveClass(
        @Header("x-access-token") token: String?,
        @Path("sessionId") sessionId: Int,
        @Query("tutorOffline") tutorOffline: Int?,
        @Body body: JsonObject?
    ): Observable<EndLiveClassResponseModel>

    /**
     * The same /v2/live/classes/createSession path is used with PATCH here to update, with POST by
     * createLiveClass to create, and with a trailing id by deleteLiveClassSession to delete.
     */
    @PATCH("/v2/live/classes/createSession")
    fun updateLiveClass(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<CreateLiveSessionResponseModel>

    /**
     * The address id goes into the path, so a null id throws before the request is built.
     */
    @DELETE("v2/course/student/address/{id}")
    fun deleteStudentAddress(@Header("x-access-token") token: String?, @Path("id") id: Int?): Observable<BaseResponseModel>

    /**
     * When type is null the query string is empty, and the server receives no filter.
     */
    @GET("v2/notifications/receivers/data")
    fun getNotificationReceivers(@Header("x-access-token") token: String?, @Query("type") type: String?): Observable<NotificationRecipientsModel>

    /**
     * isAgora is an optional Int flag sent only when non-null. sessionId is likewise omitted when
     * null.
     */
    @GET("/v2/course/live/videos")
    fun getLiveClassInfo(
        @Header("x-access-token") token: String?,
        @Query("sessionId") sessionId: Int?,
        @Query("isAgora") isAgora: Int?
    ): Observable<LiveClassInfoResponseModel>

    /**
     * The graph-api reply is parsed into CarouselCardsWithTextBaseResponseModel. A null cacheKey
     * drops the parameter.
     */
    @POST("/cams/graph-api")
    fun graphQueryCarouselCardsWithText(@Body graphQuery: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<CarouselCardsWithTextBaseResponseModel>

    /**
     * The id is a non-null Int, so the path is always filled. The server's reply is parsed into
     * BaseResponseModel.
     */
    @DELETE("v2/live/classes/{id}")
    fun deleteScheduledLiveClass(@Header("x-access-token") token: String?, @Path("id") id: Int): Observable<BaseResponseModel>

    /**
     * Events are posted under a course id in the path; a null courseId throws instead of sending.
     */
    @POST("v2/event/{courseId}")
    fun postCourseEvents(
        @Header("x-access-token") token: String?,
        @Path("courseId") courseId: Int?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Every nullable filter (tabCategoryId, search, sortId, filterId, categoryId) is dropped from
     * the query when null, while limit and offset are always sent. getCoursesQueried hits the same
     * path but takes its filters as maps.
     */
    @GET("v2/courses")
    fun getCourses(
        @Header("x-access-token") token: String?,
        @Query("tabCategoryId") tabCategoryId: String?,
        @Query("search") search: String?,
        @Query("sortId") sortId: Int?,
        @Query("filterId") filterId: String?,
        @Query("categoryId") categoryId: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Observable<CourseListModel>

    /**
     * Unlike most endpoints here, this path has no version prefix and is appended straight to the
     * base URL.
     */
    @POST("messageRecharge/order")
    fun createMessageRechargeOrder(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<BaseResponseModel>

    /**
     * assignmentId is a non-null Int in the path. The leading slash resolves from the host root.
     */
    @POST("/v3/student/homework/resubmit/{assignmentId}")
    fun resubmitHomework(
        @Header("x-access-token") token: String?,
        @Path("assignmentId") assignmentId: Int,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The Kotlin parameter isSignedUp is sent under the query name signedUp. Every argument apart
     * from the token is nullable and omitted when null.
     */
    @GET("v2/users")
    fun studentListDeleteUser(
        @Header("x-access-token") token: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("type") type: String?,
        @Query("search") search: String?,
        @Query("signedUp") isSignedUp: Int?
    ): Observable<DeleteUserApiModel>

    /**
     * This returns a Call and runs only on execute or enqueue. addAnnouncement posts to the
     * sibling add path the same way.
     */
    @POST("v1/announcement/update")
    fun postAnnouncementUpdate(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Call<BaseResponseModel>

    /**
     * This sends the same request as fetchStoreTabs, a graph-api post with no cacheKey, parsed
     * into FetchStoreTabsResponseModel.
     */
    @POST("/cams/graph-api")
    fun storeTabsGraphQuery(@Body graphQuery: JsonObject?): Observable<FetchStoreTabsResponseModel>

    @DELETE("students/batches/{batchCode}/{studentId}")
    fun removeStudent(
        @Header("x-access-token") token: String?,
        @Path("studentId") studentId: Int,
        @Path("batchCode") batchCode: String?
    ): Observable<BaseResponseModel>

    /**
     * contentId, limit, offset and courseId are all non-null Ints, so each is always present in
     * the request.
     */
    @GET("/v2/course/content/leaderboard/{contentId}")
    fun getLeaderBoard(
        @Header("x-access-token") token: String?,
        @Path("contentId") contentId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("courseId") courseId: Int
    ): Observable<LeaderboardResponse>

    /**
     * This takes only the token; the reply is parsed into GradeResponse.
     */
    @GET("/v2/batches/tests/grades/stats")
    fun getBatchTestGradeStats(@Header("x-access-token") token: String?): Observable<GradeResponse>

    /**
     * The suspend form returns Response, so HTTP errors do not throw; only network failures
     * surface as exceptions.
     */
    @GET("wl/v1/premiumTutors")
    suspend fun getPremiumTutors(@Header("x-access-token") token: String?): Response<PremiumTutorsList>

    /**
     * This analytics endpoint authenticates with x-access-token, whereas captureEvent sends
     * x-session-token to a different analytics path.
     */
    @POST("analytics-api/v1/event/mobile/add")
    fun captureMobileEvent(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * This is the v1 join, with an untyped JSON body. joinHmsSessionV3 uses the /mm/v3 path with a
     * typed JoinSessionRequest body.
     */
    @POST("/v1/100ms/joinSession")
    fun joinHmsSession(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<JoinHMSSessionResponseModel>

    /**
     * status and search narrow the list only when non-null. homeworkId, limit and offset are
     * always sent.
     */
    @GET("v3/homework/{homeworkId}/students")
    fun assignmentStudent(
        @Header("x-access-token") token: String?,
        @Path("homeworkId") homeworkId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String?,
        @Query("status") status: String?
    ): Observable<AssignmentStudentModel>

    /**
     * Being suspend with a Response return, a failed status is reported through the Response and
     * not thrown. updateMeta performs a similar PATCH on the /mm/v3 session path.
     */
    @POST("v1/100ms/updateMetadata")
    suspend fun updateHmsMetadata(@Header("x-access-token") token: String?, @Body body: JsonObject?): Response<BaseResponseModel>

    /**
     * The structure id is in the path, and the optional tutorId is a query parameter dropped when
     * null.
     */
    @DELETE("/fees/structure/{structureId}")
    fun deleteFeeStructure(
        @Header("x-access-token") token: String?,
        @Path("structureId") structureId: Int,
        @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * This is the same GET v2/course/{courseId} that getOnlineBatchOverview uses, but without its
     * extra query flags and parsed into GetCourseDetailModel.
     */
    @GET("v2/course/{courseId}")
    fun getCourseDetail(@Header("x-access-token") token: String?, @Path("courseId") courseId: Int): Observable<GetCourseDetailModel>

    /**
     * The typed JoinSessionRequest is serialized by the configured converter, and a null request
     * throws before sending.
     */
    @POST("/mm/v3/session/join")
    fun joinHmsSessionV3(@Header("x-access-token") token: String?, @Body body: JoinSessionRequest?): Observable<JoinHmsSessionResponseV3>

    /**
     * The reply is parsed into LiveStreamResponseModel.
     */
    @GET("v2/org/details/liveRecharge")
    fun getLiveRechargeDetails(@Header("x-access-token") token: String?): Observable<LiveStreamResponseModel>

    /**
     * Eight methods here call GET /v2/profiles/users/data. The server picks the data from
     * tabCategoryId (and here subTabId), but the reply is always parsed into the model the chosen
     * method declares, so the id must match the method used.
     */
    @GET("/v2/profiles/users/data")
    fun performanceProfileSub(
        @Header("x-access-token") token: String?,
        @Query("userId") userId: Int,
        @Query("tabCategoryId") tabCategoryId: Int,
        @Query("subTabId") subTabId: Int
    ): Observable<PerformanceResponseModel>

    /**
     * The graph-api reply is parsed into InfoBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun graphQueryInfoCard(@Body graphQuery: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<InfoBaseResponseModel>

    /**
     * myClasses, limit and offset are non-null Ints and always sent; date, studentId, search and
     * filter appear only when set.
     */
    @GET("v2/events")
    fun getTimetableEvents(
        @Header("x-access-token") token: String?,
        @Query("date") date: String?,
        @Query("studentId") studentId: Int?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String?,
        @Query("filter") filter: String?,
        @Query("myClasses") myClasses: Int
    ): Observable<TimetableEventModel>

    /**
     * The DIY test endpoints authenticate with x-wl-access-token instead of x-access-token.
     * parentFolderId is a String path value, so characters such as '/' or '?' in it are
     * percent-encoded rather than splitting the path.
     */
    @GET("tutor/api/v2/diy/shared-test/shareable-list/{parentFolderId}")
    fun getSharedTestList(
        @Header("x-wl-access-token") token: String?,
        @Path("parentFolderId") parentFolderId: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?
    ): Observable<FreeTestResponseModel>

    /**
     * isDiyBatch and batchId are optional query values; when both are null the mapping is
     * requested for the folder alone.
     */
    @GET("tutor/api/v2/diy/batchtest-mapping/{folderId}")
    fun getBatchTestMapping(
        @Header("x-wl-access-token") token: String?,
        @Path("folderId") folderId: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?,
        @Query("isDiyBatch") isDiyBatch: Int?,
        @Query("batchId") batchId: Int?
    ): Observable<FreeTestResponseModel>

    /**
     * A move of several tests is described entirely by the JSON body. The request is sent with the
     * x-wl-access-token header.
     */
    @POST("tutor/api/v2/diy/shared-test/multi/move")
    fun moveSharedTests(@Header("x-wl-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * The graph-api reply is parsed into StatsTilesResponseModel.
     */
    @POST("/cams/graph-api")
    fun graphQueryStatsTiles(@Body graphQuery: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<StatsTilesResponseModel>

    /**
     * This sends the same PATCH as patchNotificationCall, wrapped as an Observable. Each
     * subscription sends a new request.
     */
    @PATCH("v2/notifications/{notificationId}")
    fun patchNotification(
        @Header("x-access-token") token: String?,
        @Path("notificationId") notificationId: String?,
        @Body jsonObject: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The notification id is a string path segment and is percent-encoded where needed.
     */
    @DELETE("v2/notifications/{notificationId}")
    fun deleteNotification(@Header("x-access-token") token: String?, @Path("notificationId") notificationId: String?): Observable<BaseResponseModel>

    /**
     * The token parameter is named authToken here but is sent as the same x-access-token header.
     */
    @POST("v2/course/content/test/subjective/submit")
    fun submitSubjectiveTest(@Header("x-access-token") authToken: String?, @Body jsonObject: JsonObject?): Observable<SubmitTestResponseModel>

    @PUT
    fun putByUrl(@Url url: String?): Observable<BaseResponseModel>

    /**
     * The permissions payload is a JSON body, and courseId is a non-null Int path value.
     */
    @PUT("v2/course/shared/permissions/{courseId}")
    fun updateSharedCoursePermissions(
        @Header("x-access-token") token: String?,
        @Path("courseId") courseId: Int,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The underscored query names (_conversationId, _parentMessageId, _childMessageId) are sent as
     * written. Any null id is dropped, so a call with only a conversation id requests it without
     * message bounds.
     */
    @GET("/v2/chats/conversations/get")
    fun getConversationMessages(
        @Header("x-access-token") token: String?,
        @Query("_conversationId") conversationId: String?,
        @Query("_parentMessageId") parentMessageId: String?,
        @Query("_childMessageId") childMessageId: String?,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<ConversationMessagesResponse>

    /**
     * This is the plain graph-api post parsed into GraphQueryResponse. graphQueryHomeCards,
     * graphQueryStudentCards, graphQueryCards and graphQueryWelleNia send the identical request
     * with the same model.
     */
    @POST("/cams/graph-api")
    fun graphQuery(@Body graphQuery: JsonObject?): Observable<GraphQueryResponse>

    /**
     * This takes only the token; addStudentAddress, updateStudentAddress and deleteStudentAddress
     * act on the same resource.
     */
    @GET("v2/course/student/address")
    fun getStudentAddress(@Header("x-access-token") token: String?): Observable<CourseAddressListResponse>

    /**
     * The fixed type=1 comes first, then studentId if non-null. The payment data is in the JSON
     * body.
     */
    @POST("students/fees/transactions/pay?type=1")
    fun payStudentTransactions(
        @Header("x-access-token") token: String?,
        @Query("studentId") studentId: Int?,
        @Body jsonObject: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Creates a folder from the JSON body; updateVideoFolder patches one by id.
     */
    @POST("v2/videos/folders")
    fun addVideoFolder(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * The reply is parsed into GetTutorResponse, the same model getEnquirySubjects and
     * getEnquirySources use.
     */
    @GET("/v2/tutors/get")
    fun getTutorDetails(@Header("x-access-token") token: String?): Observable<GetTutorResponse>

    /**
     * The event id is a non-null Int path value under tutors/events.
     */
    @DELETE("tutors/events/{id}")
    fun deleteEvent(@Header("x-access-token") token: String?, @Path("id") id: Int): Observable<BaseResponseModel>

    /**
     * Device status is looked up by fcmId, which is omitted when null. A failed status returns a
     * Response rather than throwing.
     */
    @GET("v3/getStatus")
    suspend fun getDeviceAttestationStatus(
        @Header("x-access-token") token: String?,
        @Query("fcmId") fcmId: String?
    ): Response<DeviceAttestationResponse>

    /**
     * The singular "homework" path creates an item; batchHomework lists from "homeworks" under the
     * same batch id.
     */
    @POST("v3/{batchId}/homework")
    fun createHomework(
        @Header("x-access-token") token: String?,
        @Path("batchId") batchId: Int,
        @Body jsonObject: JsonObject?
    ): Observable<CreateHomeworkResponseModel>

    /**
     * Edits by homework id in the path; editHomeworkCall sends a different PATCH with the id
     * inside the body.
     */
    @PATCH("v3/homework/edit/{homeworkId}")
    fun editHomework(
        @Header("x-access-token") token: String?,
        @Path("homeworkId") homeworkId: Int,
        @Body jsonObject: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * isOfflineDownload is a non-null Boolean, so it is always sent as "true" or "false". url and
     * contentId are dropped when null, and url is percent-encoded as a query value.
     */
    @GET("cams/uploader/video/jw-signed-url")
    fun getJwSignedUrl(
        @Header("x-access-token") token: String?,
        @Query("url") url: String?,
        @Query("contentId") contentId: String?,
        @Query("offlineDownload") isOfflineDownload: Boolean
    ): Observable<JWSignatureData>

    /**
     * Only the non-null filters are sent; limit and offset always are.
     */
    @GET("students/fees/transactions")
    fun getStudentTransactions(
        @Header("x-access-token") token: String?,
        @Query("type") feeType: String?,
        @Query("search") searchText: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("studentId") studentId: Int?
    ): Observable<FeeTransactionModel>

    /**
     * updateEnquiryStatus builds the identical PATCH; the two differ only in name.
     */
    @PATCH("/enquiries/{enquiryId}")
    fun updateEnquiry(
        @Header("x-access-token") token: String?,
        @Path("enquiryId") enquiryId: Int,
        @Body jsonObject: JsonObject?,
        @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    @POST("v3/chat/createStudentChat")
    fun createStudentChat(@Header("x-access-token") token: String?): Observable<ConversationResponse>

    /**
     * The graph-api reply is parsed into FeedbackBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun graphQueryFeedbackCard(@Body graphQuery: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<FeedbackBaseResponseModel>

    /**
     * This returns a Call, which suits synchronous execute from a background worker.
     * postActivityOffline uses a different offline path with the same reply model.
     */
    @POST("v2/course/content/download/activity/offline")
    fun postOfflineDownloadActivity(@Header("x-access-token") authToken: String?, @Body body: JsonObject?): Call<OfflineActivityResponse>

    /**
     * Only the token is sent. The path is resolved from the host root.
     */
    @GET("/survey/active")
    fun getActiveSurveys(@Header("x-access-token") authToken: String?): Observable<ActiveSurveysResponseModel>

    /**
     * level and categoryId narrow the category tree only when non-null.
     */
    @GET("v2/course/categoryList/get")
    fun getCourseCategories(
        @Header("x-access-token") token: String?,
        @Query("level") level: Int?,
        @Query("categoryId") categoryId: String?
    ): Observable<GetCategoriesModel>

    /**
     * A GET has no body, so Retrofit sends the Content-Type value as a plain request header.
     * attDate and myClasses are strings and are dropped when null.
     */
    @GET("v2/attendance/tab/{batchId}")
    @Headers("Content-Type: application/json")
    fun getAttendanceTab(
        @Header("x-access-token") token: String?,
        @Path("batchId") batchId: Int,
        @Query("attDate") attendanceDate: String?,
        @Query("myClasses") myClasses: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String?
    ): Observable<BatchTimingModel>

    /**
     * graphQueryShareCardAlt and graphQueryShareCardExtra send the identical request and parse the
     * same ShareCardBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun graphQueryShareCard(@Body graphQuery: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<ShareCardBaseResponseModel>

    /**
     * markBatchAttendancePost sends the same path and body shape with POST; the server can tell
     * them apart only by method.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batches/markAttendance/{batchId}")
    fun markBatchAttendancePatch(
        @Header("x-access-token") token: String?,
        @Path("batchId") batchId: Int,
        @Body jsonObject: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Deletes by record id in the path, with tutorId added when non-null.
     */
    @DELETE("/fees/record/{recordId}")
    fun deleteFeeRecord(
        @Header("x-access-token") token: String?,
        @Path("recordId") recordId: Int,
        @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * batchCode and batchTestId fill two path segments; studentId is optional.
     */
    @GET("v2/students/batches/{batchCode}/tests/{batchTestId}/stats")
    @Headers("Content-Type: application/json")
    fun getStudentBatchTestStats(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Path("batchTestId") batchTestId: Int,
        @Query("studentId") studentId: Int?
    ): Observable<StudentTestStatsModelv2>

    /**
     * Publishing state is carried in the JSON body, and the reply is
     * PublishUnpublishResponseModel.
     */
    @PUT("v2/course/status")
    fun postPublishUnPublishCourse(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<PublishUnpublishResponseModel>

    /**
     * Same arguments as getStudentAttendanceHistory but on the tab path without "student". batchId
     * is nullable in Kotlin but must be set because it fills the path.
     */
    @GET("v2/attendance/tab/{batchId}")
    fun getStudentAttendanceTab(
        @Header("x-access-token") token: String?,
        @Path("batchId") batchId: Int?,
        @Query("studentId") studentId: Int?,
        @Query("month") month: Int?,
        @Query("year") year: Int?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Observable<StudentAttendanceModel>

    /**
     * This is getBatchOverview plus an optional studentId query. The generic
     * BatchDetailResponseModel<BatchList> type is read from the method signature, so the converter
     * parses the nested list.
     */
    @GET("v2/batches/{batchCode}/overview")
    fun getBatchOverviewForStudent(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Query("studentId") studentId: Int?
    ): Observable<BatchDetailResponseModel<BatchList>>

    /**
     * The JSON body lists the students and batches. The path has no version prefix.
     */
    @POST("batches/students/multiple")
    fun addStudentsToMultipleBatches(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * The fixed type=upcoming is followed by the optional filters. A call with every filter null
     * sends only the fixed parameter.
     */
    @GET("students/fees/summary?type=upcoming")
    fun getStudentUpcomingFeeSummary(
        @Header("x-access-token") token: String?,
        @Query("search") searchText: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("studentId") studentId: Int?
    ): Observable<UpcomingSummaryModel>

    /**
     * status=created is fixed in the path; tutorId is appended when set.
     */
    @GET("v2/enquiries/{enquiryId}/activities?status=created")
    fun getEnquiryActivities(
        @Header("x-access-token") token: String?,
        @Path("enquiryId") enquiryId: Int,
        @Query("tutorId") tutorId: Int?
    ): Observable<EnquiryListActivityModel>

    /**
     * Updates a wl batch test from the JSON body; createWlBatchTest posts to the same path.
     */
    @PUT("wl/v1/batches/tests")
    fun updateWlBatchTest(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * The graph-api reply is parsed into ActionCarouselBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun graphQueryActionCarousel(@Body graphQuery: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<ActionCarouselBaseResponseModel>

    /**
     * The Call form sends nothing until execute or enqueue is called.
     */
    @POST("v2/folders")
    fun createFolderCall(@Header("x-access-token") token: String?, @Body body: JsonObject?): Call<BaseResponseModel>

    /**
     * The typed SafetynetData body is serialized by the converter. The suspend Response form
     * reports HTTP errors without throwing.
     */
    @POST("v3/verifyDevice")
    suspend fun verifyDevice(
        @Header("x-access-token") token: String?,
        @Body safetynetData: SafetynetData?
    ): Response<DeviceAttestationResponse>

    /**
     * batchIdArray is sent as a single string, so the caller must already have joined the ids into
     * whatever form the server reads.
     */
    @GET("/v2/leaderboard/batches/tests/stats/{testId}")
    fun getBatchTestLeaderboard(
        @Header("x-access-token") token: String?,
        @Path("testId") testId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("batchTestId") batchTestId: String?,
        @Query("batchIdArray") batchIdArray: String?
    ): Observable<LeaderboardResponse>

    /**
     * The JSON Content-Type header is sent as a plain header on this bodiless GET.
     */
    @GET("batches/{batchCode}/settings")
    @Headers("Content-Type: application/json")
    fun getBatchSettings(@Header("x-access-token") token: String?, @Path("batchCode") batchCode: String?): Observable<BatchSettingsModel>

    /**
     * The caretaker tutor id is a non-null Int path value.
     */
    @DELETE("v2/fees/caretakers/{caretakerTutorId}")
    fun deleteFeeCaretaker(
        @Header("x-access-token") token: String?,
        @Path("caretakerTutorId") caretakerTutorId: Int
    ): Observable<BaseResponseModel>

    /**
     * A bodiless DELETE to any URL, sent without a token header.
     */
    @DELETE
    fun deleteByUrl(@Url url: String?): Observable<BaseResponseModel>

    /**
     * The path keeps its trailing slash, so this resolves to "v2/batch/class/" and not the
     * "v2/batch/class" that createBatchClass and updateBatchClass use. day and batchId are always
     * sent.
     */
    @GET("v2/batch/class/")
    @Headers("Content-Type: application/json")
    fun getBatchClassTiming(
        @Header("x-access-token") token: String?,
        @Query("batchId") batchId: Int,
        @Query("day") day: Int
    ): Observable<BatchTimingModel>

    /**
     * orgId and source are optional filters. The reply is GatewaysPayloadResponse, the same model
     * getGatewaysByUrl uses.
     */
    @GET("v2/course/payment/gateways")
    fun getPaymentGateways(
        @Header("x-access-token") token: String?,
        @Query("orgId") orgId: Int?,
        @Query("source") source: String?
    ): Observable<GatewaysPayloadResponse>

    /**
     * The reply is parsed into AddStudentErrorModel, like addStudentsToBatch.
     */
    @POST("/v3/update/parentToStudent/{batchCode}")
    fun updateParentToStudent(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Body body: JsonObject?
    ): Observable<AddStudentErrorModel>

    /**
     * Only the token is sent; the reply is TabsListModel.
     */
    @GET("v2/course/coursesTabList")
    fun getCoursesTabList(@Header("x-access-token") token: String?): Observable<TabsListModel>

    /**
     * Deletes the session created by createLiveClass; a null sessionId throws before sending.
     */
    @DELETE("/v2/live/classes/createSession/{sessionId}")
    fun deleteLiveClassSession(@Header("x-access-token") token: String?, @Path("sessionId") sessionId: Int?): Observable<BaseResponseModel>

    /**
     * getLiveClassVideos takes the same arguments under /v2/live/classes/list/videos; this one
     * calls the course variant.
     */
    @GET("/v2/course/live/list/videos")
    fun getCourseLiveVideos(
        @Header("x-access-token") token: String?,
        @Query("type") type: Int?,
        @Query("entityId") entityId: Int?,
        @Query("search") search: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Observable<LiveClassListingResponseModel>

    /**
     * This is the fullest filter lookup. getCourseFiltersByScreen and getCourseFiltersForTab call
     * the same path with fewer parameters, and every null value is dropped.
     */
    @GET("v2/course/filters")
    fun getCourseFilters(
        @Header("x-access-token") token: String?,
        @Query("typeId") typeId: Int?,
        @Query("search") search: String?,
        @Query("offset") offset: Int?,
        @Query("limit") limit: Int?,
        @Query("screenName") screenName: String?,
        @Query("tabCategoryId") tabCategoryId: Int?
    ): Observable<CourseFilterResponse>

    /**
     * userId is a non-null Int query value, while the profile fields go in the JSON body.
     */
    @Headers("Content-Type: application/json")
    @POST("/v2/profiles/users/details/update")
    fun updateUserProfileDetails(
        @Header("x-access-token") token: String?,
        @Query("userId") userId: Int,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * tutorId is dropped when null.
     */
    @GET("v2/tutors/batches")
    fun getTutorBatch(@Header("x-access-token") token: String?, @Query("tutorId") tutorId: Int?): Observable<GetBatchesModel>

    /**
     * addEnquiryCaretakers posts to the same path but parses the reply as AddFacultyContactsModel.
     */
    @POST("/v2/enquiry/caretakers")
    fun createEnquiryCaretaker(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<BaseResponseModel>

    /**
     * Sent without a token header, and as a Call.
     */
    @POST("v2/users/getS3SignedProfileUrl")
    fun getSignedProfileUrl(@Body body: JsonObject?): Call<UploadResponseModelProfile>

    /**
     * Fetched with a GET and parsed into DynamicCardCommonResponseModel; removeBuyNowSticky
     * deletes the same feature.
     */
    @GET("v2/course/buynowsticky/graphquery")
    fun getBuyNowStickyGraphQuery(@Header("x-access-token") token: String?): Observable<DynamicCardCommonResponseModel>

    @HTTP(hasBody = true, method = "DELETE", path = "v2/videos/folders")
    @Headers("Content-Type: application/json")
    fun deleteVideoFolders(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<BaseResponseModel>

    /**
     * tutorId is optional; recordId must be set.
     */
    @GET("/fees/record/{recordId}")
    fun getFeeRecord(
        @Header("x-access-token") token: String?,
        @Path("recordId") recordId: Int,
        @Query("tutorId") tutorId: Int?
    ): Observable<FeeRecordModel>

    /**
     * Every query value is optional; a call with all of them null fetches the unfiltered list.
     */
    @GET("v1/announcement/get")
    fun getAnnouncementHistory(
        @Header("x-access-token") token: String?,
        @Query("entityId") entityId: Int?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?,
        @Query("type") type: Int?
    ): Observable<NoticeHistoryModel>

    /**
     * The JSON body carries the settings. Content-Type is applied to the body.
     */
    @Headers("Content-Type: application/json")
    @PATCH("users/settings")
    fun updateUserSettings(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<BaseResponseModel>

    /**
     * The graph-api reply is parsed into StatsCardBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun graphQueryStatsCard(@Body graphQuery: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<StatsCardBaseResponseModel>

    /**
     * This is getBatchOverviewForStudent without the studentId query.
     */
    @GET("v2/batches/{batchCode}/overview")
    fun getBatchOverview(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?
    ): Observable<BatchDetailResponseModel<BatchList>>

    /**
     * attachmentId fills the path and must be set.
     */
    @POST("/v2/folder/file/{attachmentId}")
    fun addFileToFolder(
        @Header("x-access-token") token: String?,
        @Path("attachmentId") attachmentId: Int?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Like deleteVideoFolders, this DELETE carries its targets in the JSON body.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "v2/videos")
    @Headers("Content-Type: application/json")
    fun deleteVideos(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<BaseResponseModel>

    /**
     * Only the token is sent; the reply is BatchListModel.
     */
    @GET("tutors/batches/details")
    fun getTutorBatchDetails(@Header("x-access-token") token: String?): Observable<BatchListModel>

    /**
     * graphQueryCouponAlt sends the identical request and parses the same CouponBaseModel.
     */
    @POST("/cams/graph-api")
    fun graphQueryCoupon(@Body graphQuery: JsonObject?): Observable<CouponBaseModel>

    /**
     * The JSON body is posted as given and only a BaseResponseModel comes back.
     */
    @POST("v3/captureTemplateExport")
    fun postCaptureTemplateExport(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * The graph-api reply is parsed into ContinueBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun graphQueryContinueCard(@Body graphQuery: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<ContinueBaseResponseModel>

    /**
     * limit, offset and filterNonAddedUser are non-null and always sent. The other filters,
     * including the underscored _idleConversationId, are dropped when null.
     */
    @GET("/v2/chats/users/get")
    fun getChatUsers(
        @Header("x-access-token") token: String?,
        @Query("_idleConversationId") idleConversationId: String?,
        @Query("search") search: String?,
        @Query("batchId") batchId: String?,
        @Query("courseId") courseId: String?,
        @Query("appDownloads") appDownloads: String?,
        @Query("userType") userType: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("filterNonAddedUser") filterNonAddedUser: Int,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<ChatUsersResponseModel>

    /**
     * The activity goes in the body; tutorId is an optional query value.
     */
    @POST("/enquiries/{enquiryId}/activities")
    fun postEnquiryActivity(
        @Header("x-access-token") token: String?,
        @Path("enquiryId") enquiryId: Int,
        @Body jsonObject: JsonObject?,
        @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * Only the token is sent.
     */
    @GET("v2/notifications/landingPages")
    fun getLandingPageKeys(@Header("x-access-token") token: String?): Observable<LandingScreenBaseResponseModel>

    /**
     * The recharge details are in the JSON body; the reply is SmsRechargeResponseModel.
     */
    @POST("v3/redeemCoins/smsRecharge")
    fun rechargeSms(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<SmsRechargeResponseModel>

    /**
     * The graph-api reply is parsed into CourseCouponsModel; no cacheKey is sent.
     */
    @POST("/cams/graph-api")
    fun graphQueryCourseCoupons(@Body graphQuery: JsonObject?): Observable<CourseCouponsModel>

    /**
     * The homework id is a non-null Int.
     */
    @PATCH("v2/homeworks/complete/{homeworkId}")
    fun completeHomework(
        @Header("x-access-token") authToken: String?,
        @Path("homeworkId") homeworkId: Int,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The whole address comes from url, which is resolved against the base unless it is absolute,
     * while the token header is still sent.
     */
    @GET
    fun getCategoryData(@Header("x-access-token") token: String?, @Url url: String?): Observable<CategoryDataModel>

    /**
     * The graph-api reply is parsed into GraphQueryBResponse.
     */
    @POST("/cams/graph-api")
    fun graphQueryBData(@Body graphQuery: JsonObject?): Observable<GraphQueryBResponse>

    /**
     * updateSubscriberActivityCall sends the same POST as a Call.
     */
    @POST("v2/course/content/updateSubscriberActivity")
    fun updateSubscriberActivity(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<SubscriberUpdateResponse>

    /**
     * Only the token is sent.
     */
    @GET("v3/posterTemplateCategories")
    fun getPosterCategories(@Header("x-access-token") token: String?): Observable<PosterFilterTagsResponseModel>

    /**
     * This is the same request and reply model as graphQueryCoupon.
     */
    @POST("/cams/graph-api")
    fun graphQueryCouponAlt(@Body graphQuery: JsonObject?): Observable<CouponBaseModel>

    /**
     * limit and offset are always sent; _conversationId and search are optional.
     */
    @GET("/v2/chats/participants/get")
    fun getChatParticipants(
        @Header("x-access-token") token: String?,
        @Query("_conversationId") conversationId: String?,
        @Query("search") search: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<ParticipantsResponseModel>

    /**
     * Authenticates with the x-cms-access-token header, and testId fills the path.
     */
    @GET("test/{testId}/instructions")
    fun getTestInstructions(@Header("x-cms-access-token") token: String?, @Path("testId") testId: String?): Observable<TestInstructionsResponse>

    /**
     * limit, offset and tutorId are all optional query values.
     */
    @GET("/enquiries/{enquiryId}/history")
    fun getEnquiryHistory(
        @Header("x-access-token") token: String?,
        @Path("enquiryId") enquiryId: Int,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("tutorId") tutorId: Int?
    ): Observable<EnquiryHistoryList>

    /**
     * The message edit is in the JSON body; tutorId and userId are optional.
     */
    @POST("/v2/chats/message/update")
    fun updateChatMessage(
        @Header("x-access-token") token: String?,
        @Body body: JsonObject?,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<BaseResponseModel>

    /**
     * addBatchCoownersV2 uses the versioned path v2/batches/coowners/{batchCode} and parses
     * AddFacultyContactsModel instead.
     */
    @Headers("Content-Type: application/json")
    @POST("batches/{batchCode}/coowners")
    fun addBatchCoowners(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Body body: JsonObject?
    ): Observable<AddCoownerResponseV2>

    /**
     * studentId is optional; batchCode must be set.
     */
    @GET("students/dashboard/batches/{batchCode}")
    fun getStudentDashboard(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Query("studentId") studentId: Int?
    ): Observable<StudentBatchTestModel>

    /**
     * The payment goes in the body and tutorId in the query.
     */
    @POST("/fees/record/payment")
    fun payFeeRecord(
        @Header("x-access-token") token: String?,
        @Body body: JsonObject?,
        @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * Like deleteByUrl but adds the x-access-token header.
     */
    @DELETE
    fun deleteByUrlWithToken(@Header("x-access-token") authToken: String?, @Url url: String?): Observable<BaseResponseModel>

    /**
     * updateProfile sends the same PATCH with a userId query appended.
     */
    @Headers("Content-Type: application/json")
    @PATCH("profiles")
    fun updateProfiles(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<BaseResponseModel>

    @Headers("Content-Type: application/json")
    @POST("students/batches/{batchCode}/requests")
    fun postBatchRequest(
        @Header("x-access-token") authToken: String?,
        @Path("batchCode") batchCode: String?,
        @Query("studentId") studentId: Int?
    ): Observable<BaseResponseModel>

    /**
     * Each queryMap entry becomes its own query parameter, added after the named ones. A null key
     * or value in the map throws.
     */
    @GET("/v2/course/recommend/users")
    fun getRecommendUser(
        @Header("x-access-token") token: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("recommendCourseId") recommendCourseId: Int,
        @Query("search") search: String?,
        @QueryMap queryMap: Map<String, String>
    ): Observable<RecommendUserResponseModel>

    /**
     * Only the token is sent.
     */
    @GET("v2/fees/ezCred/emi/schemes")
    fun getEzCreditEmi(@Header("x-access-token") token: String?): Observable<EzCreditSchemesResponse>

    /**
     * limit, offset and tutorId are dropped when null.
     */
    @GET("/fees/structure")
    fun getFeeStructure(
        @Header("x-access-token") token: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("tutorId") tutorId: Int?
    ): Observable<FeeStructureModel>

    /**
     * This is the same request as updateDiyTestDetails, authenticated with x-wl-access-token.
     */
    @PATCH("tutor/api/v2/diy/shared-test/update/{testId}")
    fun updateDiyTest(
        @Header("x-wl-access-token") token: String?,
        @Path("testId") testId: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * postNotificationCall sends the identical POST as a Call.
     */
    @POST("v2/notifications")
    fun postNotification(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<BaseResponseModel>

    /**
     * Only the token is sent.
     */
    @GET("/v2/enquiry/caretakers")
    fun getEnquiryCaretakers(@Header("x-access-token") token: String?): Observable<GetCaretakersModel>

    /**
     * Sent without a token header. orgId is a non-null Int and always sent, and the other three
     * values are dropped when null. getOrgSettingsLive calls the same endpoint.
     */
    @GET("v2/org/settings/login")
    @Headers("Content-Type: application/json")
    fun getOrgSettingsLogin(
        @Query("appCountryCode") appCountryCode: String?,
        @Query("appTimeZone") appTimeZone: String?,
        @Query("orgId") orgId: Int,
        @Query("orgCode") orgCode: String?
    ): Observable<OrgSettingsResponse>

    /**
     * The homework id fills the path.
     */
    @DELETE("v3/homework/delete/{homeworkId}")
    fun deleteHomework(@Header("x-access-token") authToken: String?, @Path("homeworkId") homeworkId: Int): Observable<BaseResponseModel>

    /**
     * A DELETE with a JSON body, under the x-wl-access-token header.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "tutor/api/v2/diy/folder")
    fun deleteDiyFolder(@Header("x-wl-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * The email address is a path segment and is percent-encoded, so reserved characters such as
     * '/' or '?' cannot break the path.
     */
    @GET("v3/users/verify/{emailID}")
    fun verifyEmail(@Header("x-access-token") token: String?, @Path("emailID") emailId: String?): Observable<VerifyEmailResponseModel>

    /**
     * verifyEmail starts the check; this posts the OTP in the body.
     */
    @POST("v3/users/verifyemail/update")
    fun verifyEmailOtp(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<VerifyOtpEmailResponseModel>

    /**
     * The relative "credits" path appends to the base URL, unlike getCreditInfo's root-relative
     * "/credits/info". limit and offset are always sent.
     */
    @GET("credits")
    fun getCredits(
        @Header("x-access-token") token: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Observable<CreditsModel>

    /**
     * The body is posted as given.
     */
    @POST("v2/org/smsRecharge")
    fun postSmsRecharge(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<BaseResponseModel>

    /**
     * Same request as getOrgSettingsLogin, returned as LiveData. Retrofit can build this method
     * only when a call adapter for LiveData<ApiResource<...>> is registered.
     */
    @GET("v2/org/settings/login")
    @Headers("Content-Type: application/json")
    fun getOrgSettingsLive(
        @Query("appCountryCode") appCountryCode: String?,
        @Query("appTimeZone") appTimeZone: String?,
        @Query("orgId") orgId: Int,
        @Query("orgCode") orgCode: String?
    ): LiveData<ApiResource<OrgSettingsResponse>>

    /**
     * The url is used as the complete or base-relative address, with the token header.
     */
    @GET
    fun getCourseListByUrl(@Header("x-access-token") token: String?, @Url url: String?): Observable<CourseListModel>

    /**
     * The suspend Response form leaves status checks to the caller.
     */
    @POST("/v1/100ms/getStreamUrl")
    suspend fun getStreamUrl(@Header("x-access-token") token: String?, @Body body: JsonObject?): Response<HmsStreamUrlResponse>

    /**
     * The update is in the body; tutorId and userId are optional.
     */
    @POST("/v2/chats/conversations/update")
    fun updateConversation(
        @Header("x-access-token") token: String?,
        @Body body: JsonObject?,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<BaseResponseModel>

    /**
     * batchId is always sent; courseId only when non-null.
     */
    @GET("v2/batch/subjects")
    @Headers("Content-Type: application/json")
    fun getBatchSubjects(
        @Header("x-access-token") token: String?,
        @Query("courseId") courseId: Int?,
        @Query("batchId") batchId: Int
    ): Observable<NameIdModel>

    /**
     * This is the POST twin of markBatchAttendancePatch on the same path.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batches/markAttendance/{batchId}")
    fun markBatchAttendancePost(
        @Header("x-access-token") token: String?,
        @Path("batchId") batchId: Int,
        @Body jsonObject: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The sync state is in the JSON body.
     */
    @PUT("v2/live/demo/sync")
    fun syncLiveDemo(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * The folder id is a non-null Int.
     */
    @GET("v2/attachments/{folderId}")
    fun getFolderDetail(@Header("x-access-token") token: String?, @Path("folderId") folderId: Int): Observable<FolderDetailModel>

    /**
     * batchCode is declared last but still fills the path by name.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batches/create/{batchCode}")
    fun createBatch(
        @Header("x-access-token") token: String?,
        @Body jsonObject: JsonObject?,
        @Path("batchCode") batchCode: String?
    ): Observable<BaseResponseModel>

    /**
     * The answer is in the body.
     */
    @POST("v3/customerFeedback/answer")
    fun postCustomerFeedbackAnswer(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * No body is declared, so an empty POST body is sent.
     */
    @POST("/mm/v3/session/forceEnd")
    fun forceEndSession(@Header("x-access-token") token: String?): Observable<BaseResponseModel>

    /**
     * userId is always sent.
     */
    @GET("/v2/profiles/users/tabs")
    fun profileTabs(@Header("x-access-token") token: String?, @Query("userId") userId: Int): Observable<TabsResponseModel>

    /**
     * studentId is optional.
     */
    @GET("students/dashboard")
    fun studentDashboard(@Header("x-access-token") token: String?, @Query("studentId") studentId: Int?): Observable<StudentDashboardModel>

    /**
     * Posts to v2/batches/coowners/{batchCode}, unlike addBatchCoowners.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batches/coowners/{batchCode}")
    fun addBatchCoownersV2(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Body body: JsonObject?
    ): Observable<AddFacultyContactsModel>

    /**
     * This POST has no body and goes out empty. The result is a Response, so failures are not
     * thrown.
     */
    @POST("wl/v1/termsAndCondition")
    suspend fun acceptTermsAndConditions(@Header("x-access-token") token: String?): Response<BaseResponseModel>

    /**
     * ownerType is dropped when null.
     */
    @GET("v2/batch/coowner/{batchCode}")
    @Headers("Content-Type: application/json")
    fun getBatchCoowner(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Query("ownerType") ownerType: Int?
    ): Observable<NameIdModel>

    /**
     * updateFeeSettingsTutor builds the identical request.
     */
    @PATCH("/fees/settings")
    fun updateFeeSettings(
        @Header("x-access-token") token: String?,
        @Body jsonObject: JsonObject?,
        @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * This v3 endpoint takes a JSON body.
     */
    @PATCH("v3/batches/tests/stats/update")
    fun updateTestStatsV3(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * createSession posts the same LiveSessionRequest type to this path; this one patches.
     */
    @PATCH("/mm/v3/session")
    fun updateSession(@Header("x-access-token") token: String?, @Body body: LiveSessionRequest?): Observable<CreateLiveSessionResponseModel>

    /**
     * The reply is parsed into MultilevelFolderResponse.
     */
    @POST("v2/folder/{folderId}")
    fun postFolderData(
        @Header("x-access-token") token: String?,
        @Path("folderId") folderId: Int,
        @Body body: JsonObject?
    ): Observable<MultilevelFolderResponse>

    /**
     * All three ids are string path segments and must be non-null.
     */
    @GET("survey/{surveyId}/multi-dropdown/{questionId}/option/{optionId}")
    fun getMultiDropdownOption(
        @Header("x-access-token") authToken: String?,
        @Path("surveyId") surveyId: String?,
        @Path("questionId") questionId: String?,
        @Path("optionId") optionId: String?
    ): Observable<MultiLevelDropDownModel>

    /**
     * studentId fills the path and tutorId the query.
     */
    @GET("/fees/student/{studentId}/summary")
    fun getStudentFeeSummary(
        @Header("x-access-token") token: String?,
        @Path("studentId") studentId: Int,
        @Query("tutorId") tutorId: Int?
    ): Observable<StudentSummaryModel>

    /**
     * childQuestionId must be set.
     */
    @GET("v3/customerFeedback/question/{childQuestionId}")
    fun getCustomerFeedbackQuestion(
        @Header("x-access-token") token: String?,
        @Path("childQuestionId") childQuestionId: String?
    ): Observable<CustomerFeedbackResponseModel>

    /**
     * The full URL comes from the caller and the cart payload from the body.
     */
    @POST
    fun postCart(@Header("x-access-token") authToken: String?, @Url url: String?, @Body jsonObject: JsonObject?): Observable<CartResponseModel>

    /**
     * studentId is optional; studentHomeworkDetailForTutor puts it in the path instead.
     */
    @GET("v3/student/homework/{homeworkId}")
    fun studentHomeworkDetail(
        @Header("x-access-token") token: String?,
        @Path("homeworkId") homeworkId: Int,
        @Query("studentId") studentId: Int?
    ): Observable<AssignmentStudentDetailModel>

    /**
     * The graph-api reply is parsed into StaggeredTextBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun graphQueryStaggeredText(@Body graphQuery: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<StaggeredTextBaseResponseModel>

    /**
     * The edits go in the body.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batches/{batchCode}/edit")
    fun editBatch(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Body jsonObject: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * deleteDevices sends the same DELETE as an Observable.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "users/devices")
    @Headers("Content-Type: application/json")
    fun deleteUserDevicesCall(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Call<BaseResponseModel>

    /**
     * No body is declared, so an empty POST is sent.
     */
    @POST("/v2/course/content/updates/accept/{courseId}")
    fun acceptCourseUpdates(@Header("x-access-token") token: String?, @Path("courseId") courseId: Int): Observable<BaseResponseModel>

    /**
     * updateBatchTestPractice returns the same CreatedPracticeTestResponse model.
     */
    @POST("v3/batches/tests/create")
    fun createPracticeTest(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<CreatedPracticeTestResponse>

    /**
     * The archive ids are in the body.
     */
    @PATCH("v2/batches/archive")
    fun archiveBatches(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<ArchiveBatchesResponse>

    /**
     * homeTabType is sent as "filter". getBatchesTutor adds tutorId on the same path.
     */
    @GET("tutors/batches")
    fun getBatches(
        @Header("x-access-token") token: String?,
        @Query("filter") homeTabType: String?,
        @Query("batchType") batchType: Int?
    ): Observable<BatchBaseListModel>

    /**
     * The request is in the body.
     */
    @POST("v3/receiveCallBack")
    fun requestCallback(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<CallbackRequestResponse>

    /**
     * The fixed type=1 is followed by the optional filters. getAllStudents uses the same base
     * path.
     */
    @GET("v2/users?type=1")
    fun getSignUps(
        @Header("x-access-token") token: String?,
        @Query("newStudents") newStudents: Int?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?,
        @Query("signedUp") signedUp: Int?
    ): Observable<SignUpsModel>

    /**
     * The co-owner changes are in the body.
     */
    @PUT("v2/course/coowner/{courseId}")
    fun updateCourseCoowner(
        @Header("x-access-token") authToken: String?,
        @Path("courseId") courseId: Int,
        @Body jsonObject: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * sharedTestId must be set; studentId is optional.
     */
    @GET("student/api/v2/diy/shared-test/appear/{sharedTestid}")
    fun testAppearSharedFileLink(
        @Header("x-wl-access-token") token: String?,
        @Path("sharedTestid") sharedTestId: String?,
        @Query("studentId") studentId: Int?
    ): Observable<TestLinkModel>

    /**
     * attDate, classId and isOneTimeClass are each dropped when null.
     */
    @GET("v2/batches/attendance/history/{batchId}")
    @Headers("Content-Type: application/json")
    fun getBatchAttendanceHistory(
        @Header("x-access-token") token: String?,
        @Path("batchId") batchId: Int,
        @Query("attDate") attendanceDate: String?,
        @Query("classId") classId: Int?,
        @Query("isOneTimeClass") isOneTimeClass: Int?
    ): Observable<GetAttendanceModel>

    /**
     * Sent without a token header, since the refresh data is in the body. refreshAccessTokenCall
     * is the Call variant.
     */
    @POST("users/refreshAccessToken")
    fun refreshAccessToken(@Body jsonObject: JsonObject?): Observable<AuthTokenModel>

    /**
     * The Call form sends only on execute or enqueue.
     */
    @POST("v2/users/userTrack")
    fun postUserTrack(@Header("x-access-token") authToken: String?, @Body jsonObject: JsonObject?): Call<BaseResponseModel>

    /**
     * Only the token is sent.
     */
    @GET("v2/users/details")
    @Headers("Content-Type: application/json")
    fun getUserDetails(@Header("x-access-token") token: String?): Observable<UserDetailsAPIResponse>

    /**
     * Both ids fill the path.
     */
    @GET("v3/homework/{homeworkId}/{studentId}")
    fun studentHomeworkDetailForTutor(
        @Header("x-access-token") token: String?,
        @Path("homeworkId") homeworkId: Int,
        @Path("studentId") studentId: Int
    ): Observable<AssignmentStudentDetailModel>

    /**
     * The body is posted as given.
     */
    @POST("v2/live/create/new")
    fun createLiveSession(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<CreateOVLiveSessionResponseModel>

    /**
     * The reply is parsed into NameIdModel.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batch/subject")
    fun createBatchSubject(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<NameIdModel>

    /**
     * Both ids fill the path.
     */
    @DELETE("v2/tutors/remove/parent/{studentId}/{parentId}")
    fun removeParentFromStudent(
        @Header("x-access-token") token: String?,
        @Path("studentId") studentId: Int,
        @Path("parentId") parentId: Int
    ): Observable<BaseResponseModel>

    /**
     * Only the token is sent.
     */
    @GET("v2/enquiry/caretaker/tutors")
    fun getCaretakerTutors(@Header("x-access-token") token: String?): Observable<GetTutorsModel>

    /**
     * This is getBatches plus a tutorId query.
     */
    @GET("tutors/batches")
    fun getBatchesTutor(
        @Header("x-access-token") token: String?,
        @Query("filter") homeTabType: String?,
        @Query("batchType") batchType: Int?,
        @Query("tutorId") tutorId: Int?
    ): Observable<BatchBaseListModel>

    /**
     * The session id is a required query value on a bodiless DELETE.
     */
    @DELETE("mm/v3/video")
    fun deleteVideo(@Header("x-access-token") token: String?, @Query("sessionId") sessionId: Int): Observable<BaseResponseModel>

    /**
     * Same request and model as graphQuery.
     */
    @POST("/cams/graph-api")
    fun graphQueryHomeCards(@Body graphQuery: JsonObject?): Observable<GraphQueryResponse>

    /**
     * Only the token and batchCode are sent.
     */
    @GET("v2/batch/tabs/{batchCode}")
    fun getBatchTabs(@Header("x-access-token") token: String?, @Path("batchCode") batchCode: String?): Observable<BatchTabsOrderSettings>

    /**
     * getBatchesListing and getTotalBatchesForTutor call the same path with different queries.
     */
    @GET("v2/batches/details")
    fun getTotalBatches(@Header("x-access-token") token: String?, @Query("batchType") batchType: Int?): Observable<TotalBatchesModel>

    /**
     * The graph-api reply is parsed into CouponListingBaseModel.
     */
    @POST("/cams/graph-api")
    fun graphQueryCouponListing(@Body graphQuery: JsonObject?): Observable<CouponListingBaseModel>

    /**
     * encoded = true sends selectedCourses without further percent-encoding, so the caller must
     * pass a value that is already URL-safe.
     */
    @GET("v2/courses/list")
    fun getCourseList(
        @Header("x-access-token") token: String?,
        @Query(value = "selectedCourses", encoded = true) selectedCourses: String?,
        @Query("sortOrder") sortOrder: Int?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?
    ): Observable<CourseListResponseModel>

    /**
     * The graph-api reply is parsed into ContentCarouselBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun graphQueryContentCarousel(@Body graphQuery: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<ContentCarouselBaseResponseModel>

    /**
     * A POST with neither token nor body, so an empty body is sent.
     */
    @POST
    fun postByUrl(@Url url: String?): Observable<BaseResponseModel>

    /**
     * The stats are in the body.
     */
    @POST("v2/batches/tests/stats")
    fun postBatchTestStats(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * Same path as createEnquiryCaretaker, but parses AddFacultyContactsModel.
     */
    @POST("/v2/enquiry/caretakers")
    fun addEnquiryCaretakers(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<AddFacultyContactsModel>

    /**
     * The graph-api reply is parsed into GraphQueryEResponse.
     */
    @POST("/cams/graph-api")
    fun graphQueryEData(@Body graphQuery: JsonObject?): Observable<GraphQueryEResponse>

    /**
     * catFormat=deeplink is fixed; tabCategoryId is optional.
     */
    @GET("v2/course/category/get?catFormat=deeplink")
    fun getCategoryDeeplink(@Header("x-access-token") token: String?, @Query("tabCategoryId") tabCategoryId: Int?): Observable<GetCategoryResponseModel>

    /**
     * The POST counterpart of updateLiveClass.
     */
    @POST("/v2/live/classes/createSession")
    fun createLiveClass(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<CreateLiveSessionResponseModel>

    /**
     * The search criteria go in the body.
     */
    @Headers("Content-Type: application/json")
    @POST("parents/students/search")
    fun searchStudents(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<SearchStudentModel>

    /**
     * studentId fills the path; type and tutorId are optional.
     */
    @GET("/fees/student/{studentId}/transactions")
    fun getStudentFeeTransactions(
        @Header("x-access-token") token: String?,
        @Path("studentId") studentId: Int,
        @Query("type") type: String?,
        @Query("tutorId") tutorId: Int?
    ): Observable<FeeTransactionModel>

    /**
     * The text to measure goes in the body.
     */
    @POST("/v3/utilities/sms_length")
    fun getSmsLength(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<SmsCountModel>

    /**
     * The class id fills the path.
     */
    @DELETE("v2/batch/class/{classId}")
    @Headers("Content-Type: application/json")
    fun deleteBatchClass(@Header("x-access-token") token: String?, @Path("classId") classId: Int): Observable<BaseResponseModel>

    /**
     * The reply is parsed into AddBatchVideoResponseModel, like addVideo.
     */
    @Headers("Content-Type: application/json")
    @POST("batches/{batchCode}/resources")
    fun addBatchResource(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Body body: JsonObject?
    ): Observable<AddBatchVideoResponseModel>

    /**
     * The JSON Content-Type header labels the body.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/videos")
    fun addVideo(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<AddBatchVideoResponseModel>

    /**
     * All three ids are optional queries; the result is a Response.
     */
    @GET("v2/course/tb/subscribed-test/tb-access")
    suspend fun getTestBatchAccess(
        @Header("x-access-token") token: String?,
        @Query("testId") testId: String?,
        @Query("courseId") courseId: Int?,
        @Query("contentId") contentId: Int?
    ): Response<BaseResponseModel>

    /**
     * Both path values must be set.
     */
    @GET("students/{studentId}/batches/{batchCode}/details")
    fun getBatchStudentDetails(
        @Header("x-access-token") token: String?,
        @Path("studentId") studentId: Int,
        @Path("batchCode") batchCode: String?
    ): Observable<StudentDetailsModel>

    /**
     * The coupon is sent in the body.
     */
    @POST("v2/course/dropcard/redemptionId")
    fun applyDropCardCoupon(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<CourseCouponApplyModel>

    /**
     * The JSON payload is passed through as given.
     */
    @POST("/v2/enquiries/caretaker/multiple")
    fun createEnquiryCaretakerMultiple(@Header("x-access-token") authToken: String?, @Body params: JsonObject?): Observable<BaseResponseModel>

    /**
     * Sent without a token, as retryOtp is.
     */
    @POST("v2/otp/retry/identification")
    fun retryIdentificationOtp(@Body jsonObject: JsonObject?): Observable<GenerateOtp>

    /**
     * userId is always sent alongside the body.
     */
    @Headers("Content-Type: application/json")
    @PATCH("profiles")
    fun updateProfile(
        @Header("x-access-token") token: String?,
        @Body jsonObject: JsonObject?,
        @Query("userId") userId: Int
    ): Observable<BaseResponseModel>

    /**
     * Same request and model as graphQueryShareCard.
     */
    @POST("/cams/graph-api")
    fun graphQueryShareCardAlt(@Body graphQuery: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<ShareCardBaseResponseModel>

    /**
     * The reply is parsed into CartResponseModel.
     */
    @POST("v2/course/order/create")
    fun createCourseOrder(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<CartResponseModel>

    /**
     * The marks are in the body.
     */
    @PATCH("wl/v1/batches/tests/stats/assignMarks")
    fun assignTestMarks(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * The reply is parsed into SignedPayloadResponse.
     */
    @POST("v2/course/cart/signedPayload")
    fun getSignedPayload(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<SignedPayloadResponse>

    /**
     * Only the token is sent.
     */
    @GET("v3/users/bank/tnc")
    fun getBankTermsAndConditions(@Header("x-access-token") token: String?): Observable<TermsAndConditionResponseModel>

    /**
     * batchTestId is nullable in Kotlin but fills the path, so it must be set.
     */
    @GET("v2/batches/tests/students/{batchCode}/{batchTestId}")
    fun getBatchTestStudents(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Path("batchTestId") batchTestId: Int?
    ): Observable<StudentsArrayModel>

    /**
     * The graph-api reply is parsed into PaymentCarouselBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun graphQueryPaymentCarousel(@Body graphQuery: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<PaymentCarouselBaseResponseModel>

    /**
     * Same GET as getLiveSessionV3, parsed into GetExistingSessionV3ResponseModel.
     */
    @GET("/mm/v3/session")
    fun getExistingSessionV3(
        @Header("x-access-token") token: String?,
        @Query("sessionId") sessionId: Int?,
        @Query("entityType") entityType: String?,
        @Query("entityId") entityId: Int?
    ): Observable<GetExistingSessionV3ResponseModel>

    /**
     * The JSON body is posted as given.
     */
    @POST("/v2/course/recommend/notify")
    fun notifyRecommendation(@Header("x-access-token") authToken: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    // Every flag defaults to YES and the org id to the configured one.
    @GET("v2/org/details/rechargeSmsEmail/diy")
    fun getRechargeHeaderData(
        @Header("x-access-token") token: String?,
        @Query("orgId") orgId: Int? = AppConfig.getOrgId().toInt(),
        @Query("getEmail") getEmailFlag: Int? = AppConstants.CategorySelectionState.YES.value,
        @Query("getSms") getSmsFlag: Int? = AppConstants.CategorySelectionState.YES.value,
        @Query("getLiveCredits") getLiveCreditsFlag: Int? = AppConstants.CategorySelectionState.YES.value
    ): Observable<RechargeHeaderData>

    /**
     * The reply is parsed into AddStudentErrorModel.
     */
    @POST("batches/{batchCode}/students")
    fun addStudentsToBatch(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Body body: JsonObject?
    ): Observable<AddStudentErrorModel>

    @FormUrlEncoded
    @POST("v3/homework/notifyGenerate")
    fun homeWorkNotifyGenerate(
        @Header("x-access-token") token: String?,
        @Field("assignmentId") assignmentId: Int,
        @Field("selectedStudent") selectedStudent: Int
    ): Observable<BaseResponseModel>

    /**
     * The feedback is in the body.
     */
    @POST("v2/attendance/feedback")
    fun postAttendanceFeedback(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<BaseResponseModel>

    /**
     * Only the token is sent.
     */
    @GET("v2/org/details/smsRecharge")
    fun getSMSDetails(@Header("x-access-token") token: String?): Observable<SmsDetailsModel>

    /**
     * The graph-api reply is parsed into EmptyResourceBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun graphQueryCardCoursesEmptyResource(@Body graphQuery: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<EmptyResourceBaseResponseModel>

    /**
     * The graph-api reply is parsed into RenleRelNewResponseModel.
     */
    @POST("/cams/graph-api")
    fun graphQueryRenleRelNew(@Body graphQuery: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<RenleRelNewResponseModel>

    /**
     * Both path values must be set.
     */
    @PATCH("batches/{batchCode}/resources/{videoId}")
    fun updateBatchResource(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Path("videoId") videoId: Int,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The JSON body is posted as given.
     */
    @POST("v2/org/liveVideoRecharge")
    fun liveVideoRecharge(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<BaseResponseModel>

    /**
     * The graph-api reply is parsed into SafetyNetBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun safetyNetGraph(@Body graphQuery: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<SafetyNetBaseResponseModel>

    /**
     * The batch code fills the path.
     */
    @DELETE("batches/{batchCode}")
    @Headers("Content-Type: application/json")
    fun deleteBatch(@Header("x-access-token") token: String?, @Path("batchCode") batchCode: String?): Observable<BaseResponseModel>

    /**
     * tutorId is optional; the message is in the body.
     */
    @POST("v2/enquiry/{enquiryId}/message")
    fun postEnquiryMessage(
        @Header("x-access-token") token: String?,
        @Path("enquiryId") enquiryId: Int,
        @Query("tutorId") tutorId: Int?,
        @Body jsonObject: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The reply is left as a raw JsonObject. verifyUser sends the same POST as an Observable.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/users/verify")
    fun verifyUserCall(@Body jsonObject: JsonObject?): Call<JsonObject>

    /**
     * The suspend Response form.
     */
    @GET("wl/v1/termsAndCondition")
    suspend fun getTermsAndConditions(@Header("x-access-token") token: String?): Response<TermsAndConditionsDataModel>

    /**
     * Every filter is optional.
     */
    @GET("/v2/chats/filter/get")
    fun getChatFilters(
        @Header("x-access-token") token: String?,
        @Query("type") type: String?,
        @Query("search") search: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<FiltersData>

    /**
     * The graph-api reply is parsed into CouponHistoryBaseModel.
     */
    @POST("/cams/graph-api")
    fun graphQueryCouponHistory(@Body graphQuery: JsonObject?): Observable<CouponHistoryBaseModel>

    /**
     * The status change is in the body.
     */
    @PATCH("v2/batches/student/changeStatus")
    fun changeStudentStatus(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * The typed ReportAbusiveChat body is serialized by the converter.
     */
    @POST("v2/chats/report/conversation/new")
    fun reportConversation(
        @Header("x-access-token") token: String?,
        @Body reportAbusiveChat: ReportAbusiveChat?,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<BaseResponseModel>

    /**
     * The alert data is in the body.
     */
    @POST("v2/course/installment/alert")
    fun sendInstallmentAlert(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * A POST that returns a listing, with batchCode and parentFolderId filling the path.
     */
    @POST("v2/resourcesV2/{batchCode}/{parentFolderId}")
    fun getBatchResourcesV2(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Path("parentFolderId") parentFolderId: Int?,
        @Body body: JsonObject?
    ): Observable<FreeResourceV2ApiModel>

    /**
     * The graph-api reply is parsed into PurchaseCourseResponseModel.
     */
    @POST("/cams/graph-api")
    fun graphQueryPurchaseCourse(@Body graphQuery: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<PurchaseCourseResponseModel>

    /**
     * The reply is parsed into NameIdModel.
     */
    @POST("/v2/course/subcategory")
    fun createSubCategory(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<NameIdModel>

    /**
     * Same request and model as graphQuery.
     */
    @POST("/cams/graph-api")
    fun graphQueryStudentCards(@Body graphQuery: JsonObject?): Observable<GraphQueryResponse>

    /**
     * The registration data is in the body.
     */
    @POST("v2/tutors/register")
    fun registerTutor(@Header("x-access-token") authToken: String?, @Body jsonObject: JsonObject?): Observable<BaseResponseModel>

    /**
     * getWalletOrderStatusRx calls the same path but parses BaseResponseModel.
     */
    @GET("wallet/v1/status/order")
    suspend fun getWalletOrderStatus(
        @Header("x-access-token") token: String?,
        @Query("orderId") orderId: String?
    ): Response<WalletOrderStatusModel>

    /**
     * A POST with only query values, so the body goes out empty.
     */
    @POST("v2/users/action")
    fun submitAction(
        @Header("x-access-token") token: String?,
        @Query("actionType") actionType: String?,
        @Query("orgId") orgId: Int?
    ): Observable<BaseResponseModel>

    /**
     * Only the token is sent.
     */
    @GET("v2/users/post-response")
    fun getPostResponse(@Header("x-access-token") token: String?): Observable<BaseResponseModel>

    /**
     * The access data is in the body.
     */
    @POST("v2/course/content/access")
    fun postContentAccess(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * The Observable variant of getWalletOrderStatus.
     */
    @GET("wallet/v1/status/order")
    fun getWalletOrderStatusRx(
        @Header("x-access-token") token: String?,
        @Query("orderId") orderId: String?
    ): Observable<BaseResponseModel>

    /**
     * The graph-api reply is parsed into GamesCardResposeModel.
     */
    @POST("/cams/graph-api")
    fun graphQueryGamesCard(@Body graphQuery: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<GamesCardResposeModel>

    /**
     * isAgora is optional; sessionId must be set.
     */
    @GET("v2/live/get/existing/{sessionId}")
    fun getExistingLiveSession(
        @Header("x-access-token") token: String?,
        @Path("sessionId") sessionId: Int?,
        @Query("isAgora") isAgora: Int?
    ): Observable<GetExistingSessionResponseModel>

    /**
     * The graph-api reply is parsed into OnboardingProcessModel.
     */
    @POST("/cams/graph-api")
    fun graphQueryOnboarding(@Body graphQuery: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<OnboardingProcessModel>

    /**
     * The returned session token is what captureEvent sends as x-session-token.
     */
    @POST("analytics-api/v1/session/token")
    suspend fun createAnalyticsToken(@Header("x-access-token") authToken: String?, @Body jsonObject: JsonObject?): Response<SessionResponseModel>

    /**
     * courseId, limit and offset are always sent.
     */
    @GET("v2/course/live/upcoming")
    fun getUpcomingRenleRel(
        @Header("x-access-token") token: String?,
        @Query("courseId") courseId: Int,
        @Query("facultyClasses") facultyClasses: Int?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Observable<UpcomingListResponseModel>

    /**
     * The graph-api reply is parsed into FocusContentBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun graphQueryFocusContent(@Body graphQuery: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<FocusContentBaseResponseModel>

    /**
     * The session id fills the path.
     */
    @GET("v2/course/student/courseDetail/{sessionId}")
    fun getLiveSessionCourseDetails(@Header("x-access-token") token: String?, @Path("sessionId") sessionId: Int): Observable<LiveSessionCourseDetails>

    /**
     * The reply is parsed into CreateConversationResponse.
     */
    @POST("/v2/chats/conversations/add")
    fun createConversation(
        @Header("x-access-token") token: String?,
        @Body body: JsonObject?,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<CreateConversationResponse>

    /**
     * The JSON Content-Type header labels the body.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batch/class")
    fun createBatchClass(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<BaseResponseModel>

    /**
     * Same request and model as graphQuery.
     */
    @POST("/cams/graph-api")
    fun graphQueryCards(@Body graphQuery: JsonObject?): Observable<GraphQueryResponse>

    /**
     * This is the same request as updateFeeSettings.
     */
    @PATCH("/fees/settings")
    fun updateFeeSettingsTutor(
        @Header("x-access-token") token: String?,
        @Body jsonObject: JsonObject?,
        @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * simpleTab is sent under the query name "default".
     */
    @GET("v2/tags")
    fun tags(
        @Header("x-access-token") token: String?,
        @Query("default") simpleTab: Int?,
        @Query("batchCode") batchCode: String?,
        @Query("batchFreeResource") batchFreeResource: Int?
    ): Observable<TagsListModel>

    /**
     * The shared profile data path, parsed into TabListResponseDataModel<AssignmentModel>.
     */
    @GET("/v2/profiles/users/data")
    fun assignmentTab(
        @Header("x-access-token") token: String?,
        @Query("userId") userId: Int,
        @Query("tabCategoryId") tabCategoryId: Int
    ): Observable<TabListResponseDataModel<AssignmentModel>>

    /**
     * tutorId and userId are optional.
     */
    @POST("/v2/chats/conversations/leave")
    fun leaveConversation(
        @Header("x-access-token") token: String?,
        @Body body: JsonObject?,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<BaseResponseModel>

    /**
     * Both ids fill the path.
     */
    @PATCH("v3/homework/updateStatus/{homeworkId}/{studentId}")
    fun updateHomeworkStatus(
        @Header("x-access-token") token: String?,
        @Path("homeworkId") homeworkId: Int,
        @Path("studentId") studentId: Int,
        @Body jsonObject: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Only the token is sent.
     */
    @GET("/v2/org/home/tabs")
    fun bottomTabs(@Header("x-access-token") token: String?): Observable<BottomTabsResponse>

    /**
     * courseId is a string here.
     */
    @GET("v2/course/recommended/courses")
    fun getRecommendedBundles(@Header("x-access-token") token: String?, @Query("courseId") courseId: String?): Observable<BaseBundleModel>

    /**
     * Typed as JsonElement, so the body can be an array as well as an object.
     */
    @POST("/fees/structure")
    fun createFeeStructure(
        @Header("x-access-token") token: String?,
        @Body body: JsonElement?,
        @Query("tutorId") tutorId: Int?
    ): Observable<FeeStructurePostModel>

    /**
     * The reply is parsed into CreateOVLiveSessionResponseModel.
     */
    @PUT("v2/live/schedule/update")
    fun updateLiveSchedule(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<CreateOVLiveSessionResponseModel>

    /**
     * courseIds is already encoded and is sent unchanged.
     */
    @GET("v2/course/live/assignees")
    fun getFacultyMemberCourse(
        @Header("x-access-token") token: String?,
        @Query(value = "courseIds", encoded = true) courseIds: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?
    ): Observable<LiveAssigneeResponseModel>

    /**
     * The reply is parsed into NameIdModelV1.
     */
    @Headers("Content-Type: application/json")
    @POST("tutors/courses")
    fun addTutorCourses(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<NameIdModelV1>

    /**
     * The survey id must be set.
     */
    @GET("/survey/{surveyId}/start")
    fun getSurveyStart(@Header("x-access-token") authToken: String?, @Path("surveyId") surveyId: String?): Observable<SurveyResponseModel>

    /**
     * limit and offset are always sent.
     */
    @GET("v2/course/students/{courseId}")
    @Headers("Content-Type: application/json")
    fun getCourseStudents(
        @Header("x-access-token") token: String?,
        @Path("courseId") courseId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String?
    ): Observable<StudentListModel>

    /**
     * The events are in the body.
     */
    @PATCH("tutors/events")
    fun updateEvents(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * tutorId is optional.
     */
    @GET("/fees/settings")
    fun getFeeSettings(@Header("x-access-token") token: String?, @Query("tutorId") tutorId: Int?): Observable<FeeSettingsModel>

    /**
     * The id fills the path.
     */
    @GET("students/tests/{batchTestId}/appear")
    fun getTestAppearLink(@Header("x-access-token") token: String?, @Path("batchTestId") batchTestId: Int): Observable<TestLinkModel>

    /**
     * The typed AddShipmentAddressModel body is serialized by the converter.
     */
    @PUT("v2/course/student/address/{id}")
    fun updateStudentAddress(
        @Header("x-access-token") token: String?,
        @Path("id") id: Int?,
        @Body address: AddShipmentAddressModel?
    ): Observable<CourseAddressResponse>

    /**
     * The folder id fills the path.
     */
    @PATCH("v2/folders/{folderId}")
    fun updateFolder(
        @Header("x-access-token") token: String?,
        @Path("folderId") folderId: Int,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Sent without a token header.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/otp/generate")
    fun generateOtp(@Body jsonObject: JsonObject?): Observable<GenerateOtp>

    /**
     * sessionId is a non-null Int.
     */
    @PUT("v2/live/start/{sessionId}")
    fun startLiveSession(
        @Header("x-access-token") token: String?,
        @Path("sessionId") sessionId: Int,
        @Body body: JsonObject?
    ): Observable<CreateOVLiveSessionResponseModel>

    /**
     * The parent data is in the body.
     */
    @Headers("Content-Type: application/json")
    @POST("tutors/students/{studentId}/parents")
    fun addParentToStudent(
        @Header("x-access-token") token: String?,
        @Body body: JsonObject?,
        @Path("studentId") studentId: Int
    ): Observable<BaseResponseModel>

    /**
     * The POST counterpart of updateWlBatchTest.
     */
    @POST("wl/v1/batches/tests")
    fun createWlBatchTest(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<CreateTestOkModel>

    /**
     * Messages after lastMessageId, which is dropped when null.
     */
    @GET("/v2/chats/conversations/get")
    fun getLatestConversationMessages(
        @Header("x-access-token") token: String?,
        @Query("_conversationId") conversationId: String?,
        @Query("_lastMessageId") lastMessageId: String?,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<ConversationMessagesResponse>

    /**
     * courseIds is sent pre-encoded.
     */
    @GET("v3/course/globalFolder/live/folder/list")
    fun getGlobalLiveFolders(
        @Header("x-access-token") token: String?,
        @Query(value = "courseIds", encoded = true) courseIds: String?,
        @Query("parentFolderId") parentFolderId: Int?,
        @Query("search") search: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?
    ): Observable<GlobalFolderListResponseModel>

    /**
     * limit and offset are always sent.
     */
    @GET("v3/{batchId}/homeworks")
    fun batchHomework(
        @Header("x-access-token") token: String?,
        @Path("batchId") batchId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String?,
        @Query("sortBy") sortBy: String?
    ): Observable<HomeworkListModel>

    /**
     * Like putByUrl, but sends the token and a body.
     */
    @PUT
    fun putByUrlWithToken(@Header("x-access-token") token: String?, @Url url: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * The reply is parsed into CartResponseModel.
     */
    @POST("v2/course/cart/addNew")
    fun addToCart(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<CartResponseModel>

    /**
     * The graph-api reply is parsed into CourseMaxDiscountCouponModel.
     */
    @POST("/cams/graph-api")
    fun graphQueryMaxDiscountCoupon(@Body graphQuery: JsonObject?): Observable<CourseMaxDiscountCouponModel>

    /**
     * The POST counterpart of updateSession.
     */
    @POST("/mm/v3/session")
    fun createSession(@Header("x-access-token") token: String?, @Body body: LiveSessionRequest?): Observable<CreateLiveSessionResponseModel>

    /**
     * The device data is in the body.
     */
    @Headers("Content-Type: application/json")
    @POST("users/devices")
    fun registerDevice(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<BaseResponseModel>

    /**
     * Every query value is optional.
     */
    @GET("wallet/v1/transactions")
    fun getWalletTransactions(
        @Header("x-access-token") token: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?
    ): Observable<WalletTransactionsResponseModel>

    /**
     * sortType is sent as "true" or "false" when set.
     */
    @GET("wl/v1/batches/tests/stats/{batchTestId}")
    fun getWlBatchTestStats(
        @Header("x-access-token") token: String?,
        @Path("batchTestId") batchTestId: Int?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("sortByName") sortByName: String?,
        @Query("sortType") sortType: Boolean?
    ): Observable<BatchStatsModel>

    /**
     * The id fills the path.
     */
    @GET("v3/homework/{homeworkId}")
    fun homeworkDetail(@Header("x-access-token") token: String?, @Path("homeworkId") homeworkId: Int): Observable<AssignmentDetailModel>

    /**
     * The contentType argument overrides the media type of the RequestBody, and a malformed value
     * throws. No token header is sent. The ResponseBody must be closed by the caller.
     */
    @PUT
    fun uploadFile(
        @Url url: String?,
        @Body body: RequestBody?,
        @Header("Content-Type") contentType: String?
    ): Call<ResponseBody>

    /**
     * Both ids are always sent.
     */
    @GET("v2/tests/chapters")
    @Headers("Content-Type: application/json")
    fun getChapters(
        @Header("x-access-token") token: String?,
        @Query("subjectId") subjectId: Int,
        @Query("batchId") batchId: Int
    ): Observable<NameIdModel>

    /**
     * The shared profile data path, parsed into TabListResponseDataModel<BatchProgressModel>.
     */
    @GET("/v2/profiles/users/data")
    fun getBatchProgress(
        @Header("x-access-token") token: String?,
        @Query("userId") userId: Int,
        @Query("tabCategoryId") tabCategoryId: Int
    ): Observable<TabListResponseDataModel<BatchProgressModel>>

    /**
     * liveSessionId is a string query value.
     */
    @GET("/v3/live/attendance")
    suspend fun getHybridSessionStudentCount(
        @Header("x-access-token") token: String?,
        @Query("liveSessionId") liveSessionId: String?
    ): Response<HybridSessionStudentCount>

    /**
     * manageAnnouncements is always sent.
     */
    @GET("v2/chats/batchList")
    fun getChatBatchList(
        @Header("x-access-token") token: String?,
        @Query("manageAnnouncements") manageAnnouncements: Int,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<GetBatchesModel>

    /**
     * A bodiless DELETE.
     */
    @DELETE("v2/course/buynowsticky/remove")
    fun removeBuyNowSticky(@Header("x-access-token") token: String?): Observable<BaseResponseModel>

    /**
     * graphQueryStudentCouponList sends the identical request.
     */
    @POST("/cams/graph-api")
    fun graphQueryStudentCoupons(@Body graphQuery: JsonObject?): Observable<CouponStudentBaseModel>

    @HTTP(hasBody = true, method = "DELETE", path = "wl/v1/batches/tests/{batchTestId}")
    @Headers("Content-Type: application/json")
    fun deleteWlBatchTest(
        @Header("x-access-token") token: String?,
        @Path("batchTestId") batchTestId: Int?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The documents are in the body.
     */
    @POST("v2/documents")
    fun addDocuments(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * The entries of both maps are appended after the named parameters; a key present in both maps
     * is sent twice.
     */
    @GET("v2/courses")
    fun getCoursesQueried(
        @Header("x-access-token") token: String?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("search") search: String?,
        @QueryMap map: HashMap<String, String>,
        @QueryMap filterArray: HashMap<String, String>
    ): Observable<CourseListModel>

    /**
     * The graph-api reply is parsed into ItemYourScheduleCardResponseModel.
     */
    @POST("/cams/graph-api")
    fun graphQueryScheduleCard(@Body graphQuery: JsonObject?): Observable<ItemYourScheduleCardResponseModel>

    /**
     * The JSON body is posted as given.
     */
    @POST("v2/org/emailRecharge/coins/diy")
    fun createEmailCoinsDiy(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<BaseResponseModel>

    /**
     * The participant changes are in the body.
     */
    @POST("/v2/chats/participants/update")
    fun updateChatParticipants(
        @Header("x-access-token") token: String?,
        @Body body: JsonObject?,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<BaseResponseModel>

    /**
     * All query values are optional.
     */
    @GET("v3/batch/tests/{batchCode}")
    @Headers("Content-Type: application/json")
    fun getBatchTests(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Query("studentId") studentId: Int?,
        @Query("search") search: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?
    ): Observable<BatchTestModel>

    /**
     * The graph-api reply is parsed into InlineVideoResponseModel.
     */
    @POST("/cams/graph-api")
    fun graphQueryInlineVideo(@Body graphQuery: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<InlineVideoResponseModel>

    /**
     * The Observable twin of deleteUserDevicesCall.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "users/devices")
    @Headers("Content-Type: application/json")
    fun deleteDevices(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<BaseResponseModel>

    /**
     * A graph-api post parsed into DynamicCardCommonResponseModel.
     */
    @POST("/cams/graph-api")
    fun getWelleNia(@Body graphQuery: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<DynamicCardCommonResponseModel>

    /**
     * The Call twin of updateSubscriberActivity.
     */
    @POST("v2/course/content/updateSubscriberActivity")
    fun updateSubscriberActivityCall(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Call<SubscriberUpdateResponse>

    /**
     * The graph-api reply is parsed into RenleRelMainResponseModel.
     */
    @POST("/cams/graph-api")
    fun graphQueryRenleRelMain(@Body graphQuery: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<RenleRelMainResponseModel>

    /**
     * courseId must be set.
     */
    @GET("v2/course/courseTabList/{courseId}")
    fun getCourseTabs(@Header("x-access-token") token: String?, @Path("courseId") courseId: Int?): Observable<BatchTabsOrderSettings>

    /**
     * limit and offset are always sent.
     */
    @GET("/fees/transactions")
    fun getFeeTransactions(
        @Header("x-access-token") token: String?,
        @Query("type") type: String?,
        @Query("search") search: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("tutorId") tutorId: Int?,
        @Query("batchIds") batchIds: String?
    ): Observable<FeeTransactionModel>

    /**
     * All query values are optional.
     */
    @GET("student/api/v2/diy/sharedTest/listwithfolder/{folderId}")
    fun getSharedTestsWithFolder(
        @Header("x-wl-access-token") token: String?,
        @Path("folderId") folderId: String?,
        @Query("studentId") studentId: Int?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?,
        @Query("sortBy") sortBy: String?
    ): Observable<FreeTestResponseModel>

    /**
     * The verification data is in the body.
     */
    @POST("v3/users/identityVerify")
    fun verifyIdentity(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * The id fills the path.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batches/tests/{batchTestId}")
    fun updateBatchTests(
        @Header("x-access-token") token: String?,
        @Path("batchTestId") batchTestId: Int,
        @Body jsonObject: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The import data is in the body.
     */
    @POST("v2/course/import")
    fun importCourse(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * The id fills the path.
     */
    @DELETE("v2/course/delete/{courseId}")
    fun deleteCourse(@Header("x-access-token") token: String?, @Path("courseId") courseId: Int): Observable<BaseResponseModel>

    /**
     * Same request as graphQueryStudentCoupons.
     */
    @POST("/cams/graph-api")
    fun graphQueryStudentCouponList(@Body graphQuery: JsonObject?): Observable<CouponStudentBaseModel>

    /**
     * The homework id travels inside the body.
     */
    @PATCH("v2/homeworks/edit")
    fun editHomeworkCall(@Header("x-access-token") token: String?, @Body body: JsonObject?): Call<BaseResponseModel>

    /**
     * A JsonElement body, like createFeeStructure.
     */
    @PATCH("/fees/structure")
    fun updateFeeStructure(
        @Header("x-access-token") token: String?,
        @Body body: JsonElement?,
        @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * A DELETE with a body.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "v2/folders")
    fun deleteFolders(@Header("x-access-token") authToken: String?, @Body jsonObject: JsonObject?): Observable<BaseResponseModel>

    /**
     * The shared profile data path, parsed into CoursesTabResponse.
     */
    @GET("/v2/profiles/users/data")
    fun getCoursesTab(
        @Header("x-access-token") token: String?,
        @Query("userId") userId: Int,
        @Query("tabCategoryId") tabCategoryId: Int
    ): Observable<CoursesTabResponse>

    /**
     * The v3 counterpart of updateHmsMetadata.
     */
    @PATCH("/mm/v3/session/updateMetadata")
    suspend fun updateMeta(@Header("x-access-token") token: String?, @Body body: JsonObject?): Response<BaseResponseModel>

    /**
     * The reply is parsed into GetTutorResponse.
     */
    @GET("/v2/enquiries/subjects")
    fun getEnquirySubjects(@Header("x-access-token") token: String?): Observable<GetTutorResponse>

    /**
     * The path "." resolves to the base URL's own directory.
     */
    @GET(".")
    fun getRootResource(@Query("format") format: String?): Observable<JsonObject>

    /**
     * limit and offset are always sent.
     */
    @GET("v2/changemakers")
    fun getChangemakers(
        @Header("x-access-token") token: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Observable<CounsellingModel>

    /**
     * The reply is parsed into SubscribeCartResponseModel.
     */
    @POST("v2/course/cart/subscribe")
    fun subscribeCart(@Header("x-access-token") authToken: String?, @Body jsonObject: JsonObject?): Observable<SubscribeCartResponseModel>

    /**
     * The graph-api reply is parsed into CourseFeedbackBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun graphQueryCourseFeedback(@Body graphQuery: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<CourseFeedbackBaseResponseModel>

    /**
     * type=paid is fixed.
     */
    @GET("/fees/summary?type=paid")
    fun getFeePaidSummary(
        @Header("x-access-token") token: String?,
        @Query("search") searchText: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("tutorId") tutorId: Int?,
        @Query("batchIds") batchIds: String?
    ): Observable<PaidSummaryModel>

    /**
     * The graph-api reply is parsed into CarouselFeaturedCardBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun graphQueryCarouselFeaturedCard(@Body graphQuery: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<CarouselFeaturedCardBaseResponseModel>

    /**
     * The profile data is in the body.
     */
    @POST("tutors/update/profile")
    fun updateTutorProfile(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * Same request and model as graphQueryShareCard.
     */
    @POST("/cams/graph-api")
    fun graphQueryShareCardExtra(@Body graphQuery: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<ShareCardBaseResponseModel>

    /**
     * The reply is parsed into GetLiveSessionDetailsResponse.
     */
    @POST("/mm/v3/session/start")
    fun startSession(@Header("x-access-token") token: String?, @Body body: StartSessionRequest?): Observable<GetLiveSessionDetailsResponse>

    /**
     * The graph-api reply is parsed into EzCredCardResposeModel.
     */
    @POST("/cams/graph-api")
    fun graphQueryEzCredCard(@Body graphQuery: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<EzCredCardResposeModel>

    /**
     * courseId, testId and contentId fill three path segments.
     */
    @GET("v2/course/content/testStats/{courseId}/{testId}/{contentId}")
    @Headers("Content-Type: application/json")
    fun getCourseTestStats(
        @Header("x-access-token") token: String?,
        @Path("courseId") courseId: Int,
        @Path("testId") testId: String?,
        @Path("contentId") contentId: Int,
        @Query("studentId") studentId: Int?
    ): Observable<StudentTestStatsModelv2>

    /**
     * tag is sent as followUpType and activityStatus as activitystatus; every value is optional.
     */
    @GET("v2/enquiries")
    fun getEnquiries(
        @Header("x-access-token") token: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("sort") sort: String?,
        @Query("search") search: String?,
        @Query("followUpType") tag: String?,
        @Query("status") status: String?,
        @Query("tutorId") tutorId: Int?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("source") source: String?,
        @Query("activitystatus") activityStatus: String?,
        @Query("assignedLead") assignedLead: String?,
        @Query("subject") subject: String?
    ): Observable<EnquiryListModel>

    /**
     * All query values are optional.
     */
    @GET("v3/batch/tests/stats/{batchTestId}")
    @Headers("Content-Type: application/json")
    fun getBatchTestStats(
        @Header("x-access-token") token: String?,
        @Path("batchTestId") batchTestId: Int?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("sortBy") sortBy: String?,
        @Query("sortType") sortType: Boolean?
    ): Observable<BatchStatsModel>

    /**
     * getBatchVideoResourceStatus calls the same path with batchCode instead.
     */
    @GET("v3/resource/video/status/{youtubeKey}")
    fun getVideoResourceStatus(
        @Header("x-access-token") token: String?,
        @Path("youtubeKey") youtubeKey: String?,
        @Query("type") type: String?,
        @Query("orgId") orgId: Int
    ): Observable<ResourceStatusResponseModel>

    /**
     * type=upcoming is fixed.
     */
    @GET("/fees/summary?type=upcoming")
    fun getFeeUpcomingSummary(
        @Header("x-access-token") token: String?,
        @Query("search") searchText: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("tutorId") tutorId: Int?,
        @Query("batchIds") batchIds: String?
    ): Observable<UpcomingSummaryModel>

    /**
     * The graph-api reply is parsed into TextListBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun graphQueryTextList(@Body graphQuery: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<TextListBaseResponseModel>

    /**
     * Only the token is sent.
     */
    @GET("payments/accounts")
    fun getTutorBankDetails(@Header("x-access-token") token: String?): Observable<TutorBankDetailsModel>

    /**
     * A DELETE with a body under tests/{batchTestId}.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "tests/{batchTestId}")
    @Headers("Content-Type: application/json")
    fun deleteBatchTestBody(
        @Header("x-access-token") token: String?,
        @Path("batchTestId") batchTestId: Int,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The answers are in the body.
     */
    @POST("/survey/{surveyId}/submit")
    fun submitSurvey(
        @Header("x-access-token") authToken: String?,
        @Path("surveyId") surveyId: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Sent without a token header.
     */
    @GET("orgs/{orgCode}/forceUpdate")
    fun getForceUpdate(@Path("orgCode") orgCode: String?, @Query("versionName") versionName: String?): Observable<ForceUpdateModel>

    /**
     * Both path values must be set.
     */
    @DELETE("batches/{batchCode}/resources/{videoId}")
    fun deleteBatchResource(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Path("videoId") videoId: Int
    ): Observable<BaseResponseModel>

    /**
     * The Call twin of refreshAccessToken.
     */
    @POST("users/refreshAccessToken")
    fun refreshAccessTokenCall(@Body jsonObject: JsonObject?): Call<AuthTokenModel>

    /**
     * level=1 is fixed.
     */
    @GET("v2/course/categoryList/get?level=1")
    fun getFirstLevelCategories(@Header("x-access-token") token: String?, @Query("categoryId") categoryId: String?): Observable<GetCategoriesModel>

    /**
     * A PUT with no body, which goes out empty.
     */
    @PUT("v2/notifications/{notificationId}")
    fun putNotification(@Header("x-access-token") token: String?, @Path("notificationId") notificationId: String?): Observable<BaseResponseModel>

    /**
     * categoryId, limit and offset are always sent.
     */
    @GET("v3/marketingCollateral")
    fun getPosters(
        @Header("x-access-token") token: String?,
        @Query("categoryId") categoryId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Observable<PostersModel>

    /**
     * A DELETE with a body.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "v2/attachments")
    fun deleteAttachments(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * Only the token is sent.
     */
    @GET("/v2/blockedPackages")
    fun getBlockedPackages(@Header("x-access-token") token: String?): Observable<BlockedPackagesResponseModel>

    /**
     * All query values are optional.
     */
    @GET("v2/chats/conversationList/get")
    fun getChatList(
        @Header("x-access-token") token: String?,
        @Query("_conversationId") conversationId: String?,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<ConversationModelV2>

    /**
     * The shared profile data path, with optional filters.
     */
    @GET("/v2/profiles/users/data")
    fun assignmentTabFiltered(
        @Header("x-access-token") token: String?,
        @Query("userId") userId: Int,
        @Query("tabCategoryId") tabCategoryId: Int,
        @Query("batchIdColl") batchIdColl: String?,
        @Query("courses") courses: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("testType") testType: String?
    ): Observable<TabListResponseDataModel<AssignmentModel>>

    /**
     * Sent without a token; the reply is raw JSON.
     */
    @POST("v3/guest/login")
    fun triggerGuestLoginPosts(@Body jsonObject: JsonObject?): Observable<JsonObject>

    /**
     * The deeplink is in the body.
     */
    @POST("v2/storeDeeplink")
    fun storeDeeplinkEndPoint(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<BaseResponseModel>

    /**
     * limit and offset are always sent.
     */
    @GET("v2/course/content/get")
    fun getBatchContent(
        @Header("x-access-token") token: String?,
        @Query("folderId") folderId: Int?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String?,
        @Query("courseId") courseId: Int?,
        @Query("freeContent") freeContent: Int?
    ): Observable<GetBatchContentModel>

    /**
     * Authenticates with x-wl-access-token.
     */
    @PATCH("tutor/api/v2/diy/folder")
    fun updateDiyFolder(@Header("x-wl-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * The graph-api reply is parsed into CouponRedemptionBaseModel.
     */
    @POST("/cams/graph-api")
    fun graphQueryCouponRedemption(@Body graphQuery: JsonObject?): Observable<CouponRedemptionBaseModel>

    /**
     * sessionId must be set.
     */
    @GET("/v2/live/classes/{sessionId}")
    fun getLiveSessionDetails(@Header("x-access-token") token: String?, @Path("sessionId") sessionId: Int?): Observable<GetLiveSessionDetailsResponse>

    /**
     * batchCode fills the path by name.
     */
    @PATCH("v2/batch/tabs/{batchCode}")
    fun updateBatchTabs(
        @Header("x-access-token") token: String?,
        @Body jsonObject: JsonObject?,
        @Path("batchCode") batchCode: String?
    ): Observable<BaseResponseModel>

    /**
     * The shared profile data path, parsed into PaymentsResponseModel.
     */
    @GET("/v2/profiles/users/data")
    fun getPaymentsTab(
        @Header("x-access-token") token: String?,
        @Query("userId") userId: Int,
        @Query("tabCategoryId") tabCategoryId: Int
    ): Observable<PaymentsResponseModel>

    /**
     * A DELETE with a body, using batchId.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "v2/batches/coowner/{batchId}")
    @Headers("Content-Type: application/json")
    fun deleteBatchCoowner(
        @Header("x-access-token") token: String?,
        @Path("batchId") batchId: Int,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Same request as updateDiyTest.
     */
    @PATCH("tutor/api/v2/diy/shared-test/update/{testId}")
    fun updateDiyTestDetails(
        @Header("x-wl-access-token") token: String?,
        @Path("testId") testId: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The batch form of getVideoResourceStatus.
     */
    @GET("v3/resource/video/status/{youtubeKey}")
    fun getBatchVideoResourceStatus(
        @Header("x-access-token") token: String?,
        @Path("youtubeKey") youtubeKey: String?,
        @Query("batchCode") batchCode: String?
    ): Observable<ResourceStatusResponseModel>

    /**
     * The course data is in the body.
     */
    @POST("/v2/course/shared/addCourseToLibrary")
    fun addCourseToLibrary(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * The reply is parsed into CategoryPostResponseModel.
     */
    @POST("/v2/orgCat/map")
    fun mapOrgCategories(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<CategoryPostResponseModel>

    /**
     * The permissions are in the body.
     */
    @Headers("Content-Type: application/json")
    @PATCH("batches/{batchCode}/permissions")
    fun updateBatchPermissions(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * userId must be set.
     */
    @GET("wl/v1/users/{userId}")
    fun getMaskedUser(@Header("x-access-token") token: String?, @Path("userId") userId: Int?): Observable<MaskedUserResponseModel>

    /**
     * limit and offset are always sent.
     */
    @GET("v2/batches/details")
    fun getBatchesListing(
        @Header("x-access-token") token: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String?,
        @Query("sortBy") sortBy: String?,
        @Query("studentId") studentId: Int?,
        @Query("isArchive") isArchive: Int?
    ): Observable<BatchesListingModel>

    /**
     * The reply is parsed into EndLiveClassResponseModel.
     */
    @POST("/mm/v3/session/end")
    fun endSession(@Header("x-access-token") token: String?, @Body body: EndSessionRequest?): Observable<EndLiveClassResponseModel>

    /**
     * A DELETE with a body.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "v2/resources/{batchCode}")
    @Headers("Content-Type: application/json")
    fun deleteResources(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Body jsonObject: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Only the token is sent.
     */
    @GET("v2/fees/caretakers")
    fun getFeeCaretakers(@Header("x-access-token") token: String?): Observable<GetCaretakersModel>

    /**
     * Root-relative, unlike getCredits.
     */
    @GET("/credits/info")
    fun getCreditInfo(@Header("x-access-token") token: String?): Observable<CreditInfoModel>

    /**
     * pcIds is optional.
     */
    @GET("/v2/orgCat/get")
    fun getOrgCategories(@Header("x-access-token") token: String?, @Query("pcIds") pcIds: String?): Observable<CategoryResponseModel>

    /**
     * resourceId must be set.
     */
    @PATCH("/v2/videos/{resourceID}")
    fun updateVideo(
        @Header("x-access-token") token: String?,
        @Path("resourceID") resourceId: Int?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The stats are in the body.
     */
    @PATCH("/v2/batches/tests/grades/update/stats")
    fun updateGradeStats(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * The graph-api reply is parsed into GraphQueryIResponse.
     */
    @POST("/cams/graph-api")
    fun graphQueryIData(@Body graphQuery: JsonObject?): Observable<GraphQueryIResponse>

    /**
     * tutorId is optional.
     */
    @POST("/enquiries")
    fun postEnquiry(
        @Header("x-access-token") token: String?,
        @Body jsonObject: JsonObject?,
        @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * The offline data is in the body.
     */
    @POST("v2/course/content/device/offline")
    fun postDeviceOfflineData(@Header("x-access-token") authToken: String?, @Body jsonObject: JsonObject?): Observable<BaseResponseModel>

    /**
     * The root-relative form of addFeeCaretakers' path.
     */
    @POST("/v2/fees/caretakers")
    fun createFeeCaretaker(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<AddFacultyContactsModel>

    /**
     * Only the token is sent.
     */
    @GET("/v3/batches/categories")
    fun batchCategories(@Header("x-access-token") token: String?): Observable<NameIdModel>

    /**
     * isIntl is sent as "true" or "false" when set.
     */
    @GET("/rs/v1/roadblocks")
    fun getInAppRoadblocks(
        @Header("x-access-token") token: String?,
        @Query("userId") userId: Int?,
        @Query("orgId") orgId: Int?,
        @Query("userType") userType: String?,
        @Query("isIntl") isIntl: Boolean?
    ): Observable<InAppRoadblockResponseModel>

    /**
     * courseId, limit and offset are always sent.
     */
    @GET("v2/course/content/updates/get/{courseId}")
    fun getCourseUpdates(
        @Header("x-access-token") token: String?,
        @Path("courseId") courseId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Observable<GetCourseUpdatesModel>

    /**
     * type is optional.
     */
    @GET("/survey/liveClassSurvey/active")
    suspend fun getLiveClassSurvey(
        @Header("x-access-token") token: String?,
        @Query("type") type: Int?
    ): Response<LiveClassSurveyResponseModel>

    /**
     * The shared profile data path, with optional filters.
     */
    @GET("/v2/profiles/users/data")
    fun performanceProfileFiltered(
        @Header("x-access-token") token: String?,
        @Query("userId") userId: Int,
        @Query("tabCategoryId") tabCategoryId: Int,
        @Query("subTabId") subTabId: Int,
        @Query("batchIdColl") batchIdColl: String?,
        @Query("courses") courses: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("testType") testType: String?
    ): Observable<PerformanceResponseModel>

    /**
     * The permissions are in the body.
     */
    @POST("/v2/chats/permissions/update")
    fun updateChatPermissions(
        @Header("x-access-token") token: String?,
        @Body body: JsonObject?,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<BaseResponseModel>

    /**
     * batchCode must be set.
     */
    @POST("v2/batches/{batchCode}/study-material")
    fun addStudyMaterial(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * type=paid is fixed.
     */
    @GET("students/fees/summary?type=paid")
    fun getStudentPaidSummary(
        @Header("x-access-token") token: String?,
        @Query("search") searchText: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("studentId") studentId: Int?
    ): Observable<PaidSummaryModel>

    /**
     * The events are in the body.
     */
    @Headers("Content-Type: application/json")
    @POST("tutors/events")
    fun addEvents(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * The stats are in the body.
     */
    @Headers("Content-Type: application/json")
    @POST("tests/stats")
    fun postTestStats(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<BaseResponseModel>

    /**
     * The feature status is in the body.
     */
    @POST("/v2/course/feature/status/update")
    fun updateCourseFeatureStatus(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * No token header is sent.
     */
    @GET
    fun getByUrl(@Url url: String?): Observable<BaseResponseModel>

    /**
     * The graph-api reply is parsed into FetchCardsResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchCards(@Body graphQuery: JsonObject?): Observable<FetchCardsResponseModel>

    /**
     * A typed address body.
     */
    @POST("v2/course/student/address")
    fun addStudentAddress(@Header("x-access-token") token: String?, @Body address: AddShipmentAddressModel?): Observable<CourseAddressResponse>

    /**
     * The graph-api reply is parsed into CourseListingCardBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun graphQueryCardCoursesListing(@Body graphQuery: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<CourseListingCardBaseResponseModel>

    /**
     * The reply is parsed into CreatedPracticeTestResponse.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v3/batches/tests/update/{batchTestId}")
    fun updateBatchTestPractice(
        @Header("x-access-token") token: String?,
        @Path("batchTestId") batchTestId: Int,
        @Body jsonObject: JsonObject?
    ): Observable<CreatedPracticeTestResponse>

    /**
     * type=1 is fixed.
     */
    @GET("v2/users?type=1")
    fun getAllStudents(
        @Header("x-access-token") token: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?,
        @Query("batchIdColl") batchIdColl: String?
    ): Observable<AllStudentsResponse>

    /**
     * resourceId must be set.
     */
    @POST("/v2/resource/{resourceID}")
    fun postResource(
        @Header("x-access-token") token: String?,
        @Path("resourceID") resourceId: Int?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * tutorId is a string here.
     */
    @GET("v2/batches/details")
    fun getTotalBatchesForTutor(
        @Header("x-access-token") token: String?,
        @Query("tutorId") tutorId: String?,
        @Query("batchType") batchType: Int?
    ): Observable<TotalBatchesModel>

    /**
     * The message is in the body.
     */
    @POST("v2/enquiries/message")
    fun sendEnquiryMessage(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * limit and offset are always sent.
     */
    @GET("v2/chats/conversationList/get")
    fun getConversationList(
        @Header("x-access-token") token: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("filterId") filterId: Int?,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<ConversationModelV2>

    /**
     * Sends only screenName.
     */
    @GET("v2/course/filters")
    fun getCourseFiltersByScreen(
        @Header("x-access-token") token: String?,
        @Query("screenName") screenName: String?
    ): Observable<CourseFilterResponse>

    /**
     * Only the token is sent.
     */
    @GET("v2/fees/caretaker/tutors")
    fun getFeeCaretakerTutors(@Header("x-access-token") token: String?): Observable<GetTutorsModel>

    /**
     * The stats are in the body.
     */
    @Headers("Content-Type: application/json")
    @PATCH("tests/stats/update")
    fun updateTestStats(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<BaseResponseModel>

    /**
     * The Call twin of postYoutubeSubscriberActivity.
     */
    @POST("v2/users/youtube/subscriberActivity")
    fun postYoutubeSubscriberActivityCall(@Header("x-access-token") token: String?, @Body jsonObject: JSONObject?): Call<BaseResponseModel>

    /**
     * Both ids fill the path.
     */
    @PATCH("/enquiries/{enquiryId}/activities/{activityId}")
    fun updateEnquiryActivity(
        @Header("x-access-token") token: String?,
        @Path("enquiryId") enquiryId: Int,
        @Path("activityId") activityId: Int,
        @Body jsonObject: JsonObject?,
        @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * Sent without a token; the reply is raw JSON.
     */
    @Headers("Content-Type: application/json")
    @POST("/v2/users/register")
    fun registerUser(@Body jsonObject: JsonObject?): Observable<JsonObject>

    /**
     * The course edits are in the body.
     */
    @PUT("/v2/course/edit")
    fun editCourse(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * The caretaker id fills the path.
     */
    @DELETE("/v2/enquiry/caretakers/{caretakerTutorId}")
    fun deleteEnquiryCaretaker(
        @Header("x-access-token") token: String?,
        @Path("caretakerTutorId") caretakerTutorId: Int
    ): Observable<BaseResponseModel>

    /**
     * Both path values must be set.
     */
    @PATCH("v2/resources/{batchCode}/{folderId}")
    fun updateResource(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Path("folderId") folderId: Int,
        @Body jsonObject: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The batch ids go in the body.
     */
    @POST("/v2/batches/multiple/appDownloads")
    fun addAppDownloads(@Header("x-access-token") token: String?, @Body batchIds: JsonObject?): Observable<BaseResponseModel>

    /**
     * type and entityId are optional.
     */
    @GET("/v2/live/classes/before")
    fun getRenleRelBefore(
        @Header("x-access-token") token: String?,
        @Query("type") type: Int?,
        @Query("entityId") entityId: Int?
    ): Observable<LiveDataResponseModel>

    /**
     * type=unpaid is fixed.
     */
    @GET("students/fees/summary?type=unpaid")
    fun getStudentUnpaidSummary(
        @Header("x-access-token") token: String?,
        @Query("search") searchText: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("studentId") studentId: Int?
    ): Observable<UnpaidSummaryModel>

    /**
     * The class data is in the body.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batch/class")
    fun updateBatchClass(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<BaseResponseModel>

    /**
     * The parent data is in the body.
     */
    @Headers("Content-Type: application/json")
    @POST("parents/students")
    fun addParentsStudent(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<BaseResponseModel>

    /**
     * assignmentId fills the path.
     */
    @POST("/v3/homework/bulkapprove/{assignmentId}")
    fun bulkApproveHomework(
        @Header("x-access-token") token: String?,
        @Path("assignmentId") assignmentId: Int,
        @Body jsonObject: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The reply is parsed into CartResponseModel.
     */
    @POST("wallet/v1/recharge/create/order")
    fun createWalletOrder(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<CartResponseModel>

    /**
     * The student form of getBatchResourcesV2.
     */
    @POST("v2/students/resources/{batchCode}/{parentFolderId}")
    fun getStudentResourcesV2(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Path("parentFolderId") parentFolderId: Int?,
        @Body body: JsonObject?
    ): Observable<FreeResourceV2ApiModel>

    /**
     * tutorId is optional.
     */
    @DELETE("/enquiries/{enquiryId}")
    fun deleteEnquiry(
        @Header("x-access-token") token: String?,
        @Path("enquiryId") enquiryId: Int,
        @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * type=unpaid is fixed.
     */
    @GET("/fees/summary?type=unpaid")
    fun getFeeUnpaidSummary(
        @Header("x-access-token") token: String?,
        @Query("search") searchText: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("tutorId") tutorId: Int?,
        @Query("batchIds") batchIds: String?
    ): Observable<UnpaidSummaryModel>

    /**
     * The Call form of the offline activity post.
     */
    @POST("/v2/course/content/activity/offline")
    fun postActivityOffline(@Header("x-access-token") authToken: String?, @Body body: JsonObject?): Call<OfflineActivityResponse>

    /**
     * Sent without a token header.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/otp/retry")
    fun retryOtp(@Body jsonObject: JsonObject?): Observable<GenerateOtp>

    /**
     * The live-class counterpart of getCourseLiveVideos.
     */
    @GET("/v2/live/classes/list/videos")
    fun getLiveClassVideos(
        @Header("x-access-token") token: String?,
        @Query("type") type: Int?,
        @Query("entityId") entityId: Int?,
        @Query("search") search: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Observable<LiveClassListingResponseModel>

    /**
     * Both ids fill the path.
     */
    @GET("tests/chapters/{chapterId}/batchId/{batchId}")
    @Headers("Content-Type: application/json")
    fun getTopics(
        @Header("x-access-token") token: String?,
        @Path("chapterId") chapterId: Int,
        @Path("batchId") batchId: Int
    ): Observable<TopicsModel>

    /**
     * The reply is parsed into FeeRecordResponse.
     */
    @PATCH("/fees/record")
    fun updateFeeRecord(
        @Header("x-access-token") token: String?,
        @Body body: JsonObject?,
        @Query("tutorId") tutorId: Int?
    ): Observable<FeeRecordResponse>

    /**
     * Same request as storeTabsGraphQuery.
     */
    @POST("/cams/graph-api")
    fun fetchStoreTabs(@Body graphQuery: JsonObject?): Observable<FetchStoreTabsResponseModel>

    /**
     * Same request and model as graphQuery.
     */
    @POST("/cams/graph-api")
    fun graphQueryWelleNia(@Body graphQuery: JsonObject?): Observable<GraphQueryResponse>

    /**
     * tutorId and userId are optional.
     */
    @GET("v2/chats/report/meta/get")
    fun getReportMeta(
        @Header("x-access-token") token: String?,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<ReportConversationModel>

    /**
     * A DELETE with a body.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "v2/live/video/delete/{id}")
    fun deleteLiveVideo(
        @Header("x-access-token") token: String?,
        @Path("id") id: Int,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The url is supplied by the caller, with the token header.
     */
    @GET
    fun getGatewaysByUrl(@Header("x-access-token") token: String?, @Url url: String?): Observable<GatewaysPayloadResponse>

    /**
     * categoryId is always sent.
     */
    @GET("v2/batch/courses")
    @Headers("Content-Type: application/json")
    fun getBatchCourses(@Header("x-access-token") token: String?, @Query("categoryId") categoryId: Int): Observable<NameIdModel>

    /**
     * Only the token is sent.
     */
    @GET("wallet/v1/credits")
    fun getWalletCredits(@Header("x-access-token") token: String?): Observable<WalletBalanceResponseModel>

    /**
     * batchCode must be set.
     */
    @GET("wl/v1/{batchCode}/batchTest/students")
    fun getBatchTestStudentList(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Query("batchTestId") batchTestId: Int?,
        @Query("hideTestDetail") hideTestDetail: Int?
    ): Observable<StudentListModel>

    /**
     * endSession defaults to null and is then dropped; storeEvent is sent only when non-null.
     */
    @GET("v2/course/{courseId}")
    fun getOnlineBatchOverview(
        @Header("x-access-token") token: String?,
        @Path("courseId") courseId: Int?,
        @Query("storeEvent") storeEvent: Boolean?,
        @Query("endSession") endSession: Int? = null
    ): Observable<GetOverviewModel>

    /**
     * Sends only on execute or enqueue.
     */
    @POST("v1/announcement/add")
    fun addAnnouncement(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Call<BaseResponseModel>

    /**
     * A DELETE with a body.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "v2/documents")
    fun deleteDocuments(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * batchCode must be set.
     */
    @POST("v2/resources/{batchCode}")
    fun createResources(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Body jsonObject: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The remarks are in the body.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batches/attendance/remarks")
    fun updateAttendanceRemarks(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<BaseResponseModel>

    /**
     * The broadcast is in the body.
     */
    @Headers("Content-Type: application/json")
    @POST("tutor/broadcast")
    fun sendBroadcast(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * batchId is a string here.
     */
    @POST("v2/folders/{batchId}")
    fun createBatchFolder(
        @Header("x-access-token") token: String?,
        @Path("batchId") batchId: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The reply is parsed into LikeResponseModel.
     */
    @POST("/v2/course/like/update")
    fun updateCourseLike(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<LikeResponseModel>

    /**
     * All query values are optional.
     */
    @GET("tutor/api/v2/diy/shared-test/list/{folderId}")
    fun getSharedTestListByFolder(
        @Header("x-wl-access-token") token: String?,
        @Path("folderId") folderId: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?,
        @Query("sortBy") sortBy: String?
    ): Observable<FreeTestResponseModel>

    /**
     * A DELETE with a typed body.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "/mm/v3/session")
    fun deleteLiveSessionV3(@Header("x-access-token") token: String?, @Body body: EndSessionRequest?): Observable<BaseResponseModel>

    /**
     * Same GET as getLiveSessionV3, parsed into LiveDataResponseModel.
     */
    @GET("/mm/v3/session")
    fun getLiveSessionData(
        @Header("x-access-token") token: String?,
        @Query("sessionId") sessionId: Int?,
        @Query("entityType") entityType: String?,
        @Query("entityId") entityId: Int?
    ): Observable<LiveDataResponseModel>

    /**
     * The requests are in the body.
     */
    @Headers("Content-Type: application/json")
    @PATCH("batches/{batchCode}/requests")
    fun updateBatchRequests(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * limit and offset are always sent.
     */
    @GET("v2/course/coowner/{courseId}")
    fun getCoownersCourse(
        @Header("x-access-token") token: String?,
        @Path("courseId") courseId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String?
    ): Observable<AllFacultiesResponseModel>

    /**
     * A Call returning UploadResponseModel.
     */
    @POST("v2/users/getS3SignedUrl")
    fun getSignedUrl(@Header("x-access-token") token: String?, @Body body: JsonObject?): Call<UploadResponseModel>

    /**
     * Sends screenName and tabCategoryId.
     */
    @GET("v2/course/filters")
    fun getCourseFiltersForTab(
        @Header("x-access-token") token: String?,
        @Query("screenName") screenName: String?,
        @Query("tabCategoryId") tabCategoryId: Int?
    ): Observable<CourseFilterResponse>

    /**
     * A relative form of createFeeCaretaker's path.
     */
    @POST("v2/fees/caretakers")
    fun addFeeCaretakers(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<BaseResponseModel>

    /**
     * limit and offset are always sent.
     */
    @GET("v2/notifications")
    fun getNotifications(
        @Header("x-access-token") token: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("type") type: String?,
        @Query("studentId") studentId: Int?
    ): Observable<NotificationResponseModel>

    /**
     * The graph-api reply is parsed into CourseCouponApplyModel.
     */
    @POST("/cams/graph-api")
    fun graphQueryApplyCoupon(@Body graphQuery: JsonObject?): Observable<CourseCouponApplyModel>

    /**
     * The graph-api reply is parsed into KycVideoCardResposeModel.
     */
    @POST("/cams/graph-api")
    fun graphQueryKycVideoCard(@Body graphQuery: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<KycVideoCardResposeModel>

    /**
     * The Observable twin of verifyUserCall.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/users/verify")
    fun verifyUser(@Body jsonObject: JsonObject?): Observable<JsonObject>

    /**
     * Only the token is sent.
     */
    @GET("v2/course/config/get")
    @Headers("Content-Type: application/json")
    fun getTaxGstConfig(@Header("x-access-token") token: String?): Observable<TaxGstResponseModel>

    /**
     * The graph-api reply is parsed into CarouselEventsBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun graphQueryEvents(@Body graphQuery: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<CarouselEventsBaseResponseModel>

    /**
     * The shared profile data path, parsed into InfoResponseModel.
     */
    @GET("/v2/profiles/users/data")
    fun infoProfile(
        @Header("x-access-token") token: String?,
        @Query("userId") userId: Int,
        @Query("tabCategoryId") tabCategoryId: Int
    ): Observable<InfoResponseModel>

    /**
     * Authenticates with the x-session-token from createAnalyticsToken.
     */
    @POST("analytics-api/v1/event/capture")
    suspend fun captureEvent(@Header("x-session-token") sessionToken: String?, @Body body: JsonObject?): Response<BaseResponseModel>

    /**
     * assignmentId fills the path.
     */
    @POST("/v3/student/homework/addattachment/{assignmentId}")
    fun addHomeworkAttachment(
        @Header("x-access-token") token: String?,
        @Path("assignmentId") assignmentId: Int,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Only the token is sent.
     */
    @GET("tutors/dashboard")
    fun tutorDashboard(@Header("x-access-token") token: String?): Observable<TutorDashboardModel>

    /**
     * The profile data is in the body.
     */
    @POST("/v3/zoom/profile")
    fun updateZoomProfile(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * Only the token is sent.
     */
    @GET("conversationContacts")
    fun getConversationContacts(@Header("x-access-token") token: String?): Observable<ChatContactApiModel>

    /**
     * The folder id fills the path.
     */
    @PATCH("v2/videos/folders/{folderId}")
    fun updateVideoFolder(
        @Header("x-access-token") token: String?,
        @Path("folderId") folderId: Int,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The Call twin of postNotification.
     */
    @POST("v2/notifications")
    fun postNotificationCall(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Call<BaseResponseModel>

    /**
     * The reply is parsed into GetTutorResponse.
     */
    @GET("/v2/enquiries/sources")
    fun getEnquirySources(@Header("x-access-token") token: String?): Observable<GetTutorResponse>

    /**
     * The reply is parsed into FacultyAddedResponseModel.
     */
    @POST("v2/course/coowner/{courseId}")
    fun addCourseCoowner(
        @Header("x-access-token") authToken: String?,
        @Path("courseId") courseId: Int,
        @Body jsonObject: JsonObject?
    ): Observable<FacultyAddedResponseModel>

    /**
     * This is getConversationList with a search value added.
     */
    @GET("v2/chats/conversationList/get")
    fun searchConversationList(
        @Header("x-access-token") token: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String?,
        @Query("filterId") filterId: Int?,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<ConversationModelV2>

    /**
     * All query values are optional.
     */
    @GET("v2/batches/{batchCode}/students")
    @Headers("Content-Type: application/json")
    fun getBatchStudents(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Query("isActive") isActive: Int?,
        @Query("type") type: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?
    ): Observable<StudentListModel>

    /**
     * The graph-api reply is parsed into WebViewBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun graphQueryWebView(@Body graphQuery: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<WebViewBaseResponseModel>

    /**
     * The graph-api reply is parsed into DynamicScheduleCardResponseModel.
     */
    @POST("/cams/graph-api")
    fun graphQueryDynamicSchedule(@Body graphQuery: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<DynamicScheduleCardResponseModel>

    /**
     * The graph-api reply is parsed into FixedBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun graphQueryFixedCard(@Body graphQuery: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<FixedBaseResponseModel>

    /**
     * The reply is parsed into FeeRecordResponse.
     */
    @POST("/fees/record")
    fun createFeeRecord(
        @Header("x-access-token") token: String?,
        @Body body: JsonObject?,
        @Query("tutorId") tutorId: Int?
    ): Observable<FeeRecordResponse>

    /**
     * A POST that returns a listing.
     */
    @POST("v2/videos/folder/{parentFolderId}")
    fun getVideoFolderResources(
        @Header("x-access-token") token: String?,
        @Path("parentFolderId") parentFolderId: Int?,
        @Body body: JsonObject?
    ): Observable<FreeResourceV2ApiModel>

    /**
     * A PUT with no body, which goes out empty.
     */
    @PUT("v2/notifications")
    fun putNotifications(@Header("x-access-token") token: String?): Observable<BaseResponseModel>

    /**
     * The reply is raw JSON.
     */
    @GET("batches/{batchCode}/check")
    @Headers("Content-Type: application/json")
    fun checkBatch(@Header("x-access-token") token: String?, @Path("batchCode") batchCode: String?): Observable<JsonObject>

    /**
     * The reply is parsed into NewAddedTagModel.
     */
    @POST("v2/tags")
    fun addNewTag(@Header("x-access-token") authToken: String?, @Body map: JsonObject?): Observable<NewAddedTagModel>

    /**
     * The graph-api reply is parsed into CarouselCardNewResponse.
     */
    @POST("/cams/graph-api")
    fun graphQueryCarouselNew(@Body graphQuery: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<CarouselCardNewResponse>

    /**
     * Same request as updateEnquiry.
     */
    @PATCH("/enquiries/{enquiryId}")
    fun updateEnquiryStatus(
        @Header("x-access-token") token: String?,
        @Path("enquiryId") enquiryId: Int,
        @Body jsonObject: JsonObject?,
        @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * The attachments are in the body.
     */
    @POST("v2/attachments")
    fun addAttachments(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * limit and offset are always sent.
     */
    @GET("v3/student/homeworks/{batchId}")
    fun studentHomework(
        @Header("x-access-token") token: String?,
        @Path("batchId") batchId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String?,
        @Query("studentId") studentId: Int?,
        @Query("sortBy") sortBy: String?
    ): Observable<HomeworkListModel>

    /**
     * Only the token is sent.
     */
    @GET("v2/org/details")
    fun orgDetails(@Header("x-access-token") token: String?): Observable<OrgDetailsResponse>

    /**
     * sessionId is a non-null Int.
     */
    @GET("v2/live/student/existing/{sessionId}")
    fun getTrialClassDeeplink(@Header("x-access-token") token: String?, @Path("sessionId") sessionId: Int): Observable<TrialClassDeeplinkResponseModel>

    /**
     * A DELETE with no body; userIds is dropped when null.
     */
    @HTTP(method = "DELETE", path = "v2/users")
    fun removeUsers(@Header("x-access-token") authToken: String?, @Query("userIds") userIds: String?): Observable<BaseResponseModel>
}
