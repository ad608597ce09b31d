/*
 * Declares the stored-preference contract: mostly paired getters and setters for user,
 * organisation, course, playback, device and UI values, plus whole models such as org settings,
 * cards, poll results, help videos and UTM data. Many String setters accept null while the
 * matching getter returns a non-null String, so the implementation decides what a stored null
 * reads back as. clearAll and clearCache are the bulk resets. Everything else is written one value
 * at a time, though setUserDetails, setCredentials, setPlayerSize and saveUtm take several values
 * in one call.
 */
package app.prefs

import co.valmera.app.data.model.antmedia.StudentPollResultsModel
import co.valmera.app.data.model.dynamicStore.DynamicStoreTabsModel
import co.valmera.app.data.model.wellenia.cards.FetchCardsResponseModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.model.utm.UtmModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.utils.AppConstants

/**
 * None of the members has a default body, so every implementation supplies all of them, and adding
 * a member here breaks each implementing class until it does the same.
 */
interface UserPrefs {

    fun isDownloadEnabled(): Boolean

    fun getLoginAttempts(): Int

    fun isOfflineDownloadEnabled(): Boolean

    fun setSessionLength(length: Long)

    /**
     * Accepts null, yet getUserId returns a non-null String, so the implementation decides what a
     * stored null reads back as; the same split holds for setters such as setOrgId and
     * setAppToken.
     */
    fun setUserId(id: String?)

    fun getWatchPosition(): Int

    fun getUserId(): String

    fun isDataSaver(): Boolean

    fun getScrollIndex(): Int

    fun setLoginAttempts(attempts: Int)

    fun getOrgId(): String

    /**
     * Nullable and read-only through this interface, which declares no setOverviewState, so
     * callers must handle null.
     */
    fun getOverviewState(): GetOverviewModel.States?

    fun setWatchPosition(position: Int)

    fun getOrgName(): String

    fun setScrollIndex(index: Int)

    fun getNotificationCount(): Int

    fun getUserName(): String

    fun setOrgId(id: String?)

    fun getAppToken(): String

    fun getStudentName(): String

    fun setNotificationCount(count: Int)

    fun setOrgName(name: String?)

    fun setFeedCount(count: Int)

    fun getFeedCount(): Int

    fun setCardIndex(index: Int)

    fun getOrgDomain(): String

    fun getOrgTheme(): String

    fun getMediaUrl(): String

    fun setDownloadEnabled(enabled: Boolean)

    fun getCardIndex(): Int

    fun setLastLoginId(id: Long?)

    fun getDownloadLimit(): Int

    fun setDownloadLimit(limit: Int)

    fun getTotalCards(): Int

    fun getQueueLimit(): Int

    fun setUserName(name: String?)

    fun getFeedbackText(): String

    fun getMediaCode(): String

    fun getSessionStartIndex(): Int

    fun getLocale(): String

    fun setTotalCards(count: Int)

    fun getTimezone(): String

    fun getLanguageCode(): String

    fun setQueueLimit(limit: Int)

    /**
     * Kept apart from setAccessToken: getAppToken returns a non-null String while getAccessToken
     * returns String?, so the two tokens differ in how an absent value reaches callers.
     */
    fun setAppToken(token: String?)

    fun getRegionCode(): String

    fun getStreamUrl(): String

    fun setSessionStartIndex(index: Int)

    fun getFirebaseToken(): String

    fun setBufferSize(size: Int)

    fun setStudentName(name: String?)

    fun getBufferSize(): Int

    fun setOfflineDownload(enabled: Boolean)

    fun setOrgDomain(domain: String?)

    fun isNotificationsOn(): Boolean

    fun setAdWatchCount(count: Int)

    fun getPlaybackSpeed(): Float

    fun getAdWatchCount(): Int

    fun setOrgTheme(theme: String?)

    fun setScrollPosition(position: Int)

    fun setMediaUrl(url: String?)

    fun getScrollPosition(): Int

    fun setThrottleMs(ms: Int)

    fun setPriority(priority: Int)

    /**
     * Nullable set, and setSelectedTags also accepts null, so callers must handle both null and an
     * empty set.
     */
    fun getSelectedTags(): HashSet<String>?

    fun getEmail(): String

    /**
     * Non-null map, unlike getFeatureFlags, so callers read it without a null check, and no
     * entries shows up as an empty map.
     */
    fun getMessageMap(): Map<Long, String>

    fun getLastLoginId(): Long?

    fun getThrottleMs(): Int

    /**
     * Writes three values in one call, each non-null, while setEmail alone takes String?, so a
     * caller holding a nullable value must resolve it before calling.
     */
    fun setUserDetails(name: String, email: String, phone: String)

    fun getPhoneNumber(): String

    fun setVideoQuality(quality: Int)

    fun setTimeoutSeconds(seconds: Int)

    fun setDataSaver(enabled: Boolean)

    fun setOrgSettings(settings: OrgSettingsResponse?)

    fun getPriority(): Int

    fun setRetryDelay(delay: Int)

    fun getCountryCode(): String

    fun getSessionLength(): Long

    fun setNotificationsOn(enabled: Boolean)

    fun setMaxRetries(retries: Int)

    /**
     * Nullable, so an implementation need not supply a model when no results were
     * stored.
     */
    fun getPollResults(): StudentPollResultsModel?

    fun getVideoQuality(): Int

    fun getTimeoutSeconds(): Int

    fun getDisplayName(): String

    fun setSlideIndex(index: Int)

    fun setQueueIndex(index: Int)

    fun getCoursePrice(): String

    fun setTimeoutLimit(limit: Int)

    fun setFeedbackText(text: String?)

    fun setMediaCode(code: String?)

    /**
     * Computes a value from its argument instead of reading or writing one stored value; callers
     * pass the attempt number and get back an Int whose formula lives in the implementation.
     */
    fun computeBackoff(attempt: Int): Int

    fun getRetryDelay(): Int

    fun setSyncInterval(interval: Int)

    fun getMaxRetries(): Int

    fun getSlideIndex(): Int

    fun isDarkMode(): Boolean

    fun setRetryLimit(limit: Int)

    fun setLocale(locale: String?)

    fun setDarkMode(enabled: Boolean)

    fun isOfflineMode(): Boolean

    fun getCourseCurrency(): String

    fun setAudioMode(mode: Int)

    fun getCurrentCourse(): String

    fun getCourseSlug(): String

    fun setDisplayMode(mode: Int)

    /**
     * Stores a whole cards model; the parameter is nullable, so null can be written, and
     * getWelleNia returns the same type.
     */
    fun setWelleNia(cards: FetchCardsResponseModel?)

    fun getQueueIndex(): Int

    fun setTimezone(timezone: String?)

    fun setFrameRate(rate: Int)

    fun getCourseTitle(): String

    fun getTimezoneName(): String

    fun setBitrate(bitrate: Int)

    fun setLanguageCode(code: String?)

    fun getSessionExpiry(): Long

    fun setPlaybackSpeed(speed: Float)

    fun getOrgLogo(): String

    fun getStoreSlug(): String

    fun setOrientation(orientation: Int)

    fun getTimeoutLimit(): Int

    fun setSelectedTags( value : HashSet<String>?)

    fun getExpiryTime(): Long

    /**
     * Requires a non-null UtmModel and label, whereas saveUtm accepts null for both, so saveUtm
     * suits callers whose values may be absent.
     */
    fun saveUtmData(dataString: UtmModel, label: String)

    fun isPlaybackMuted(): Boolean

    fun getSyncInterval(): Int

    fun getRetryLimit(): Int

    fun getAudioMode(): Int

    fun setRegionCode(code: String?)

    fun setStreamUrl(url: String?)

    fun setNetworkType(type: Int)

    fun getInstituteName(): String

    fun getCurrencyCode(): String

    fun setFirebaseToken(token: String?)

    /**
     * Nullable, unlike setPhoneNumber and setCountryCode, which take non-null Strings, so null
     * handling differs between these neighbouring setters.
     */
    fun setEmail(email: String?)

    fun setPhoneNumber(phone: String)

    fun getPlanName(): String

    fun getDisplayMode(): Int

    fun getCurrencySymbol(): String

    fun isBackgroundPlay(): Boolean

    fun setCountryCode(code: String)

    fun setSessionExpiry(expiry: Long)

    /**
     * Takes width and height together, beside the separate setPlayerWidth and setPlayerHeight; no
     * getter in this interface returns the size, so these values are write-only here.
     */
    fun setPlayerSize(width: Int, height: Int)

    fun setUiMode(mode: Int)

    fun getUtmData(): UtmModel?

    fun setDisplayName(name: String?)

    fun setSampleRate(rate: Int)

    /**
     * Nullable map, and setFeatureFlags also takes null, so callers must handle both null and an
     * empty map.
     */
    fun getFeatureFlags(): Map<String, Boolean>?

    fun setOfflineMode(enabled: Boolean)

    fun setCoursePrice(price: String)

    fun getLastCourseId(): Long?

    fun getFrameRate(): Int

    fun getBitrate(): Int

    fun setCourseCurrency(currency: String)

    fun setCurrentCourse(course: String)

    fun getCountryName(): String

    fun setPlaybackMuted(muted: Boolean)

    fun getOrientation(): Int

    fun setBackgroundPlay(enabled: Boolean)

    fun setCourseSlug(slug: String?)

    fun setAutoPlay(enabled: Boolean)

    fun getRegion(): String

    fun setCourseTitle(title: String?)

    fun getNetworkType(): Int

    fun getUiMode(): Int

    fun isAutoPlay(): Boolean

    fun getSlug(): String

    fun setTimezoneName(name: String?)

    /**
     * Non-null String, unlike org setters such as setOrgName and setOrgDomain, which accept null.
     */
    fun setOrgLogo(logo: String)

    fun setStoreSlug(slug: String?)

    fun getAppBuild(): String

    fun isLowDataMode(): Boolean

    fun setInstituteName(name: String?)

    fun getCurrency(): String

    fun setAudioLevel(level: Int)

    fun setCurrencyCode(code: String?)

    fun setExpiryTime(time: Long)

    fun setLatencyMs(ms: Int)

    fun getSampleRate(): Int

    fun setMessageMap(map: Map<Long, String>)

    fun getAudioLevel(): Int

    fun setMaxBitrate(bitrate: Int)

    fun setLowDataMode(enabled: Boolean)

    fun getReferralCode(): String

    fun setSpeedTier(tier: Int)

    fun setPlanName(name: String?)

    fun setViewMode(mode: Int)

    fun getLatencyMs(): Int

    fun setSeekOffset(offset: Int)

    fun setCurrencySymbol(symbol: String)

    /**
     * Nullable, like getWelleNia, so no value is required before settings are ever
     * saved.
     */
    fun getOrgSettings(): OrgSettingsResponse?

    fun setLastCourseId(id: Long?)

    fun isDebugMode(): Boolean

    fun setBatchSize(size: Int)

    fun getAvatarUrl(): String

    fun setCredentials(username: String?, password: String?)

    fun setWatchTimeLimit(limit: Int)

    /**
     * Writes a Boolean under a caller-chosen key, and the signature allows a null key; the
     * interface has no getter that takes a key.
     */
    fun setFlag(key: String?, value: Boolean)

    fun getMaxBitrate(): Int

    fun getDeviceName(): String

    fun getSpeedTier(): Int

    fun setCountryName(name: String?)

    fun getViewMode(): Int

    fun setRegion(region: String?)

    fun setVolumeLevel(level: Int)

    fun setSlug(slug: String?)

    fun getSeekOffset(): Int

    fun getBatchSize(): Int

    fun setBrightness(brightness: Int)

    fun setAppBuild(build: String?)

    fun getWatchTimeLimit(): Int

    fun getWelleNia(): FetchCardsResponseModel?

    fun setCurrency(currency: String)

    fun setFeatureFlags(flags: Map<String, Boolean>?)

    fun setDownloadCount(count: Int)

    fun getVolumeLevel(): Int

    fun setReferralCode(code: String?)

    fun setFontSize(size: Int)

    fun setTabCount(count: Int)

    fun getBrightness(): Int

    fun setPageIndex(index: Int)

    fun getAppVersion(): String

    /**
     * Takes an AppConstants.LoggedInMode but getThemeMode returns Int, so the implementation maps
     * between the two, and callers compare the Int with what that mapping yields rather than with
     * the mode itself.
     */
    fun setThemeMode(mode: AppConstants.LoggedInMode)

    fun getDownloadCount(): Int

    fun getFontSize(): Int

    fun setAvatarUrl(url: String?)

    fun setDeviceName(name: String?)

    fun setSessionCount(count: Int)

    fun setDebugMode(enabled: Boolean)

    fun setAdsEnabled(enabled: Boolean)

    fun getDeviceId(): String

    fun getTabCount(): Int

    fun setAppVersion(version: String?)

    fun setTutorialSeen(seen: Boolean)

    fun setLoginCount(count: Int)

    fun setDeviceId(id: String?)

    fun setBatteryLevel(level: Int)

    fun isAdsEnabled(): Boolean

    fun getGuestName(): String

    fun isTutorialSeen(): Boolean

    fun setGuestName(name: String?)

    fun setGuestMode(enabled: Boolean)

    fun setCacheSize(size: Int)

    fun getPageIndex(): Int

    fun getOrgSlug(): String

    fun getDeviceToken(): String

    fun setHelpVideos(helpVideos: java.util.ArrayList<HelpVideoData>?)

    fun setStreakDays(days: Int)

    fun setOrgSlug(slug: String?)

    fun getHelpVideos(): java.util.ArrayList<HelpVideoData>?

    fun setPlayerWidth(width: Int)

    fun setFirstLaunch(value: Boolean)

    /**
     * The org description, tagline, website, email, phone and address setters all take non-null
     * Strings, and none has a getter in this interface.
     */
    fun setOrgDescription(description: String)

    fun setOrgTagline(tagline: String)

    fun getBatchName(): String

    fun setPollResults(results: StudentPollResultsModel?)

    fun getSessionCount(): Int

    fun isGuestMode(): Boolean

    fun setOrgWebsite(website: String)

    fun getLoginCount(): Int

    fun getBatteryLevel(): Int

    /**
     * One of two bulk resets, with clearCache; afterwards the non-null getters must still return
     * values, so callers get whatever empty values the implementation uses.
     */
    fun clearAll()

    fun getStreakDays(): Int

    fun getPlayerDelay(): Int

    /**
     * Read-only through this interface, with no setStoreTabs, and the result is nullable.
     */
    fun getStoreTabs(): ArrayList<DynamicStoreTabsModel>?

    fun setOrgEmail(email: String)

    fun setPlayerHeight(height: Int)

    fun isFirstLaunch(): Boolean

    fun setOrgPhone(phone: String)

    fun setOrgAddress(address: String)

    fun getOfflineAttempts(): Int

    fun setPlayerDelay(delay: Int)

    fun setDeviceToken(token: String)

    fun getSelectedTabPosition(): Int

    fun setPremium(enabled: Boolean)

    fun getThemeMode(): Int

    fun setBatchName(value : String)

    fun setOfflineAttempts(attempts: Int)

    /**
     * Both this and setSelectedTab write a tab index, while getSelectedTabPosition is the only tab
     * getter; whether the two setters share one stored value is up to the implementation.
     */
    fun setSelectedTabPosition(value : Int)

    /**
     * The one session token: DataManager's getAccessToken, getAuthToken and getToken all read it.
     */
    fun getAccessToken(): String?

    /**
     * Saves the model and its raw string in one edit; getUtmData reads the model back.
     */
    fun saveUtm(utm: UtmModel?, utmStr: String?)

    /**
     * The id stored by setLastLoginId, as the Int that callers compare with the current user id.
     */
    fun getLastUserId(): Int

    /**
     * Empties only the user file; see clearAll.
     */
    fun clearCache()

    fun setSelectedTab(value: Int)

    /**
     * Stores the session token that getAccessToken reads back.
     */
    fun setAccessToken(token: String?)

    fun getTutorId(): Int

    fun setTutorId(tutorId: Int)

    /**
     * Raw JSON string, so parsing and validation are left to the callers of getChildrenJson.
     */
    fun setChildrenJson(json: String?)

    /**
     * The parent's children as the JSON list saved at login, or null.
     */
    fun getChildrenJson(): String?

    fun getPremiumStatus(): Int

    fun getApkUrl(): String?

    /**
     * The analytics session token, kept apart from the access token.
     */
    fun getAnalyticsToken(): String?

    fun setAnalyticsToken(token: String?)

    /**
     * A third nullable token beside getAccessToken and getAnalyticsToken, with no setter in this
     * interface.
     */
    fun getLoginToken(): String?

    fun getInstituteId(): String?

    fun getBatchId(): Int

    fun getUserHash(): String?

    fun getAlternateContact(): String?

    fun isSpecialMode(): Boolean

    fun isAdminOnly(): Boolean

    /**
     * These four getters return Int rather than Boolean and have no setters here, so callers
     * compare the result against stored codes; getPremiumStatus is also Int, though setPremium
     * writes a Boolean.
     */
    fun getPaymentEnabled(): Int

    fun getStudyMaterialAccess(): Int

    fun getStudyMaterialPermission(): Int

    fun getCourseFeatureFlag(): Int

    /**
     * Kept in the file that clearCache leaves, so it can be reset when the account changes.
     */
    fun setCachedUserState(state: Int)

    fun getSettingsVersion(): Int

    fun isSettingsAvailable(): Boolean

    fun setTermsShown(shown: Boolean)

    fun getLastDailyCheckTime(): Long

    fun getHomeCardPosition(): Int

    fun getHomeworkCount(): Int

    /**
     * Nullable, like getSelectedFilter, so callers must handle null.
     */
    fun getAppliedFilter(): String?

    fun getSelectedFilter(): String?

    fun isApkDownloaded(): Boolean

    fun isLiveFeatureEnabled(): Boolean

    /**
     * This and the three setters after it write values that no getter in this interface reads
     * back.
     */
    fun setAudioPreference(enabled: Boolean)

    fun setSessionPreference(enabled: Boolean)

    fun setCreditsMessage(message: String?)

    fun setCreditsMessageTitle(title: String?)
}
