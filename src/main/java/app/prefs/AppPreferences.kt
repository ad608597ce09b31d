/*
 * Keeps app and user settings in two Android SharedPreferences files and offers typed get and set
 * methods over them, some through the UserPrefs interface and some only on this class. Plain
 * values go straight through getInt, getString, getLong, getFloat or getBoolean with a default
 * chosen per method. Model objects, tag sets, maps and lists are turned into JSON text with Gson
 * and parsed back on read. Several pairs of methods with unrelated names write and read the same
 * key, so a value set through one name shows up through the other. Nearly every write goes through
 * apply, which updates memory at once and writes the file later; setOrgSlug uses commit instead.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import app.ui.helpers.ErrorLogger
import utils.StringUtils
import co.valmera.app.data.model.antmedia.StudentPollResultsModel
import co.valmera.app.data.model.dynamicStore.DynamicStoreTabsModel
import co.valmera.app.data.model.wellenia.cards.FetchCardsResponseModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.model.utm.UtmModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.utils.AppConstants
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

/**
 * Single holder for two preference files. userPrefs is emptied by clearCache and commonPrefs is
 * not. Most members are one-line get/put pairs on the constants below; a getter reads the key that
 * the setter of the same name writes, so a key change must be checked against every member that
 * names that key.
 */
@Singleton
class AppPreferences @Inject constructor(
    context: Context,
    @Named(USER_PREFS_NAME) userPrefsName: String?,
    @Named(COMMON_PREFS_NAME) commonPrefsName: String?
) : UserPrefs {

    /**
     * Built on first use, and Kotlin's default synchronized lazy gives every caller the same
     * instance. Every JSON reader and writer below uses it except getStoreTabs, which builds its
     * own Gson.
     */
    private val gson: Gson by lazy { Gson() }

    /**
     * Holds the keys that clearCache wipes. Context.getSharedPreferences returns one shared
     * instance per file name within a process, so other code that opens the same name sees these
     * writes at once.
     */
    private val userPrefs: SharedPreferences =
        context.getSharedPreferences(userPrefsName, Context.MODE_PRIVATE)
    /**
     * Holds the keys that survive clearCache, such as language code, country code, org name and
     * the date and time format texts; only clearAll empties it. MODE_PRIVATE limits the file to
     * this app's own user id.
     */
    private val commonPrefs: SharedPreferences =
        context.getSharedPreferences(commonPrefsName, Context.MODE_PRIVATE)


    /**
     * Reads the key that setGuestMode writes. isGuestMode reads the same key with default false,
     * so on a fresh install isMicMuted returns true while isGuestMode returns false; after any
     * setGuestMode call both return the stored value.
     */
    fun isMicMuted(): Boolean=
        userPrefs.getBoolean(PREF_KEY_USER_SETTINGS_NOTIFICATIONS_SOUND, true)

    /**
     * Same commonPrefs key and default 0 as getLoginAttempts, so setLoginAttempts(3) makes both
     * return 3.
     */
    fun getAudioBitrate(): Int= commonPrefs.getInt(PREF_KEY_RESTRICT_SCREEN_CAST, 0)

    /**
     * Shares this key and its default false with isAutoPlay; setAutoPlay is the writer.
     */
    fun isVideoOn(): Boolean =
        userPrefs.getBoolean(PREF_KEY_HAND_RAISE, false)

    fun setLastSyncTime(value: Long) {
        // apply updates the in-memory map before it returns and writes the file in the background,
        // so an immediate getInstallTime already sees the new value. getInstallTime reads this
        // key.
        userPrefs.edit().putLong(PREF_KEY_OFFLINE_DELETION_DAYS, value).apply()
    }

    fun setAuthToken(value: String?) {
        // Same key as setAccessToken; getSessionToken and getAccessToken both read it. putString
        // with null removes the entry, after which both return null.
        userPrefs.edit().putString(PREF_KEY_ACCESS_TOKEN, value).apply()
    }

    /**
     * Returns -1 while the key is absent, which includes the time after clearCache.
     */
    fun getRetryCount(): Int =
        userPrefs.getInt(PREF_KEY_IS_DIY, -1)

    /**
     * Written by setUserName and setUserDetails. A missing key gives null from getString, which
     * becomes "" here, so callers never see null.
     */
    override fun getUserName(): String =
        userPrefs.getString(PREF_KEY_CURRENT_USER_NAME, null) ?: ""

    /**
     * Default true, so this reads as on until setNotificationsOn(false) is stored; clearCache
     * brings back true.
     */
    override fun isNotificationsOn(): Boolean =
        userPrefs.getBoolean(PREF_KEY_TO_SHOW_INFO_HINT, true)

    /**
     * setPageIndex writes this key; -1 until then.
     */
    override fun getPageIndex(): Int =
        userPrefs.getInt(PREF_KEY_PAGE_INDEX, -1)

    override fun setScrollPosition(value: Int) {
        // getScrollPosition reads this key with default CategorySelectionState.NO.value, not -1.
        userPrefs.edit().putInt(PREF_KEY_IS_SUB_ADMIN_SETTINGS_ENABLED, value).apply()
    }

    /**
     * The default "" already covers the absent case; the elvis only handles the nullable return
     * type of getString.
     */
    override fun getBatchName(): String =
        userPrefs.getString(PREF_KEY_BATCH_NAME, "") ?: ""

    /**
     * Builds a fresh States from the two keys that setCredentials writes. It returns a non-null
     * object in every case, with "" for any part not stored.
     */
    override fun getOverviewState(): GetOverviewModel.States? {

        val states = GetOverviewModel.States()

        // The !! does not fire for a missing key, because the default "" is returned then;
        // putString with null in setCredentials removes the key, so a null key also reads back
        // here as "".
        states.key = userPrefs.getString(PREF_KEY_STATE_KEY, "")!!
        states.name = userPrefs.getString(PREF_KEY_STATE_NAME, "")!!

        return states
    }

    fun setTabPosition(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_IS_ACTIVE_SUBSCRIBER, value).apply()
    }

    /**
     * Reads commonPrefs, so the value set by setCourseTitle outlives clearCache.
     */
    override fun getCourseTitle(): String =
        commonPrefs.getString(PREF_KEY_IMG_MARKETING, null) ?: ""

    override fun setSelectedTab(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_CURRENT_PARENT_VIEWING_STUDENT_ID, value).apply()
    }

    /**
     * Paired with setSessionCount; -1 means never set, or cleared by clearCache.
     */
    override fun getSessionCount(): Int =
        userPrefs.getInt(PREF_KEY_CARETAKER_CHAT_PERMISSION, -1)

    /**
     * Both the default and the elvis give "en". Because setLanguageCode(null) removes the key, it
     * resets this getter to "en". Stored in commonPrefs, so it survives clearCache.
     */
    override fun getLanguageCode(): String =
        commonPrefs.getString(PREF_KEY_DEFAULT_lANGUAGE, "en") ?: "en"

    override fun setLanguageCode(value: String?) {
        commonPrefs.edit().putString(PREF_KEY_DEFAULT_lANGUAGE, value).apply()
    }

    /**
     * setDeviceToken writes this key.
     */
    override fun getDeviceToken(): String =
        userPrefs.getString(PREF_KEY_CURRENT_TUTOR_PREMIUM_TYPE, "") ?: ""

    /**
     * Same commonPrefs key as getAnalyticsToken, written by setAnalyticsToken; returns null, not
     * "", when absent.
     */
    fun getProfileImage(): String? =
        commonPrefs.getString(PREF_KEY_SESSION_TOKEN, null)

    override fun setSessionCount(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_CARETAKER_CHAT_PERMISSION, value).apply()
    }

    fun setProfileImageUrl(value: String?) {
        // getCurrency reads this key and setCurrency writes it too, so whichever of
        // setProfileImageUrl and setCurrency ran last decides what getCurrency returns.
        userPrefs.edit().putString(PREF_KEY_REMOVED_GUEST_TOKEN, value).apply()
    }

    override fun setRetryLimit(value: Int) {
        // getRetryLimit reads this key back.
        userPrefs.edit().putInt(PREF_KEY_VIEW_TUTOR_ID, value).apply()
    }

    /**
     * Returns CategorySelectionState.YES until setDownloadCount writes this key.
     */
    override fun getDownloadCount(): Int {
        // getWatchTime reads the same key with the same default, so it returns the same number as
        // this getter in every case.
        return userPrefs.getInt(PREF_KEY_IS_BATCHES_ENABLED, AppConstants.CategorySelectionState.YES.value)
    }

    override fun setDownloadCount(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_IS_BATCHES_ENABLED, value).apply()
    }

    /**
     * Stored in commonPrefs, so it is kept through clearCache; setOrgName writes it.
     */
    override fun getOrgName(): String =
        commonPrefs.getString(PREF_KEY_ORG_NAME, "") ?: ""

    /**
     * setFlag with a non-empty key and setOrgLogo write this key, and setFlag with a null or empty
     * key removes it. The !! cannot fire for a missing key, because the default "" is returned
     * then.
     */
    override fun getOrgLogo(): String =
        userPrefs.getString(PREF_KEY_SUBSCRIBER_DATA, "")!!

    /**
     * Written by setOrgId; "" when absent.
     */
    override fun getOrgId(): String =
        userPrefs.getString(PREF_KEY_ORG_ID, null) ?: ""

    override fun setDarkMode(value: Boolean) {
        // isDarkMode reads this key. setFlag also writes and removes it, so a later setFlag call
        // replaces whatever this stored.
        userPrefs.edit().putBoolean(PREF_KEY_IS_SUBSCRIBER_DATA, value).apply()
    }

    /**
     * Paired with setFontSize; -1 when absent.
     */
    override fun getFontSize(): Int =
        userPrefs.getInt(PREF_KEY_GUEST_NOTIF_ENABLED, -1)

    /**
     * A null id is skipped, so the previous id stays; nothing here clears the id, only clearCache
     * or clearAll do.
     */
    override fun setLastLoginId(userId: Long?) {

        if (userId != null) {
            // Stored as a Long. getLastLoginId returns it whole, while getLastUserId narrows it
            // with toInt, so an id of 5000000000 reads back there as 705032704.
            userPrefs.edit().putLong(PREF_KEY_ORG_CREATED_DATE_V2, userId).apply()
        }

    }

    /**
     * getCardsCount reads the same key with the same NO default; setBatteryLevel writes it.
     */
    override fun getBatteryLevel(): Int =
        userPrefs.getInt(PREF_KEY_VOICE_NOTE_FLAG, AppConstants.CategorySelectionState.NO.value)

    override fun setBatteryLevel(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_VOICE_NOTE_FLAG, value).apply()
    }

    /**
     * Paired with setVolumeLevel; the default is CategorySelectionState.NO.value rather than -1.
     */
    override fun getVolumeLevel(): Int =
        userPrefs.getInt(PREF_KEY_IS_FREE_STUDY_MATERIAL_PERMISSION, AppConstants.CategorySelectionState.NO.value)

    /**
     * Paired with setBrightness; -1 when absent.
     */
    override fun getBrightness(): Int =
        userPrefs.getInt(ENQUIRY_CARETAKER_TUTOR_ID, -1)

    fun setThemeName(value: String?) {
        userPrefs.edit().putString(PREF_KEY_ORG_DRAWER_DATA_V2, value).apply()
    }

    /**
     * Paired with setReferralCode.
     */
    override fun getReferralCode(): String =
        userPrefs.getString(PREF_KEY_REFERRAL_CODE, "") ?: ""

    /**
     * Written by setPhoneNumber and setUserDetails.
     */
    override fun getPhoneNumber(): String =
        userPrefs.getString(PREF_KEY_CURRENT_USER_MOBILE, "") ?: ""

    /**
     * Default is CategorySelectionState.YES.value; setStreakDays writes this key.
     */
    override fun getStreakDays(): Int =
        userPrefs.getInt(PREF_KEY_IS_ENQUIRY_ENABLED, AppConstants.CategorySelectionState.YES.value)

    /**
     * Written by setEmail and setUserDetails.
     */
    override fun getEmail(): String =
        userPrefs.getString(PREF_KEY_CURRENT_USER_EMAIL, "") ?: ""

    override fun setStreakDays(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_IS_ENQUIRY_ENABLED, value).apply()
    }

    /**
     * Returns "IN" until setCountryCode runs. setCountryCode takes a non-null String, so it cannot
     * remove the key to bring the default back. Stored in commonPrefs, so clearCache keeps it.
     */
    override fun getCountryCode(): String =
        commonPrefs.getString(PREF_KEY_COUNTRY_CODE, "IN") ?: "IN"

    /**
     * Returns the default text "hh:mm aa" until setDisplayName stores another;
     * setDisplayName(null) removes the key and brings the default back.
     */
    override fun getDisplayName(): String =
        commonPrefs.getString(PREF_KEY_APP_TIME_FORMAT, "hh:mm aa") ?: "hh:mm aa"

    override fun setVolumeLevel(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_IS_FREE_STUDY_MATERIAL_PERMISSION, value).apply()
    }

    override fun setEmail(value: String?) {
        userPrefs.edit().putString(PREF_KEY_CURRENT_USER_EMAIL, value).apply()
    }

    /**
     * setSocialId writes this key; null when absent.
     */
    fun getSocialId(): String? =
        userPrefs.getString(PREF_KEY_GUEST_TOTAL_ORG_STUDENTS, null)

    /**
     * Same key and default as getAccessToken, so the two return the same value.
     */
    fun getSessionToken(): String? =
        userPrefs.getString(PREF_KEY_ACCESS_TOKEN, null)

    override fun setFontSize(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_GUEST_NOTIF_ENABLED, value).apply()
    }

    /**
     * Unlike getSessionToken, the default here is "", so an absent or removed token reads as an
     * empty string rather than null.
     */
    fun getRefreshToken(): String? =
        userPrefs.getString(PREF_KEY_REFRESH_TOKEN, "")

    override fun setBrightness(value: Int) {
        userPrefs.edit().putInt(ENQUIRY_CARETAKER_TUTOR_ID, value).apply()
    }

    fun setRefreshToken(value: String?) {
        // Passing null removes the entry, after which getRefreshToken returns "".
        userPrefs.edit().putString(PREF_KEY_REFRESH_TOKEN, value).apply()
    }

    /**
     * Returns -1 until setLoginCount writes this key.
     */
    override fun getLoginCount(): Int =
        userPrefs.getInt(
            PREF_KEY_USER_SETTINGS_SMS,
            -1
        )

    override fun setNotificationsOn(value: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_TO_SHOW_INFO_HINT, value).apply()
    }

    override fun setReferralCode(value: String?) {
        userPrefs.edit().putString(PREF_KEY_REFERRAL_CODE, value).apply()
    }

    /**
     * Returns true until written. setTutorialSeen writes this key.
     */
    override fun isTutorialSeen(): Boolean =
        userPrefs.getBoolean(PREF_KEY_USER_SETTINGS_NOTIFICATIONS_VIBRATE, true)

    override fun setLoginCount(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_USER_SETTINGS_SMS, value).apply()
    }

    /**
     * Default -1.0F marks an unset speed. setPlaybackSpeed writes this key with putFloat; getFloat
     * on a value stored with another type throws ClassCastException, so the writer and reader must
     * keep the Float type.
     */
    override fun getPlaybackSpeed(): Float =
        userPrefs.getFloat(PREF_KEY_TUTOR_TAX_AMOUNT, -1.0F)

    /**
     * Paired with setMaxRetries; -1 when absent.
     */
    override fun getMaxRetries(): Int =
        userPrefs.getInt(PREF_KEY_CURRENT_PARENT_ID, -1)

    override fun setDisplayName(value: String?) {
        // Stored in commonPrefs; getDisplayName reads it.
        commonPrefs.edit().putString(PREF_KEY_APP_TIME_FORMAT, value).apply()
    }

    fun setPlaybackQuality(value: Int) {
        // Lives in commonPrefs, so the value read by getPlaybackQuality is kept across clearCache.
        commonPrefs.edit().putInt(PREF_KEY_SEND_SMS_ENABLED_STATUS, value).apply()
    }

    fun setSocialId(value: String?) {
        userPrefs.edit().putString(PREF_KEY_GUEST_TOTAL_ORG_STUDENTS, value).apply()
    }

    /**
     * -1 when absent.
     */
    fun getPlaybackQuality(): Int =
        commonPrefs.getInt(PREF_KEY_SEND_SMS_ENABLED_STATUS, -1)

    override fun setMaxRetries(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_CURRENT_PARENT_ID, value).apply()
    }

    override fun setCacheSize(value: Int) {
        // commonPrefs key read by getCacheSize.
        commonPrefs.edit().putInt(PREF_KEY_IS_APP_REVIEWER, value).apply()
    }

    /**
     * Parses the JSON that setSelectedTags stores. Before the first store the default "" reaches
     * Gson, which returns null for empty input, so callers get null rather than an empty set.
     */
    override fun getSelectedTags(): HashSet<String>? {
        // The anonymous TypeToken subclass keeps the generic HashSet<String> type at runtime, so
        // Gson builds a HashSet of strings rather than a raw collection.
        val type = object : TypeToken<HashSet<String>>() {}.type
        val tagsString = userPrefs.getString(PREF_KEY_ALREADY_SHOWN_DIALOGS_LIST, "")
        // No try block surrounds this parse, so malformed JSON throws to the caller, unlike
        // getPollResults and getOrgSettings, which log and return null.
        return gson.fromJson(tagsString, type)
    }

    /**
     * Returns "" until setCurrentCourse writes this commonPrefs key.
     */
    override  fun getCurrentCourse(): String =
        commonPrefs.getString(PREF_KEY_CURRENT_COURSE, "") ?: ""

    /**
     * Never returns null: an absent or empty entry gives a new empty HashMap, and otherwise the
     * JSON written by setMessageMap is parsed.
     */
    override fun getMessageMap(): Map<Long, String> {
        // Gson writes Long map keys as JSON object names such as "42", and this type makes it turn
        // them back into Long, so a map {42="a"} round-trips with key 42L.
        val type = object : TypeToken<HashMap<Long, String>>() {}.type

        // The string is fetched twice, once for the emptiness test and once to parse; both reads
        // come from the in-memory map.
        return if (commonPrefs.getString(PREF_KEY_ROADBLOCK_DATA_MAP, "").isNullOrEmpty())
            HashMap()
        else
            gson.fromJson(commonPrefs.getString(PREF_KEY_ROADBLOCK_DATA_MAP, ""), type)
    }

    /**
     * Returns 0 when setLastLoginId never stored an id. The stored Long is read back as the Int that
     * callers compare with the current user id.
     */
    override fun getLastUserId(): Int =
        userPrefs.getLong(PREF_KEY_ORG_CREATED_DATE_V2, 0L).toInt()

    /**
     * Reads the commonPrefs key that setCacheSize writes; -1 until then.
     */
    fun getCacheSize(): Int =
        commonPrefs.getInt(PREF_KEY_IS_APP_REVIEWER, -1)

    /**
     * Three separate edits, each applied on its own, so another thread can see the name stored
     * before the email and number. getInstituteName and getPlanName read the first and third keys,
     * which setInstituteName and setPlanName also write.
     */
    fun saveCredentials(name: String?, email: String?, phoneNumber: String?) {
        userPrefs.edit().putString(PREF_KEY_BACKUP_CURRENT_USER_NAME, name).apply()
        // setSecret writes this same key.
        userPrefs.edit().putString(PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_EMAIL, email).apply()
        userPrefs.edit().putString(PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_NUMBER, phoneNumber)
            .apply()
    }

    /**
     * Same key as getChildrenJson, written by setChildrenJson and setMediaKey; null when absent.
     */
    fun getFcmToken(): String? =
        userPrefs.getString(PREF_KEY_CURRENT_PARENT_CHILDREN, null)

    override fun setNetworkType(value: Int) {
        // getNetworkType reads this key with default NO.
        userPrefs.edit().putInt(PREF_KEY_USER_SETTINGS_NOTIFICATIONS, value).apply()
    }

    override fun setOrientation(value: Int) {
        // commonPrefs key read by getOrientation.
        commonPrefs.edit().putInt(PREF_KEY_IS_NEW_STORE_UI, value).apply()
    }

    override fun setTutorialSeen(value: Boolean) {
        // isTutorialSeen reads this key.
        userPrefs.edit().putBoolean(PREF_KEY_USER_SETTINGS_NOTIFICATIONS_VIBRATE, value).apply()
    }

    override fun setOrgSettings(value: OrgSettingsResponse?) {
        // gson.toJson(null) produces the text "null", which getOrgSettings parses back to null, so
        // a null argument resets the cached settings without removing the key.
        userPrefs.edit().putString(CACHED_ORG_DETAILS, gson.toJson(value)).apply()
    }

    /**
     * -1 when absent.
     */
    override fun getOrientation(): Int =
        commonPrefs.getInt(PREF_KEY_IS_NEW_STORE_UI, -1)

    override fun setUiMode(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_CAN_ASSIGN_LIVE_CLASS, value).apply()
    }

    /**
     * Written by setDeviceId; "" when absent.
     */
    override fun getDeviceId(): String =
        userPrefs.getString(PREF_KEY_FCM_DEVICE_ID, null) ?: ""

    /**
     * The default 24 * 60 * 60 * 1000 is computed in Int as 86,400,000, which fits below
     * Int.MAX_VALUE and is widened to Long; it is returned until setLastSyncTime stores a value.
     */
    fun getInstallTime(): Long =
        userPrefs.getLong(PREF_KEY_OFFLINE_DELETION_DAYS, 24 * 60 * 60 * 1000)

    override fun setAutoPlay(value: Boolean) {
        // isVideoOn and isAutoPlay both read this key.
        userPrefs.edit().putBoolean(PREF_KEY_HAND_RAISE, value).apply()
    }

    override fun setTimeoutSeconds(value: Int) {
      // getTimeoutSeconds reads this back; -1 until set.
      userPrefs.edit().putInt(PREF_KEY_CURRENT_USER_RENEWAL_STATUS, value).apply()
    }


    /**
     * Returns the model that setPollResults stored, or null when nothing usable is stored.
     */
    override fun getPollResults(): StudentPollResultsModel? {
        // The default "" means a missing key reaches StringUtils.isValid as an empty string rather
        // than null.
        val json = userPrefs.getString(PREF_KEY_STUDENT_POLL_RESULTS, "")

        try {
            // Parsing only happens when StringUtils.isValid accepts the text; otherwise the method
            // falls through to null.
            if (StringUtils.isValid(json)) {
                return gson.fromJson(
                    json,
                    StudentPollResultsModel::class.java
                )
            }
        } catch (e: Exception) {
            // Any parse failure, such as malformed JSON or a type mismatch, is logged and turned
            // into a null return instead of reaching the caller.
            ErrorLogger.logException(e)
        }

        // Reached when the text is not accepted or parsing failed. The stored text is left in
        // place, so the same result repeats on each call until setPollResults overwrites it.
        return null
    }

    /**
     * Default NO; setNetworkType writes this key.
     */
    override fun getNetworkType(): Int =
        userPrefs.getInt(PREF_KEY_USER_SETTINGS_NOTIFICATIONS, AppConstants.CategorySelectionState.NO.value)


    /**
     * -1 until setUiMode runs.
     */
    override fun getUiMode(): Int =
       userPrefs.getInt(PREF_KEY_CAN_ASSIGN_LIVE_CLASS, -1)

    /**
     * Stored in commonPrefs, so kept across clearCache; setAppVersion writes it.
     */
    override fun getAppVersion(): String =
        commonPrefs.getString(PREF_KEY_APK_INSTALLED_APP_VERSION, "") ?: ""


    override fun setTimeoutLimit(value: Int) {
        // getTimeoutLimit reads this commonPrefs key.
        commonPrefs.edit().putInt(PREF_KEY_IS_WEB_STORE_ENABLED, value).apply()
    }

    override fun setVideoQuality(value: Int) {
       // getVideoQuality reads this with default YES.
       userPrefs.edit().putInt(PREF_KEY_WEB_SOCKET_ENABLE, value).apply()
    }

    /**
     * Shares its key with the name argument of saveCredentials and with setInstituteName, so
     * whichever ran last decides the result.
     */
    override fun getInstituteName(): String =
        userPrefs.getString(PREF_KEY_BACKUP_CURRENT_USER_NAME, null) ?: ""

    override fun setAudioMode(value: Int) {
       // getAudioMode reads this key with default NO.
       userPrefs.edit().putInt(PREF_KEY_IS_DIY_SUB_ADMIN, value).apply()
    }

    override fun setAppVersion(value: String?) {
        commonPrefs.edit().putString(PREF_KEY_APK_INSTALLED_APP_VERSION, value).apply()
    }

    override fun setInstituteName(value: String?) {
      userPrefs.edit().putString(PREF_KEY_BACKUP_CURRENT_USER_NAME, value).apply()

    }

    /**
     * Looks up an Int stored under the decimal text of value, the same key form that setPlayerSize
     * uses: after setPlayerSize(720, 1280), computeBackoff(720) returns 1280, and a number never
     * passed to setPlayerSize gives 0.
     */
    override fun computeBackoff(value: Int): Int {

        // These digit-only keys live in userPrefs, so clearCache drops them too; none of the named
        // constants is all digits, so they cannot clash with a named key.
        return userPrefs.getInt(value.toString(), 0)
    }

    override fun getAudioMode(): Int =
        userPrefs.getInt(PREF_KEY_IS_DIY_SUB_ADMIN, AppConstants.CategorySelectionState.NO.value)


    override fun setRetryDelay(value: Int) {
        // getRetryDelay reads this key.
        userPrefs.edit().putInt(PREF_KEY_IS_GROUP_STUDY_ENABLED, value).apply()
    }

    override fun getTimeoutSeconds(): Int =
        userPrefs.getInt(PREF_KEY_CURRENT_USER_RENEWAL_STATUS, -1)

    /**
     * Default YES, unlike most Int getters here, which default to -1 or NO.
     */
    override fun getVideoQuality(): Int =
        userPrefs.getInt(PREF_KEY_WEB_SOCKET_ENABLE,AppConstants.CategorySelectionState.YES.value)


    /**
     * setSubscribed writes this key; false until then and after clearCache.
     */
    fun isSubscribed(): Boolean {
        return userPrefs.getBoolean(PREF_KEY_USER_PERMISSION_ACCEPTED, false)
    }

    override fun setSlideIndex(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_SLIDE_INDEX, value).apply()
    }

    override fun setFirebaseToken(value: String?) {
        // getFirebaseToken reads this key.
        userPrefs.edit().putString(PREF_KEY_LAST_USED_EMAIL_ADDRESS, value).apply()
    }

    fun setSubscribed(value: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_USER_PERMISSION_ACCEPTED, value).apply()
    }



    /**
     * setOfflineMode writes this key.
     */
    override fun isOfflineMode(): Boolean =
        userPrefs.getBoolean(PREF_KEY_IS_USER_SIGNUP, false)

    /**
     * setSlug writes this key.
     */
    override fun getSlug(): String =
        userPrefs.getString(PREF_KEY_SLUG, null) ?: ""

    override fun setSyncInterval(value: Int) {
        // getSyncInterval reads this key with default NO.
        userPrefs.edit().putInt(PREF_KEY_IS_STORE_ENABLED, value).apply()
    }

    /**
     * Shares its key with the phoneNumber argument of saveCredentials and with setPlanName.
     */
    override fun getPlanName(): String =
        userPrefs.getString(PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_NUMBER, null) ?: ""


    /**
     * Returns "" until setRegion writes this key.
     */
    override fun getRegion(): String =
        userPrefs.getString(PREF_KEY_TOOLTIP_DATE, "") ?: ""

    override fun setViewMode(value: Int) {
        // commonPrefs key that getViewMode reads with default 0.
        commonPrefs.edit().putInt(PREF_KEY_INTERNATIONAL_FORMAT, value).apply()
    }


    /**
     * A null model is stored as the text "null", which getWelleNia parses back to null.
     */
    override fun setWelleNia(cardsModel: FetchCardsResponseModel?) {

   // Replaces the whole cached model in one write; getWelleNia reads PREF_CACHED_HOME_CARDS back.
   userPrefs.edit().putString(PREF_CACHED_HOME_CARDS, gson.toJson(cardsModel)).apply()

    }

    override fun getViewMode(): Int =
        commonPrefs.getInt(PREF_KEY_INTERNATIONAL_FORMAT, 0)


    override fun setRegion(value: String?) {
        // getRegion reads this key.
        userPrefs.edit().putString(PREF_KEY_TOOLTIP_DATE, value).apply()
    }

    override fun setPlayerHeight(value: Int) {
        // getPlayerHeight reads this with default NO.
        userPrefs.edit().putInt(PREF_KEY_IS_COURSE_FULL_PERMISSION,value).apply()
    }

    /**
     * Same result as getSessionToken; written by setAuthToken and setAccessToken.
     */
    override fun getAccessToken(): String? =
        userPrefs.getString(PREF_KEY_ACCESS_TOKEN, null)

    /**
     * commonPrefs key with default "", written by setRefreshSecret.
     */
    fun getRefreshSecret(): String? =
        commonPrefs.getString(PREF_KEY_APP_ICON, "")

    override fun setPlayerWidth(value: Int) {
        // getPlayerWidth and getPremiumStatus both read this key with default -1.
        userPrefs.edit().putInt(PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS,value).apply()
    }

    override fun setPlanName(value: String?) {
        userPrefs.edit().putString(PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_NUMBER,value).apply()
    }

    /**
     * -1 means setExpiryTime has not written this key.
     */
    override fun getExpiryTime(): Long =
        userPrefs.getLong(PREF_KEY_TOKEN_EXPIRY_TIME,-1L)

    override fun setPlaybackSpeed(value: Float) {
        userPrefs.edit().putFloat(PREF_KEY_TUTOR_TAX_AMOUNT,value).apply()
    }

    /**
     * Reads the commonPrefs key that both setStorageKey and setSecretToken write, so the last of
     * the two wins.
     */
    fun getStorageKey(): String? =
        commonPrefs.getString(PREF_KEY_WEB_STORE_URL, null)


    /**
     * setLocale writes this key.
     */
    override fun getLocale(): String =
        userPrefs.getString(PREF_KEY_CURRENT_USER_DOB, null) ?: ""

    override fun setDisplayMode(value: Int) {
       // getDisplayMode reads this back, -1 when absent.
       userPrefs.edit().putInt(PREF_KEY_GUEST_ID,value).apply()
    }

    override fun getDisplayMode(): Int =
      userPrefs.getInt(PREF_KEY_GUEST_ID,-1)

    override fun setSelectedTags(tags: HashSet<String>?) {
        // A null or empty set is skipped, so the previously stored set stays; passing an empty set
        // never clears it.
        if (tags.isNullOrEmpty().not()) {

            // Stored as a JSON array string that getSelectedTags parses back into a HashSet.
            userPrefs.edit().putString(PREF_KEY_ALREADY_SHOWN_DIALOGS_LIST, gson.toJson(tags))
                .apply()
        }

    }

    /**
     * Default 0; setSessionExpiry writes this key.
     */
    override fun getSessionExpiry(): Long =
        userPrefs.getLong(PREF_KEY_FLEXIBLE_UPDATE_DISMISS_LAST_TIMING, 0L)


    /**
     * Both keys go into one editor and one apply, so the two changes reach memory together. A null
     * utm becomes the text "null", and a null utmStr removes PREF_KEY_UTM_STR.
     */
    override fun saveUtm(utm: UtmModel?, utmStr: String?) {
        userPrefs.edit().putString(PREF_KEY_UTM_DATA, gson.toJson(utm))
            .putString(PREF_KEY_UTM_STR, utmStr).apply()
    }


    /**
     * isGuest reads the same key; setFirstLaunch writes it.
     */
    override fun isFirstLaunch(): Boolean {
        return userPrefs.getBoolean(PREF_KEY_UTM_DATA_SYNC, false)
    }

    /**
     * Same key and default as getPremiumStatus; setPlayerWidth writes it.
     */
    fun getPlayerWidth(): Int  = userPrefs.getInt(PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS,-1)


    /**
     * Paired with setPlayerHeight; default NO.
     */
    fun getPlayerHeight(): Int = userPrefs.getInt(PREF_KEY_IS_COURSE_FULL_PERMISSION,AppConstants.CategorySelectionState.NO.value)

    /**
     * commonPrefs key with default 0; setAdWatchCount writes it.
     */
    override fun getAdWatchCount(): Int=commonPrefs.getInt(PREF_KEY_IS_POSTFIX,0)

    override fun setAccessToken(value: String?) {
        // Same key as setAuthToken.
        userPrefs.edit().putString(PREF_KEY_ACCESS_TOKEN,value).apply()
    }

    fun setRefreshSecret(value: String?) {
        commonPrefs.edit().putString(PREF_KEY_APP_ICON,value).apply()
    }

    /**
     * The expression body returns the Unit of apply, which matches a Unit interface method.
     */
    override fun setAdWatchCount(value: Int) = commonPrefs.edit().putInt(PREF_KEY_IS_POSTFIX,value).apply()
    /**
     * Reads the key that setCurrency and setProfileImageUrl both write.
     */
    override fun getCurrency(): String  =userPrefs.getString(PREF_KEY_REMOVED_GUEST_TOKEN,null) ?: ""

    /**
     * commonPrefs key written by setCountryName.
     */
    override fun getCountryName(): String  =commonPrefs.getString(PREF_KEY_SCREEN_DENSITY,null) ?: ""

    override fun setLocale(value: String?) {
       userPrefs.edit().putString(PREF_KEY_CURRENT_USER_DOB,value).apply()
    }

    fun setStorageKey(value: String?) {
        // getStorageKey reads this; setSecretToken writes the same key.
        commonPrefs.edit().putString(PREF_KEY_WEB_STORE_URL,value).apply()
    }

    override fun setCountryName(value: String?) {
      commonPrefs.edit().putString(PREF_KEY_SCREEN_DENSITY,value).apply()
    }


    /**
     * Paired with setGuestName; "" when absent.
     */
    override fun getGuestName(): String =
        userPrefs.getString(PREF_KEY_GUEST_NAME, null) ?: ""


    /**
     * setTabCount writes this key.
     */
    override fun getTabCount(): Int =
        userPrefs.getInt(CARETAKER_TUTOR_ID,-1)

    /**
     * setAvatarUrl writes this key; "" when absent.
     */
    override fun getAvatarUrl(): String =
        userPrefs.getString(PREF_KEY_CURRENT_USER_IMG_URL,null) ?: ""

    /**
     * Returns the same value as isFirstLaunch, since both read this key with default false.
     */
    fun isGuest(): Boolean  =
        userPrefs.getBoolean(PREF_KEY_UTM_DATA_SYNC,false)

    override fun setGuestName(value: String?) {
      userPrefs.edit().putString(PREF_KEY_GUEST_NAME,value).apply()
    }

    override fun setExpiryTime(value: Long) {
        userPrefs.edit().putLong(PREF_KEY_TOKEN_EXPIRY_TIME,value).apply()
    }

    /**
     * Stores height under the decimal text of width, so each width keeps its own entry;
     * setPlayerSize(720, 1280) then setPlayerSize(720, 1600) leaves 1600 for computeBackoff(720).
     */
    override fun setPlayerSize(width: Int,height: Int) {
        userPrefs.edit().putInt(width.toString(),height).apply()
    }

    override fun setTabCount(value: Int) {
        userPrefs.edit().putInt(CARETAKER_TUTOR_ID,value).apply()
    }

    /**
     * Gson returns null for the empty default and for the stored text "null"; malformed text
     * throws to the caller, because no try block is used here.
     */
    override fun getUtmData(): UtmModel? =
        gson.fromJson(userPrefs.getString(PREF_KEY_UTM_DATA, ""), UtmModel::class.java)

    override fun setAvatarUrl(value: String?) {
        // TextUtils.isEmpty is true for null and for a zero-length string, so either leaves the
        // stored URL as it was; only a non-empty value replaces it.
        if (!TextUtils.isEmpty(value)) {
            userPrefs.edit().putString(PREF_KEY_CURRENT_USER_IMG_URL, value).apply()
        }
    }

    override fun setPlayerDelay(value: Int) {
        // getPlayerDelay reads this key.
        userPrefs.edit().putInt(PREF_KEY_CURRENT_USER_WATERMARK_ACTIVE, value).apply()
    }

    /**
     * Returns null until setFeatureFlags stores a map, because Gson yields null for the empty
     * default.
     */
    override fun getFeatureFlags(): Map<String, Boolean>? {
        // Declared with the Map interface, so Gson chooses its own Map implementation when
        // parsing.
        val type = object : TypeToken<Map<String, Boolean>>() {}.type
        val stringData: String? = commonPrefs.getString(PREF_KEY_APP_PERMISSIONS_STATUS, "")
        return gson.fromJson(stringData, type)
    }


    override fun setFirstLaunch(value: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_UTM_DATA_SYNC, value).apply()
    }

    override fun setDeviceId(value: String?) {
      userPrefs.edit().putString(PREF_KEY_FCM_DEVICE_ID,value).apply()
    }

    /**
     * Never returns null in this body: a leftover String value gives 0 and is removed, otherwise
     * the stored Long or 0 is returned.
     */
    override fun getLastCourseId(): Long? {
        // An older app version stored this value as a String; drop it so it can be read as a Long
        return if (userPrefs.all[PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY] is String) {
            // apply removes the entry from memory at once, so the next call skips this branch and
            // reads 0 through getLong.
            userPrefs.edit().remove(PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY).apply()
            // The literal 0 becomes 0L because the expression has type Long?.
            0
        } else
            userPrefs.getLong(PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY, 0)
    }

    /**
     * Same key and default as getTutorId; setTutorId writes it.
     */
    fun getCardCount(): Int=
        userPrefs.getInt(PREF_KEY_CURRENT_TUTOR_ID,-1)

    /**
     * commonPrefs key written by setFeedCount.
     */
    override fun getFeedCount(): Int =commonPrefs.getInt(PREF_KEY_PURCHASE_CANCELED_COURSE_ID,-1)

    override fun setSlug(value: String?) {
        userPrefs.edit().putString(PREF_KEY_SLUG,value).apply()
    }

    override fun setTimezone(value: String?) {
        commonPrefs.edit().putString(PREF_KEY_YOUR_SCHEDULE_DOT_HASH_MAP,value).apply()
    }

    /**
     * Returns "" until setTimezone writes this commonPrefs key.
     */
    override fun getTimezone(): String =
        commonPrefs.getString(PREF_KEY_YOUR_SCHEDULE_DOT_HASH_MAP,"") ?: ""

    override fun setOfflineMode(value: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_IS_USER_SIGNUP, value).apply()
    }

    /**
     * Same key and default as getDownloadCount, so setDownloadCount changes this result too.
     */
    fun getWatchTime(): Int  =
        userPrefs.getInt(PREF_KEY_IS_BATCHES_ENABLED, AppConstants.CategorySelectionState.YES.value)

    override fun setPlaybackMuted(value: Boolean){
        // isPlaybackMuted reads this key.
        userPrefs.edit().putBoolean(PREF_KEY_IS_UPDATE_SUBSCRIBER_LOADING, value).apply()
    }
    override fun setCurrencyCode(value: String?) {
        // getCurrencyCode reads this key.
        userPrefs.edit().putString(PREF_KEY_USER_CREATED_DATE,value).apply()
    }

    override fun setAdsEnabled(value: Boolean) {
        // isAdsEnabled reads this key.
        userPrefs.edit().putBoolean(PREF_KEY_IS_FLEXIBLE_UPDATE_POPUP_ENABLED,value).apply()
    }

    override fun getCurrencyCode(): String = userPrefs.getString(PREF_KEY_USER_CREATED_DATE,null) ?: ""

    override fun setDeviceName(value: String?) {
        // getDeviceName reads this key.
        userPrefs.edit().putString(PREF_KEY_SHOULD_SHOW_UPDATE_UI_HOME,value).apply()
    }

    /**
     * setSessionStartIndex writes this key.
     */
    override fun getSessionStartIndex(): Int =
        userPrefs.getInt(PREF_KEY_IS_CARETAKER,  -1)

    /**
     * getSeekCount reads the same key with default 0; setScrollIndex writes it.
     */
    override fun getScrollIndex(): Int =
        userPrefs.getInt(PREF_KEY_TOOLTIP_COUNT,0)

    /**
     * Returns true until written. setFlag and setDarkMode both write this key, and setFlag also
     * removes it.
     */
    override fun isDarkMode(): Boolean =
        userPrefs.getBoolean(PREF_KEY_IS_SUBSCRIBER_DATA,true)

    /**
     * commonPrefs key written by setStreamUrl.
     */
    override fun getStreamUrl(): String=   commonPrefs.getString(PREF_KEY_ORG_COLOR, "") ?: ""

    override fun setStreamUrl(value: String?) {
      commonPrefs.edit().putString(PREF_KEY_ORG_COLOR, value).apply()
    }

    override fun setCourseTitle(value: String?) {
       // getCourseTitle reads this commonPrefs key.
       commonPrefs.edit().putString(PREF_KEY_IMG_MARKETING,value).apply()
    }

    override fun setFeedbackText(value: String?) {
        // Stored in commonPrefs and read by getFeedbackText, so it survives clearCache.
        commonPrefs.edit().putString(PREF_KEY_FEEDBACK_TEXT,value).apply()
    }

    override fun getFeedbackText(): String =
        commonPrefs.getString(PREF_KEY_FEEDBACK_TEXT,null) ?: ""

    /**
     * Returns true until setPremium stores false; clearCache brings back true.
     */
    fun isPremium(): Boolean =
        userPrefs.getBoolean(PREF_KEY_IS_APK_AUTO_UPDATE_ENABLED, true)


    override fun setCourseSlug(value: String?) {
        // getCourseSlug reads this key.
        userPrefs.edit().putString(PREF_KEY_YOUTUBE_HTML_SCRIPT,value).apply()
    }

    override fun getCourseSlug(): String =
        userPrefs.getString(PREF_KEY_YOUTUBE_HTML_SCRIPT, null) ?: ""

    override fun setTotalCards(value: Int) {
      // getTotalCards reads this commonPrefs key.
      commonPrefs.edit().putInt(PREF_KEY_NEW_LIVE_SERVICE_ENABLED,value).apply()
    }

    override fun setOrgSlug(slug: String?) {
        // commit writes to disk on the calling thread and returns a Boolean, which is dropped
        // here; every other setter in this class uses apply, which returns at once.
        commonPrefs.edit().putString(PREF_KEY_CONTACT_US_DEEPLINK, slug).commit()
    }

    /**
     * getSessionLength reads this key with default -1.
     */
    override fun setSessionLength(value: Long)  = userPrefs.edit().putLong(PREF_KEY_OFFLINE_DELETION_START_TIME,value).apply()

    override fun setFeedCount(value: Int) {
        commonPrefs.edit().putInt(PREF_KEY_PURCHASE_CANCELED_COURSE_ID,value).apply()
    }


    /**
     * Same key and default as getBatteryLevel.
     */
    fun getCardsCount(): Int {
       return userPrefs.getInt(PREF_KEY_VOICE_NOTE_FLAG, AppConstants.CategorySelectionState.NO.value)
    }

    override fun setMessageMap(data: Map<Long, String>) {
      // An empty map is stored as "{}", which getMessageMap parses into an empty map; commonPrefs
      // keeps it across clearCache.
      commonPrefs.edit().putString(PREF_KEY_ROADBLOCK_DATA_MAP,gson.toJson(data)).apply()
    }


    /**
     * setNotificationCount writes this key; 0 when absent.
     */
    override fun getNotificationCount(): Int =
        userPrefs.getInt(PREF_KEY_NEW_NOTI_COUNT,0)

    override fun setNotificationCount(count: Int) {
        userPrefs.edit().putInt(PREF_KEY_NEW_NOTI_COUNT, count).apply()
    }



    override fun setDownloadEnabled(value: Boolean) {
        // isDownloadEnabled reads this key.
        userPrefs.edit().putBoolean(PREF_KEY_IS_DIY_ORG, value).apply()
    }

    /**
     * setUserId writes this key.
     */
    override fun getUserId(): String =
        userPrefs.getString(PREF_KEY_CURRENT_USER_ID,"") ?: ""

    override fun setScrollIndex(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_TOOLTIP_COUNT,value).apply()
    }


    override fun setOrgId(orgId: String?) {
        userPrefs.edit().putString(PREF_KEY_ORG_ID, orgId).apply()
    }

    override fun setWatchPosition(value: Int) {
      // getWatchPosition reads this key with default NO.
      userPrefs.edit().putInt(PREF_KEY_IS_FORCE_UPDATE_APK_ENABLED,value).apply()
    }


    /**
     * -1 when absent.
     */
    override fun getTotalCards(): Int  =commonPrefs.getInt(PREF_KEY_NEW_LIVE_SERVICE_ENABLED,-1)

    override fun setLoginAttempts(value: Int) {
        // getLoginAttempts and getAudioBitrate read this commonPrefs key.
        commonPrefs.edit().putInt(PREF_KEY_RESTRICT_SCREEN_CAST,value).apply()
    }

    override fun setOrgName(value: String?) {
       commonPrefs.edit().putString(PREF_KEY_ORG_NAME,value).apply()
    }

    /**
     * Same pattern as getPollResults: parses the JSON stored by setOrgSettings and returns null
     * when the text is not accepted or fails to parse.
     */
    override fun getOrgSettings(): OrgSettingsResponse? {
        val json = userPrefs.getString(CACHED_ORG_DETAILS, "")
        val orgSettingsResponse: OrgSettingsResponse?

        try {
            if (StringUtils.isValid(json)) {
                orgSettingsResponse = gson.fromJson(
                    json,
                    OrgSettingsResponse::class.java
                )
                return orgSettingsResponse
            }
        } catch (e: Exception) {
            // A failed parse is logged and leaves the stored text untouched.
            ErrorLogger.logException(e)
        }

        return null
    }


    /**
     * Removes the key, then writes it in a second edit. A null value stops after the removal,
     * which leaves the key
     * absent.
     */
    override fun setLastCourseId(value: Long?) {
        // apply updates memory at once, so the removal is already visible when the second editor
        // is created.
        userPrefs.edit().remove(PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY).apply()
        val editor = userPrefs.edit()
        // This editor is only applied when value is non-null; an editor that is never applied has
        // no effect.
        if (value != null) editor.putLong(PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY, value).apply()
    }

    /**
     * Same key as isLowDataMode; setLowDataMode writes it.
     */
    fun isLoggedIn(): Boolean  = userPrefs.getBoolean(PREF_KEY_HAND_RAISE_NOTIFICATION,false)

    override fun setSessionStartIndex(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_IS_CARETAKER,value).apply()
    }

    /**
     * Returns "" until setOrgDomain writes this commonPrefs key.
     */
    override fun getOrgDomain(): String =
        commonPrefs.getString(PREF_KEY_AMS_SESSION_ID, "") ?: ""


    override fun setCredentials(key: String?, name: String?) {
        // Two separate edits feed getOverviewState, so a reader on another thread can briefly see
        // the new key with the old name.
        userPrefs.edit().putString(PREF_KEY_STATE_KEY,key).apply()
        userPrefs.edit().putString(PREF_KEY_STATE_NAME,name).apply()
    }

    override fun setBufferSize(value: Int) {
        // getBufferSize reads this key.
        userPrefs.edit().putInt(PREF_KEY_OFFLINE_DELETION_ON_LOGOUT,value).apply()
    }

    /**
     * A non-empty key stores both entries. A null or empty
     * key removes both, after which getOrgLogo returns "" and isDarkMode returns its default of
     * true.
     */
    override fun setFlag(key: String?, name: Boolean) {
        if (!key.isNullOrEmpty()) {
            // Each put is its own edit, so the two keys are updated one after the other rather
            // than together.
            userPrefs.edit().putString(PREF_KEY_SUBSCRIBER_DATA, key).apply()
            userPrefs.edit().putBoolean(PREF_KEY_IS_SUBSCRIBER_DATA, name).apply()
        } else {
            userPrefs.edit().remove(PREF_KEY_SUBSCRIBER_DATA).apply()
            userPrefs.edit().remove(PREF_KEY_IS_SUBSCRIBER_DATA).apply()
        }
    }

    override fun getBufferSize() : Int= userPrefs.getInt(PREF_KEY_OFFLINE_DELETION_ON_LOGOUT,-1)

    /**
     * setStudentName writes this key.
     */
    override  fun getStudentName(): String = userPrefs.getString(PREF_KEY_CURRENT_USER_BIO,null) ?: ""

    override fun getLoginAttempts(): Int  =commonPrefs.getInt(PREF_KEY_RESTRICT_SCREEN_CAST,0)

    override fun setStudentName(studentName: String?) {
        userPrefs.edit().putString(PREF_KEY_CURRENT_USER_BIO,studentName).apply()
    }

    /**
     * Default NO; setWatchPosition writes it.
     */
    override fun getWatchPosition(): Int =
        userPrefs.getInt(PREF_KEY_IS_FORCE_UPDATE_APK_ENABLED,AppConstants.CategorySelectionState.NO.value)

    override fun setOrgDomain(domain: String?) {
         // getOrgDomain reads this commonPrefs key.
         commonPrefs.edit().putString(PREF_KEY_AMS_SESSION_ID, domain).apply()
    }

    override fun setWatchTimeLimit(value: Int) {
         // getWatchTimeLimit reads this key.
         userPrefs.edit().putInt(PREF_KEY_CURRENT_USER_TYPE, value).apply()
    }

    override fun setUserName(value: String?) {
    userPrefs.edit().putString(PREF_KEY_CURRENT_USER_NAME, value).apply()
    }

    /**
     * The return type is inferred as Int from getInt; -1 until setDownloadLimit runs.
     */
    override fun getDownloadLimit() = userPrefs.getInt(PREF_KEY_FREE_STUDY_MATERIAL_COUNT, -1)

    /**
     * setCardIndex writes this key.
     */
    override fun getCardIndex(): Int   =
        userPrefs.getInt(PREF_KEY_SIGNED_UP_COUNT, -1)

    override fun setCardIndex(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_SIGNED_UP_COUNT, value).apply()
    }

    override fun setUserId(value: String?) {
        userPrefs.edit().putString(PREF_KEY_CURRENT_USER_ID, value).apply()
    }

    /**
     * Same key and default as getAudioLevel; setAudioLevel writes it.
     */
    fun getSessionIndex(): Int =
        userPrefs.getInt(PREF_KEY_USER_SETTINGS_EMAIL, -1)


    /**
     * Reads back what setWelleNia stored; a stored "null" parses to null, and a parse failure is
     * logged and also gives null.
     */
    override fun getWelleNia(): FetchCardsResponseModel? {

        val json = userPrefs.getString(PREF_CACHED_HOME_CARDS, "")

        try {
            if (StringUtils.isValid(json)) {
                return gson.fromJson(
                    json,
                    FetchCardsResponseModel::class.java
                )
            }
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
        return null
    }

    override fun setAppToken(value: String?) {
        // getAppToken reads this commonPrefs key.
        commonPrefs.edit().putString(PREF_KEY_APP_DATE_FORMAT,value).apply()
    }

    override fun setFeatureFlags(flags: Map<String, Boolean>?) {
        // A null map is ignored, so the last stored flags stay; an empty map is stored as "{}".
        if (flags != null)
            commonPrefs.edit().putString(PREF_KEY_APP_PERMISSIONS_STATUS, gson.toJson(flags)).apply()
    }

    override fun setDownloadLimit(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_FREE_STUDY_MATERIAL_COUNT, value).apply()
    }

    override fun getPriority(): Int {
         // setPriority writes this commonPrefs key.
         return commonPrefs.getInt(PREF_KEY_IS_NEW_LOADER, -1)
    }

    fun setSecret(secret: String?) {
        // Same key as the email argument of saveCredentials.
        userPrefs.edit().putString(PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_EMAIL,secret).apply()
    }

    override fun setQueueIndex(value: Int) {
        // getQueueIndex reads this with default 0.
        commonPrefs.edit().putInt(PREF_KEY_IS_GENERIC_SHARE, value).apply()
    }

    override fun setQueueLimit(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_IS_COURSE_MULTIPLE_VALIDITY_ENABLED, value).apply()
    }

    override fun getQueueLimit(): Int =
        userPrefs.getInt(PREF_KEY_IS_COURSE_MULTIPLE_VALIDITY_ENABLED, -1)

    override fun setPriority(value: Int) {
        commonPrefs.edit().putInt(PREF_KEY_IS_NEW_LOADER, value).apply()
    }

    override fun getAppToken(): String {
        // Returns the default text "dd MMM yyyy" until setAppToken stores one; setAppToken(null)
        // removes the key and brings the default back.
        return commonPrefs.getString(PREF_KEY_APP_DATE_FORMAT, "dd MMM yyyy") ?: "dd MMM yyyy"
    }

    /**
     * Stores mode.type, the Int that getThemeMode reads back.
     */
    override fun setThemeMode(mode: AppConstants.LoggedInMode) {
        userPrefs.edit().putInt(PREF_KEY_USER_LOGGED_IN_MODE, mode.type).apply()
    }


    /**
     * Falls back to MODE_LOGGED_OUT.type when absent, so after clearCache this reads as the
     * logged-out mode.
     */
    override fun getThemeMode(): Int =
        userPrefs.getInt(
            PREF_KEY_USER_LOGGED_IN_MODE,
            AppConstants.LoggedInMode.MODE_LOGGED_OUT.type
        )

    override fun getQueueIndex() = commonPrefs.getInt(PREF_KEY_IS_GENERIC_SHARE, 0)


    fun setSecretKey(value: String?) {
        // getSecretKey reads this key.
        userPrefs.edit().putString(PREF_KEY_SECRET_KEY,value).apply()
    }

    fun setMediaToken(value: String?) {
        // getMediaToken reads this key.
        userPrefs.edit().putString(PREF_KEY_MEDIA_TOKEN,value).apply()
    }

    override fun setBatchSize(value: Int) {
        // getBatchSize reads this key with default NO.
        userPrefs.edit().putInt(PREF_KEY_IS_DIY_SUB_ADMIN_PREMIUM_STATUS,value).apply()
    }

    override fun setBackgroundPlay(value: Boolean) {
        // isBackgroundPlay reads this key.
        userPrefs.edit().putBoolean(PREF_KEY_UTM_PARAMS_SENT_ON_SIGNUP, value).apply()
    }

    override fun setLowDataMode(value: Boolean) {
        // isLoggedIn and isLowDataMode both read this key.
        userPrefs.edit().putBoolean(PREF_KEY_HAND_RAISE_NOTIFICATION,value).apply()
    }

    /**
     * commonPrefs key written by setAppBuild.
     */
    override fun getAppBuild(): String =
        commonPrefs.getString(PREF_KEY_COURSE_MAX_COUPON, null) ?: ""


    override fun getBatchSize(): Int =
        userPrefs.getInt(PREF_KEY_IS_DIY_SUB_ADMIN_PREMIUM_STATUS,AppConstants.CategorySelectionState.NO.value)

    override fun setAppBuild(value: String?) {
        commonPrefs.edit().putString(PREF_KEY_COURSE_MAX_COUPON,value).apply()
    }

    override fun setOfflineDownload(value: Boolean) {
        // isOfflineDownloadEnabled reads this key.
        userPrefs.edit().putBoolean(PREF_KEY_IS_OFFLINE_DOWNLOAD_ENABLED, value).apply()
    }

    override fun setSpeedTier(value: Int) {
        // getSpeedTier reads this commonPrefs key.
        commonPrefs.edit().putInt(PREF_KEY_IS_ALLOW_EXCEEDING_CAPABILITIES_EXO,value).apply()
    }

    override fun setOrgTheme(value: String?) {
       // getOrgTheme reads this key.
       userPrefs.edit().putString(PREF_KEY_LAST_USED_MOBILE_NUMBER,value).apply()
    }

    override fun setSampleRate(value: Int) {
         // getSampleRate reads this key with default NO.
         userPrefs.edit().putInt(PREF_KEY_IS_BATCH_FULL_PERMISSION,value).apply()
    }

    override fun isBackgroundPlay(): Boolean  =
        userPrefs.getBoolean(PREF_KEY_UTM_PARAMS_SENT_ON_SIGNUP, false)

    override fun getOrgTheme(): String =
        userPrefs.getString(PREF_KEY_LAST_USED_MOBILE_NUMBER, null) ?: ""

    override fun isLowDataMode() : Boolean=
        userPrefs.getBoolean(PREF_KEY_HAND_RAISE_NOTIFICATION, false)

    fun setNickname(value: String?) {
        // getNickname and getApkUrl both read this key.
        userPrefs.edit().putString(PREF_KEY_APK_URL,value).apply()
    }

    override fun setDataSaver(value: Boolean) {
        // isDataSaver reads this key with default true.
        userPrefs.edit().putBoolean(PREF_KEY_PIP,value).apply()
    }

    override fun setThrottleMs(value: Int) {
        // getThrottleMs reads this commonPrefs key.
        commonPrefs.edit().putInt(PREF_KEY_OFFLINE_DOWNLOAD_PREV_USER_ID,value).apply()
    }

    override fun getThrottleMs(): Int  =commonPrefs.getInt(PREF_KEY_OFFLINE_DOWNLOAD_PREV_USER_ID,-1)

    fun getNickname(): String?  =userPrefs.getString(PREF_KEY_APK_URL,null)

    fun getMediaToken(): String? =userPrefs.getString(PREF_KEY_MEDIA_TOKEN,null)

    override fun setHelpVideos(videos: ArrayList<HelpVideoData>?) {
        // A null or empty list is skipped, so the last stored list stays.
        if (videos.isNullOrEmpty().not()) {
            userPrefs.edit().putString(PREF_KEY_HELP_VIDEOS, gson.toJson(videos)).apply()
        }
    }

    override fun setMaxBitrate(value: Int) {
        // getMaxBitrate reads this key with default NO.
        userPrefs.edit().putInt(PREF_KEY_NOTIFICATION_FLAG,value).apply()
    }

    fun setMediaKey(value: String?) {
       // Same key as setChildrenJson; getFcmToken and getChildrenJson read it.
       userPrefs.edit().putString(PREF_KEY_CURRENT_PARENT_CHILDREN,value).apply()
    }

    /**
     * Returns null before any setHelpVideos call, because Gson returns null for the empty default;
     * malformed text throws to the caller.
     */
    override fun getHelpVideos(): ArrayList<HelpVideoData>? {
        val type = object : TypeToken<ArrayList<HelpVideoData>>() {}.type
        val videosString = userPrefs.getString(PREF_KEY_HELP_VIDEOS, "")
        return gson.fromJson(videosString, type)
    }

    override fun setLatencyMs(value: Int) {
       // getLatencyMs reads this key.
       userPrefs.edit().putInt(PREF_KEY_VIEW_USER_ID,value).apply()
    }

    override fun setDebugMode(value: Boolean) {
        // isDebugMode reads this key.
        userPrefs.edit().putBoolean(PREF_VISITED_LIVE_CLASS_CHATS,value).apply()
    }

    fun setMediaSecret(value: String?) {
        userPrefs.edit().putString(PREF_LAST_SELECTED_QUALITY,value).apply()
    }

    fun setSecretToken(value: String?) {
       // Same commonPrefs key as setStorageKey, read by getStorageKey.
       commonPrefs.edit().putString(PREF_KEY_WEB_STORE_URL,value).apply()
    }

    fun getSecretKey(): String?  = userPrefs.getString(PREF_KEY_SECRET_KEY,null)

    override fun setPollResults(results: StudentPollResultsModel?) {
        // gson.toJson(null) stores the text "null", which getPollResults parses back to null.
        userPrefs.edit().putString(PREF_KEY_STUDENT_POLL_RESULTS, gson.toJson(results)).apply()
    }

    override fun getMaxBitrate(): Int =
        userPrefs.getInt(PREF_KEY_NOTIFICATION_FLAG, AppConstants.CategorySelectionState.NO.value)

    override fun isDebugMode(): Boolean =
        userPrefs.getBoolean(PREF_VISITED_LIVE_CLASS_CHATS, false)

    override fun setTimezoneName(value: String?) {
     // getTimezoneName reads this key.
     userPrefs.edit().putString(PREF_KEY_LATEST_APK_VERSION,value).apply()
    }

    override fun getLatencyMs(): Int =userPrefs.getInt(PREF_KEY_VIEW_USER_ID,-1)

    override fun getSampleRate(): Int   =userPrefs.getInt(PREF_KEY_IS_BATCH_FULL_PERMISSION,AppConstants.CategorySelectionState.NO.value)

    /**
     * Clears userPrefs only; commonPrefs values such as language, country code and org name
     * remain. Getters on cleared keys fall back to their defaults, for example getThemeMode to the
     * logged-out type.
     */
    override fun clearCache() = userPrefs.edit().clear().apply()

    override fun getSpeedTier(): Int = commonPrefs.getInt(PREF_KEY_IS_ALLOW_EXCEEDING_CAPABILITIES_EXO,-1)

    /**
     * setBitrate writes this key.
     */
    override fun getBitrate(): Int =userPrefs.getInt(PREF_KEY_IS_SUB_ADMIN,-1)


    /**
     * Returns null while the entry is absent or fails to parse; a failure is logged.
     */
    override fun getStoreTabs(): ArrayList<DynamicStoreTabsModel>? {

        val json = userPrefs.getString(PREF_CACHED_STORE_CARDS, "")

        try {
            if (StringUtils.isValid(json)) {
                // The TypeToken keeps the element type, so Gson builds DynamicStoreTabsModel
                // objects instead of generic maps.
                val type = object : TypeToken<ArrayList<DynamicStoreTabsModel>>() {}.type
                // Uses a new Gson instance rather than the lazy gson field; both use the default
                // configuration, so the parsed result is the same.
                return Gson().fromJson(json, type)

            }
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
        return null

    }

    override fun setStoreSlug(value: String?) {
       // getStoreSlug reads this key.
       userPrefs.edit().putString(PREF_KEY_CURRENT_STUDENT_PARENTS,value).apply()
    }

    override fun setBitrate(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_IS_SUB_ADMIN,value).apply()
    }

    /**
     * Default true; setDataSaver writes it.
     */
    override fun isDataSaver(): Boolean  =userPrefs.getBoolean(PREF_KEY_PIP,true)

    override fun setRegionCode(value: String?) {
        // getRegionCode reads this key.
        userPrefs.edit().putString(PREF_KEY_REGION_CODE, value).apply()
    }

    fun setSecretSalt(value: String?) {
        userPrefs.edit().putString(PREF_KEY_DEFAULT_SELECTED_STATE,value).apply()
    }

    /**
     * Paired with setSeekOffset; -1 when absent.
     */
    override fun getSeekOffset(): Int  =userPrefs.getInt(PREF_KEY_SEEK_OFFSET,-1)

    override fun setSeekOffset(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_SEEK_OFFSET,value).apply()
    }


    override fun setMediaUrl(value: String?) {
        // getMediaUrl reads this key.
        userPrefs.edit().putString(ATTESTATION_DATA,value).apply()
    }

    /**
     * Same key and default as getScrollIndex.
     */
    fun getSeekCount(): Int  =userPrefs.getInt(PREF_KEY_TOOLTIP_COUNT,0)

    override fun setGuestMode(value: Boolean) {
         // isGuestMode and isMicMuted read this key, with defaults false and true.
         userPrefs.edit().putBoolean(PREF_KEY_USER_SETTINGS_NOTIFICATIONS_SOUND,value).apply()
    }
    /**
     * setFrameRate writes this key.
     */
    override fun getFrameRate(): Int =userPrefs.getInt(PREF_KEY_CURRENT_STUDENT_ID,-1)

    override fun setMediaCode(value: String?) {
        // getMediaCode reads this key.
        userPrefs.edit().putString(PREF_KEY_CURRENT_TUTOR_UPGRADE_TO_PRO,value).apply()
    }

    override fun setFrameRate(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_CURRENT_STUDENT_ID,value).apply()
    }

    override fun setAudioLevel(value: Int) {
       // getAudioLevel and getSessionIndex read this key.
       userPrefs.edit().putInt(PREF_KEY_USER_SETTINGS_EMAIL, value).apply()
    }

    override fun isDownloadEnabled(): Boolean =
        userPrefs.getBoolean(PREF_KEY_IS_DIY_ORG, false)

    override fun isOfflineDownloadEnabled(): Boolean =
        userPrefs.getBoolean(PREF_KEY_IS_OFFLINE_DOWNLOAD_ENABLED, false)

    override fun getMediaUrl(): String =
        userPrefs.getString(ATTESTATION_DATA, null) ?: ""

    override fun getMediaCode(): String =
        userPrefs.getString(PREF_KEY_CURRENT_TUTOR_UPGRADE_TO_PRO, null) ?: ""

    override fun getRegionCode(): String =
        userPrefs.getString(PREF_KEY_REGION_CODE, null) ?: ""

    override fun getFirebaseToken(): String =
        userPrefs.getString(PREF_KEY_LAST_USED_EMAIL_ADDRESS, null) ?: ""

    override fun getScrollPosition(): Int =
        userPrefs.getInt(PREF_KEY_IS_SUB_ADMIN_SETTINGS_ENABLED, AppConstants.CategorySelectionState.NO.value)

    /**
     * Null until setLastLoginId stores an id. getLastUserId reads the same entry as an Int.
     */
    override fun getLastLoginId(): Long? =
        if (userPrefs.contains(PREF_KEY_ORG_CREATED_DATE_V2))
            /**
             * The contains check lets a stored 0 come back as 0 rather than null, so the 0L
             * default is not reached while the entry exists.
             */
            userPrefs.getLong(PREF_KEY_ORG_CREATED_DATE_V2, 0L)
        else
            null

    /**
     * One edit for the three keys that getUserName, getEmail and getPhoneNumber read.
     */
    override fun setUserDetails(name: String, email: String, phone: String) {
        userPrefs.edit().putString(PREF_KEY_CURRENT_USER_NAME, name)
            .putString(PREF_KEY_CURRENT_USER_EMAIL, email)
            .putString(PREF_KEY_CURRENT_USER_MOBILE, phone).apply()
    }

    override fun setPhoneNumber(phone: String) {
        // Writes only the phone key; setUserDetails writes it together with name and email.
        userPrefs.edit().putString(PREF_KEY_CURRENT_USER_MOBILE, phone).apply()
    }

    /**
     * -1 until setSessionLength stores a value.
     */
    override fun getSessionLength(): Long =
        userPrefs.getLong(PREF_KEY_OFFLINE_DELETION_START_TIME, -1L)

    override fun setSessionExpiry(expiry: Long) {
        userPrefs.edit().putLong(PREF_KEY_FLEXIBLE_UPDATE_DISMISS_LAST_TIMING, expiry).apply()
    }

    /**
     * Paired with setCoursePrice; "" when absent.
     */
    override fun getCoursePrice(): String =
        userPrefs.getString(PREF_KEY_COURSE_PRICE, null) ?: ""

    override fun setCoursePrice(price: String) {
        userPrefs.edit().putString(PREF_KEY_COURSE_PRICE, price).apply()
    }

    override fun getCourseCurrency(): String =
        userPrefs.getString(PREF_KEY_COURSE_CURRENCY, null) ?: ""

    override fun setCourseCurrency(currency: String) {
        userPrefs.edit().putString(PREF_KEY_COURSE_CURRENCY, currency).apply()
    }

    /**
     * Default NO; setRetryDelay writes it.
     */
    override fun getRetryDelay(): Int =
        userPrefs.getInt(PREF_KEY_IS_GROUP_STUDY_ENABLED, AppConstants.CategorySelectionState.NO.value)

    override fun getSlideIndex(): Int =
        userPrefs.getInt(PREF_KEY_SLIDE_INDEX, -1)

    /**
     * setTimezoneName writes this key.
     */
    override fun getTimezoneName(): String =
        userPrefs.getString(PREF_KEY_LATEST_APK_VERSION, "") ?: ""

    override fun getStoreSlug(): String =
        userPrefs.getString(PREF_KEY_CURRENT_STUDENT_PARENTS, null) ?: ""

    /**
     * Stored in commonPrefs; -1 until setTimeoutLimit runs.
     */
    override fun getTimeoutLimit(): Int =
        commonPrefs.getInt(PREF_KEY_IS_WEB_STORE_ENABLED, -1)

    /**
     * Writes the same two keys as saveUtm; getUtmData reads the model back.
     */
    override fun saveUtmData(dataString: UtmModel, label: String) = saveUtm(dataString, label)

    override fun isPlaybackMuted(): Boolean =
        userPrefs.getBoolean(PREF_KEY_IS_UPDATE_SUBSCRIBER_LOADING, false)

    /**
     * setSyncInterval writes this key.
     */
    override fun getSyncInterval(): Int =
        userPrefs.getInt(PREF_KEY_IS_STORE_ENABLED, AppConstants.CategorySelectionState.NO.value)

    override fun getRetryLimit(): Int =
        userPrefs.getInt(PREF_KEY_VIEW_TUTOR_ID, -1)

    /**
     * commonPrefs key with default "", written by setCurrencySymbol.
     */
    override fun getCurrencySymbol(): String =
        commonPrefs.getString(PREF_KEY_CURRENCY_SYMBOL, "") ?: ""

    override fun setCurrencySymbol(symbol: String) {
        commonPrefs.edit().putString(PREF_KEY_CURRENCY_SYMBOL, symbol).apply()
    }

    override fun setCountryCode(code: String) {
        commonPrefs.edit().putString(PREF_KEY_COUNTRY_CODE, code).apply()
    }

    override fun setCurrentCourse(course: String) {
        // commonPrefs key read by getCurrentCourse.
        commonPrefs.edit().putString(PREF_KEY_CURRENT_COURSE, course).apply()
    }

    /**
     * Same key and default as isVideoOn.
     */
    override fun isAutoPlay(): Boolean =
        userPrefs.getBoolean(PREF_KEY_HAND_RAISE, false)

    /**
     * Writes the key getOrgLogo reads, which setFlag also writes and removes.
     */
    override fun setOrgLogo(logo: String) {
        userPrefs.edit().putString(PREF_KEY_SUBSCRIBER_DATA, logo).apply()
    }

    override fun getAudioLevel(): Int =
        userPrefs.getInt(PREF_KEY_USER_SETTINGS_EMAIL, -1)

    override fun getDeviceName(): String =
        userPrefs.getString(PREF_KEY_SHOULD_SHOW_UPDATE_UI_HOME, null) ?: ""

    /**
     * setWatchTimeLimit writes this key.
     */
    override fun getWatchTimeLimit(): Int =
        userPrefs.getInt(PREF_KEY_CURRENT_USER_TYPE, -1)

    override fun setCurrency(currency: String) {
        // Same key as setProfileImageUrl; getCurrency reads it.
        userPrefs.edit().putString(PREF_KEY_REMOVED_GUEST_TOKEN, currency).apply()
    }

    override fun setPageIndex(index: Int) {
        userPrefs.edit().putInt(PREF_KEY_PAGE_INDEX, index).apply()
    }

    override fun isAdsEnabled(): Boolean =
        userPrefs.getBoolean(PREF_KEY_IS_FLEXIBLE_UPDATE_POPUP_ENABLED, false)

    /**
     * commonPrefs key written by setOrgSlug, the one setter that uses commit.
     */
    override fun getOrgSlug(): String =
        commonPrefs.getString(PREF_KEY_CONTACT_US_DEEPLINK, null) ?: ""

    /**
     * This and the next five org setters write commonPrefs, so their values survive clearCache and
     * are dropped only by clearAll.
     */
    override fun setOrgDescription(description: String) {
        commonPrefs.edit().putString(PREF_KEY_ORG_DESCRIPTION, description).apply()
    }

    override fun setOrgTagline(tagline: String) {
        commonPrefs.edit().putString(PREF_KEY_ORG_TAGLINE, tagline).apply()
    }

    override fun setOrgWebsite(website: String) {
        commonPrefs.edit().putString(PREF_KEY_ORG_WEBSITE, website).apply()
    }

    override fun setOrgEmail(email: String) {
        commonPrefs.edit().putString(PREF_KEY_ORG_EMAIL, email).apply()
    }

    override fun setOrgPhone(phone: String) {
        commonPrefs.edit().putString(PREF_KEY_ORG_PHONE, phone).apply()
    }

    override fun setOrgAddress(address: String) {
        commonPrefs.edit().putString(PREF_KEY_ORG_ADDRESS, address).apply()
    }

    /**
     * Same key as isMicMuted but with default false, so the two disagree only while the key is
     * absent.
     */
    override fun isGuestMode(): Boolean =
        userPrefs.getBoolean(PREF_KEY_USER_SETTINGS_NOTIFICATIONS_SOUND, false)

    /**
     * Empties both files, unlike clearCache, which keeps commonPrefs.
     */
    override fun clearAll() {
        // Two edits, each with its own apply, run one after the other.
        userPrefs.edit().clear().apply()
        commonPrefs.edit().clear().apply()
    }

    override fun getPlayerDelay(): Int =
        userPrefs.getInt(PREF_KEY_CURRENT_USER_WATERMARK_ACTIVE, -1)

    /**
     * setOfflineAttempts writes this key; 0 when absent.
     */
    override fun getOfflineAttempts(): Int =
        userPrefs.getInt(PREF_KEY_OFFLINE_ATTEMPTS, 0)

    override fun setOfflineAttempts(attempts: Int) {
        userPrefs.edit().putInt(PREF_KEY_OFFLINE_ATTEMPTS, attempts).apply()
    }

    override fun setDeviceToken(token: String) {
        userPrefs.edit().putString(PREF_KEY_CURRENT_TUTOR_PREMIUM_TYPE, token).apply()
    }

    /**
     * setSelectedTabPosition writes this key; 0 when absent.
     */
    override fun getSelectedTabPosition(): Int =
        userPrefs.getInt(PREF_KEY_SELECTED_TAB_POSITION, 0)

    override fun setSelectedTabPosition(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_SELECTED_TAB_POSITION, value).apply()
    }

    /**
     * Writes the key that isPremium reads.
     */
    override fun setPremium(enabled: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_IS_APK_AUTO_UPDATE_ENABLED, enabled).apply()
    }

    override fun setBatchName(value: String) {
        userPrefs.edit().putString(PREF_KEY_BATCH_NAME, value).apply()
    }

    /**
     * Same key and default as getCardCount.
     */
    override fun getTutorId(): Int =
        userPrefs.getInt(PREF_KEY_CURRENT_TUTOR_ID, -1)

    /**
     * Returns the raw text that setChildrenJson and setMediaKey write; no parsing happens here.
     */
    override fun getChildrenJson(): String? =
        userPrefs.getString(PREF_KEY_CURRENT_PARENT_CHILDREN, null)

    override fun setTutorId(tutorId: Int) {
        userPrefs.edit().putInt(PREF_KEY_CURRENT_TUTOR_ID, tutorId).apply()
    }

    override fun setChildrenJson(json: String?) {
        userPrefs.edit().putString(PREF_KEY_CURRENT_PARENT_CHILDREN, json).apply()
    }

    /**
     * Same key as getPlayerWidth, which setPlayerWidth writes.
     */
    override fun getPremiumStatus(): Int =
        userPrefs.getInt(PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS, -1)

    /**
     * Same key as getNickname; setNickname writes it.
     */
    override fun getApkUrl(): String? =
        userPrefs.getString(PREF_KEY_APK_URL, null)

    /**
     * Same commonPrefs key as getProfileImage.
     */
    override fun getAnalyticsToken(): String? =
        commonPrefs.getString(PREF_KEY_SESSION_TOKEN, null)

    override fun setAnalyticsToken(token: String?) {
        commonPrefs.edit().putString(PREF_KEY_SESSION_TOKEN, token).apply()
    }

    override fun getLoginToken(): String? =
        userPrefs.getString(PREF_KEY_LOGIN_TOKEN, null)

    override fun getInstituteId(): String? =
        userPrefs.getString(PREF_KEY_INSTITUTE_ID, null)

    override fun getBatchId(): Int =
        userPrefs.getInt(PREF_KEY_CURRENT_STUDENT_BATCH_ID, -1)

    override fun getUserHash(): String? =
        userPrefs.getString(PREF_KEY_CURRENT_USER_HASH, null)

    override fun getAlternateContact(): String? =
        userPrefs.getString(PREF_KEY_CURRENT_USER_ALTERNATE_CONTACT, null)

    override fun isSpecialMode(): Boolean =
        userPrefs.getBoolean(PREF_KEY_IS_SPECIAL_MODE, false)

    override fun isAdminOnly(): Boolean =
        userPrefs.getBoolean(PREF_KEY_IS_ADMIN_ONLY, false)

    /**
     * Default NO, unlike the -1 defaults of the getters around it.
     */
    override fun getPaymentEnabled(): Int =
        userPrefs.getInt(PREF_KEY_IS_PAYMENT_ENABLED, AppConstants.CategorySelectionState.NO.value)

    override fun getStudyMaterialAccess(): Int =
        userPrefs.getInt(PREF_KEY_STUDY_MATERIAL_ACCESS, -1)

    override fun getStudyMaterialPermission(): Int =
        userPrefs.getInt(PREF_KEY_STUDY_MATERIAL_PERMISSION, -1)

    override fun getCourseFeatureFlag(): Int =
        userPrefs.getInt(PREF_KEY_COURSE_FEATURE_FLAG, AppConstants.CategorySelectionState.NO.value)

    override fun setCachedUserState(state: Int) {
        // Writes commonPrefs, so the value survives clearCache.
        commonPrefs.edit().putInt(PREF_KEY_CACHED_USER_STATE, state).apply()
    }

    override fun getSettingsVersion(): Int =
        userPrefs.getInt(PREF_KEY_SETTINGS_VERSION, -1)

    override fun isSettingsAvailable(): Boolean =
        userPrefs.getBoolean(PREF_KEY_IS_SETTINGS_AVAILABLE, false)

    override fun setTermsShown(shown: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_TERMS_SHOWN, shown).apply()
    }

    /**
     * 0 until a check time is stored, so the first check is always due.
     */
    override fun getLastDailyCheckTime(): Long =
        commonPrefs.getLong(PREF_KEY_LAST_DAILY_CHECK_TIME, 0L)

    /**
     * 0 when absent.
     */
    override fun getHomeCardPosition(): Int =
        userPrefs.getInt(PREF_KEY_HOME_CARD_POSITION, 0)

    override fun getHomeworkCount(): Int =
        userPrefs.getInt(PREF_KEY_HOMEWORK_COUNT, 0)

    override fun getAppliedFilter(): String? =
        userPrefs.getString(PREF_KEY_FREE_TEST_APPLIED_FILTER, null)

    override fun getSelectedFilter(): String? =
        userPrefs.getString(PREF_KEY_FREE_TEST_SELECTED_FILTER, null)

    /**
     * Reads commonPrefs, so the value survives clearCache.
     */
    override fun isApkDownloaded(): Boolean =
        commonPrefs.getBoolean(PREF_KEY_IS_APK_DOWNLOADED, false)

    override fun isLiveFeatureEnabled(): Boolean =
        userPrefs.getBoolean(PREF_KEY_IS_LIVE_FEATURE_ENABLED, false)

    override fun setAudioPreference(enabled: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_LIVE_AUDIO_PREFERENCE, enabled).apply()
    }

    override fun setSessionPreference(enabled: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_LIVE_SESSION_PREFERENCE, enabled).apply()
    }

    override fun setCreditsMessage(message: String?) {
        // Stored in commonPrefs; setCreditsMessageTitle writes its companion key in the same file.
        commonPrefs.edit().putString(PREF_KEY_CREDITS_MESSAGE, message).apply()
    }

    override fun setCreditsMessageTitle(title: String?) {
        commonPrefs.edit().putString(PREF_KEY_CREDITS_MESSAGE_TITLE, title).apply()
    }

    /**
     * Holds the two qualifier names and every key string; the keys are private, so all access to
     * them goes through the methods above.
     */
    companion object {
        /**
         * Qualifiers for the two file names that Dagger passes to the constructor: the file
         * clearCache empties, and the file that survives it.
         */
        const val USER_PREFS_NAME = "user_prefs_name"
        const val COMMON_PREFS_NAME = "common_prefs_name"

        /**
         * Each key from here on stores the text of its own constant name. That text is the on-disk
         * key, so changing a value makes existing installs fall back to defaults, while renaming
         * only the Kotlin identifier keeps stored data.
         */
        private const val PREF_CACHED_HOME_CARDS = "PREF_CACHED_HOME_CARDS"
        private const val PREF_CACHED_STORE_CARDS = "PREF_CACHED_STORE_CARDS"
        private const val PREF_LAST_SELECTED_QUALITY = "PREF_LAST_SELECTED_QUALITY"
        /**
         * Read by isMicMuted and isGuestMode with different defaults.
         */
        private const val PREF_KEY_USER_SETTINGS_NOTIFICATIONS_SOUND = "PREF_KEY_USER_SETTINGS_NOTIFICATIONS_SOUND"
        /**
         * commonPrefs key shared by getAudioBitrate, getLoginAttempts and setLoginAttempts.
         */
        private const val PREF_KEY_RESTRICT_SCREEN_CAST = "PREF_KEY_RESTRICT_SCREEN_CAST"
        /**
         * Read by isVideoOn and isAutoPlay, written by setAutoPlay.
         */
        private const val PREF_KEY_HAND_RAISE = "PREF_KEY_HAND_RAISE"
        /**
         * Holds a Long: setLastSyncTime writes it and getInstallTime reads it.
         */
        private const val PREF_KEY_OFFLINE_DELETION_DAYS = "PREF_KEY_OFFLINE_DELETION_DAYS"
        private const val PREF_KEY_CURRENT_USER_IMG_URL = "PREF_KEY_CURRENT_USER_IMG_URL"
        private const val PREF_KEY_IS_DIY = "PREF_KEY_IS_DIY"
        private const val PREF_KEY_REFRESH_TOKEN = "PREF_KEY_REFRESH_TOKEN"
        private const val PREF_KEY_TO_SHOW_INFO_HINT = "PREF_KEY_TO_SHOW_INFO_HINT"
        private const val PREF_KEY_VIEW_USER_ID = "PREF_KEY_VIEW_USER_ID"
        private const val PREF_KEY_IS_SUB_ADMIN_SETTINGS_ENABLED = "PREF_KEY_IS_SUB_ADMIN_SETTINGS_ENABLED"
        private const val PREF_KEY_LATEST_APK_VERSION = "PREF_KEY_LATEST_APK_VERSION"
        private const val PREF_KEY_STATE_KEY = "PREF_KEY_STATE_KEY"
        private const val PREF_KEY_STATE_NAME = "PREF_KEY_STATE_NAME"
        private const val PREF_KEY_IS_ACTIVE_SUBSCRIBER = "PREF_KEY_IS_ACTIVE_SUBSCRIBER"
        private const val ATTESTATION_DATA = "ATTESTATION_DATA"
        private const val PREF_KEY_CURRENT_PARENT_VIEWING_STUDENT_ID = "PREF_KEY_CURRENT_PARENT_VIEWING_STUDENT_ID"
        private const val PREF_KEY_IS_WEB_STORE_ENABLED = "PREF_KEY_IS_WEB_STORE_ENABLED"
        private const val PREF_KEY_COURSE_MAX_COUPON = "PREF_KEY_COURSE_MAX_COUPON"
        private const val PREF_KEY_CURRENT_FACEBOOK_APP_ID = "PREF_KEY_CURRENT_FACEBOOK_APP_ID"
        private const val PREF_KEY_CURRENT_TUTOR_PREMIUM_TYPE = "PREF_KEY_CURRENT_TUTOR_PREMIUM_TYPE"
        /**
         * commonPrefs key read by getProfileImage and getAnalyticsToken.
         */
        private const val PREF_KEY_SESSION_TOKEN = "PREF_KEY_SESSION_TOKEN"
        private const val PREF_KEY_CARETAKER_CHAT_PERMISSION = "PREF_KEY_CARETAKER_CHAT_PERMISSION"
        /**
         * Shared by setProfileImageUrl, setCurrency and getCurrency.
         */
        private const val PREF_KEY_REMOVED_GUEST_TOKEN = "PREF_KEY_REMOVED_GUEST_TOKEN"
        private const val PREF_KEY_VIEW_TUTOR_ID = "PREF_KEY_VIEW_TUTOR_ID"
        /**
         * Shared by getDownloadCount, setDownloadCount and getWatchTime.
         */
        private const val PREF_KEY_IS_BATCHES_ENABLED = "PREF_KEY_IS_BATCHES_ENABLED"
        private const val PREF_KEY_YOUR_SCHEDULE_DOT_HASH_MAP = "PREF_KEY_YOUR_SCHEDULE_DOT_HASH_MAP"
        /**
         * Holds a String: setFlag, setOrgLogo and getOrgLogo use it.
         */
        private const val PREF_KEY_SUBSCRIBER_DATA = "PREF_KEY_SUBSCRIBER_DATA"
        private const val PREF_KEY_ORG_DRAWER_DATA_V2 = "PREF_KEY_ORG_DRAWER_DATA_V2"
        private const val PREF_KEY_UTM_PARAMS_SENT_ON_SIGNUP = "PREF_KEY_UTM_PARAMS_SENT_ON_SIGNUP"
        private const val PREF_KEY_GUEST_NOTIF_ENABLED = "PREF_KEY_GUEST_NOTIF_ENABLED"
        /**
         * Holds a Long id: setLastLoginId writes it; getLastLoginId and getLastUserId read it.
         */
        private const val PREF_KEY_ORG_CREATED_DATE_V2 = "PREF_KEY_ORG_CREATED_DATE_V2"
        private const val PREF_KEY_IS_GROUP_STUDY_ENABLED = "PREF_KEY_IS_GROUP_STUDY_ENABLED"
        /**
         * Read by getBatteryLevel and getCardsCount.
         */
        private const val PREF_KEY_VOICE_NOTE_FLAG = "PREF_KEY_VOICE_NOTE_FLAG"
        private const val PREF_KEY_IS_STORE_ENABLED = "PREF_KEY_IS_STORE_ENABLED"
        private const val PREF_KEY_NEW_LIVE_SERVICE_ENABLED = "PREF_KEY_NEW_LIVE_SERVICE_ENABLED"
        private const val PREF_KEY_IMG_MARKETING = "PREF_KEY_IMG_MARKETING"
        private const val PREF_KEY_LAST_USED_MOBILE_NUMBER = "PREF_KEY_LAST_USED_MOBILE_NUMBER"
        private const val PREF_KEY_IS_ENQUIRY_ENABLED = "PREF_KEY_IS_ENQUIRY_ENABLED"
        private const val PREF_KEY_DEFAULT_SELECTED_STATE = "PREF_KEY_DEFAULT_SELECTED_STATE"
        private const val PREF_KEY_IS_COURSE_MULTIPLE_VALIDITY_ENABLED = "PREF_KEY_IS_COURSE_MULTIPLE_VALIDITY_ENABLED"
        private const val PREF_KEY_UTM_STR = "PREF_KEY_UTM_STR"
        private const val PREF_KEY_APK_URL = "PREF_KEY_APK_URL"
        private const val PREF_KEY_IS_FREE_STUDY_MATERIAL_PERMISSION = "PREF_KEY_IS_FREE_STUDY_MATERIAL_PERMISSION"
        private const val PREF_KEY_CURRENT_USER_BIO = "PREF_KEY_CURRENT_USER_BIO"
        private const val PREF_KEY_CONTACT_US_DEEPLINK = "PREF_KEY_CONTACT_US_DEEPLINK"
        /**
         * Read by getSessionToken and getAccessToken, written by setAuthToken and setAccessToken.
         */
        private const val PREF_KEY_ACCESS_TOKEN = "PREF_KEY_ACCESS_TOKEN"
        private const val PREF_KEY_IS_GENERIC_SHARE = "PREF_KEY_IS_GENERIC_SHARE"
        private const val PREF_KEY_CURRENCY_SYMBOL = "PREF_KEY_CURRENCY_SYMBOL"
        private const val ENQUIRY_CARETAKER_TUTOR_ID = "ENQUIRY_CARETAKER_TUTOR_ID"
        private const val PREF_KEY_APP_USAGE_START_DATE = "PREF_KEY_APP_USAGE_START_DATE"
        private const val PREF_KEY_USER_LOGGED_IN_MODE = "PREF_KEY_USER_LOGGED_IN_MODE"
        private const val PREF_KEY_IS_APK_AUTO_UPDATE_ENABLED = "PREF_KEY_IS_APK_AUTO_UPDATE_ENABLED"
        private const val PREF_KEY_CURRENT_USER_NAME = "PREF_KEY_CURRENT_USER_NAME"
        private const val PREF_KEY_USER_SETTINGS_NOTIFICATIONS_VIBRATE = "PREF_KEY_USER_SETTINGS_NOTIFICATIONS_VIBRATE"
        private const val PREF_KEY_USER_SETTINGS_SMS = "PREF_KEY_USER_SETTINGS_SMS"
        private const val PREF_KEY_TUTOR_TAX_AMOUNT = "PREF_KEY_TUTOR_TAX_AMOUNT"
        private const val PREF_KEY_APP_TIME_FORMAT = "PREF_KEY_APP_TIME_FORMAT"
        private const val PREF_KEY_GUEST_ID = "PREF_KEY_GUEST_ID"
        private const val PREF_KEY_GUEST_TOTAL_ORG_STUDENTS = "PREF_KEY_GUEST_TOTAL_ORG_STUDENTS"
        private const val PREF_KEY_SEND_SMS_ENABLED_STATUS = "PREF_KEY_SEND_SMS_ENABLED_STATUS"
        private const val PREF_KEY_CURRENT_PARENT_ID = "PREF_KEY_CURRENT_PARENT_ID"
        private const val PREF_KEY_IS_APP_REVIEWER = "PREF_KEY_IS_APP_REVIEWER"
        private const val PREF_KEY_ALREADY_SHOWN_DIALOGS_LIST = "PREF_KEY_ALREADY_SHOWN_DIALOGS_LIST"
        private const val PREF_KEY_COUNTRY_CODE = "PREF_KEY_COUNTRY_CODE"
        private const val PREF_KEY_ROADBLOCK_DATA_MAP = "PREF_KEY_ROADBLOCK_DATA_MAP"
        private const val PREF_KEY_IS_COURSE_FULL_PERMISSION = "PREF_KEY_IS_COURSE_FULL_PERMISSION"
        /**
         * Shared by saveCredentials, getInstituteName and setInstituteName.
         */
        private const val PREF_KEY_BACKUP_CURRENT_USER_NAME = "PREF_KEY_BACKUP_CURRENT_USER_NAME"
        private const val PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_EMAIL = "PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_EMAIL"
        private const val PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_NUMBER = "PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_NUMBER"
        /**
         * Written by setMediaKey and setChildrenJson; read by getFcmToken and getChildrenJson.
         */
        private const val PREF_KEY_CURRENT_PARENT_CHILDREN = "PREF_KEY_CURRENT_PARENT_CHILDREN"
        private const val PREF_KEY_USER_SETTINGS_NOTIFICATIONS = "PREF_KEY_USER_SETTINGS_NOTIFICATIONS"
        private const val PREF_KEY_IS_SUB_ADMIN = "PREF_KEY_IS_SUB_ADMIN"
        private const val PREF_KEY_PIP = "PREF_KEY_PIP"
        private const val CACHED_ORG_DETAILS = "CACHED_ORG_DETAILS"
        private const val PREF_KEY_IS_NEW_STORE_UI = "PREF_KEY_IS_NEW_STORE_UI"
        private const val PREF_KEY_CAN_ASSIGN_LIVE_CLASS = "PREF_KEY_CAN_ASSIGN_LIVE_CLASS"
        private const val PREF_KEY_VIEW_TUTOR_NAME = "PREF_KEY_VIEW_TUTOR_NAME"
        private const val PREF_KEY_CURRENT_USER_RENEWAL_STATUS = "PREF_KEY_CURRENT_USER_RENEWAL_STATUS"
        private const val PREF_KEY_STUDENT_POLL_RESULTS = "PREF_KEY_STUDENT_POLL_RESULTS"
        private const val PREF_KEY_IS_FORCE_UPDATE_APK_ENABLED = "PREF_KEY_IS_FORCE_UPDATE_APK_ENABLED"
        /**
         * Read by getPlayerWidth and getPremiumStatus.
         */
        private const val PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS = "PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS"
        private const val PREF_KEY_YOUTUBE_HTML_SCRIPT = "PREF_KEY_YOUTUBE_HTML_SCRIPT"
        private const val PREF_KEY_WEB_SOCKET_ENABLE = "PREF_KEY_WEB_SOCKET_ENABLE"
        private const val PREF_KEY_IS_DIY_SUB_ADMIN = "PREF_KEY_IS_DIY_SUB_ADMIN"
        private const val PREF_KEY_CURRENT_USER_MOBILE = "PREF_KEY_CURRENT_USER_MOBILE"
        private const val PREF_KEY_APP_ICON = "PREF_KEY_APP_ICON"
        private const val PREF_KEY_IS_BATCH_FULL_PERMISSION = "PREF_KEY_IS_BATCH_FULL_PERMISSION"
        private const val PREF_KEY_USER_PERMISSION_ACCEPTED = "PREF_KEY_USER_PERMISSION_ACCEPTED"
        private const val PREF_KEY_IS_CARETAKER = "PREF_KEY_IS_CARETAKER"
        private const val PREF_KEY_LAST_USED_EMAIL_ADDRESS = "PREF_KEY_LAST_USED_EMAIL_ADDRESS"
        private const val PREF_KEY_IS_UPDATE_SUBSCRIBER_LOADING = "PREF_KEY_IS_UPDATE_SUBSCRIBER_LOADING"
        private const val PREF_KEY_INTERNATIONAL_FORMAT = "PREF_KEY_INTERNATIONAL_FORMAT"
        private const val PREF_KEY_TOOLTIP_DATE = "PREF_KEY_TOOLTIP_DATE"
        private const val PREF_KEY_CURRENT_USER_DOB = "PREF_KEY_CURRENT_USER_DOB"
        private const val PREF_KEY_OFFLINE_DELETION_START_TIME = "PREF_KEY_OFFLINE_DELETION_START_TIME"
        /**
         * commonPrefs key written by setStorageKey and setSecretToken.
         */
        private const val PREF_KEY_WEB_STORE_URL = "PREF_KEY_WEB_STORE_URL"
        private const val PREF_KEY_CURRENT_STUDENT_PARENTS = "PREF_KEY_CURRENT_STUDENT_PARENTS"
        private const val PREF_KEY_PURCHASE_CANCELED_COURSE_ID = "PREF_KEY_PURCHASE_CANCELED_COURSE_ID"
        private const val PREF_KEY_FLEXIBLE_UPDATE_DISMISS_LAST_TIMING = "PREF_KEY_FLEXIBLE_UPDATE_DISMISS_LAST_TIMING"
        private const val PREF_KEY_UTM_DATA = "PREF_KEY_UTM_DATA"
        private const val PREF_KEY_IS_USER_SIGNUP = "PREF_KEY_IS_USER_SIGNUP"
        private const val PREF_KEY_OFFLINE_DOWNLOAD_PREV_USER_ID = "PREF_KEY_OFFLINE_DOWNLOAD_PREV_USER_ID"
        private const val PREF_KEY_IS_POSTFIX = "PREF_KEY_IS_POSTFIX"
        private const val PREF_KEY_CURRENT_FACEBOOK_CLIENT_TOKEN = "PREF_KEY_CURRENT_FACEBOOK_CLIENT_TOKEN"
        private const val PREF_KEY_APK_INSTALLED_APP_VERSION = "PREF_KEY_APK_INSTALLED_APP_VERSION"
        /**
         * Read by getCardCount and getTutorId.
         */
        private const val PREF_KEY_CURRENT_TUTOR_ID = "PREF_KEY_CURRENT_TUTOR_ID"
        private const val PREF_KEY_AMS_SESSION_ID = "PREF_KEY_AMS_SESSION_ID"
        private const val PREF_KEY_ORG_NAME = "PREF_KEY_ORG_NAME"
        private const val PREF_KEY_SCREEN_DENSITY = "PREF_KEY_SCREEN_DENSITY"
        private const val CARETAKER_TUTOR_ID = "CARETAKER_TUTOR_ID"
        private const val PREF_KEY_CURRENT_TUTOR_UPGRADE_TO_PRO = "PREF_KEY_CURRENT_TUTOR_UPGRADE_TO_PRO"
        /**
         * Read by isFirstLaunch and isGuest.
         */
        private const val PREF_KEY_UTM_DATA_SYNC = "PREF_KEY_UTM_DATA_SYNC"
        private const val PREF_KEY_CURRENT_STUDENT_ID = "PREF_KEY_CURRENT_STUDENT_ID"
        private const val PREF_KEY_GOOGLE_API = "PREF_KEY_GOOGLE_API"
        private const val PREF_KEY_CURRENT_USER_WATERMARK_ACTIVE = "PREF_KEY_CURRENT_USER_WATERMARK_ACTIVE"
        private const val PREF_KEY_APP_PERMISSIONS_STATUS = "PREF_KEY_APP_PERMISSIONS_STATUS"
        /**
         * The only key whose getter clears a leftover String before reading it as a Long.
         */
        private const val PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY = "PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY"
        /**
         * The stored text keeps the lowercase l of the constant name; reading existing data needs
         * that exact text.
         */
        private const val PREF_KEY_DEFAULT_lANGUAGE = "PREF_KEY_DEFAULT_lANGUAGE"
        private const val PREF_KEY_USER_CREATED_DATE = "PREF_KEY_USER_CREATED_DATE"
        private const val PREF_KEY_IS_FLEXIBLE_UPDATE_POPUP_ENABLED = "PREF_KEY_IS_FLEXIBLE_UPDATE_POPUP_ENABLED"
        private const val PREF_KEY_SHOULD_SHOW_UPDATE_UI_HOME = "PREF_KEY_SHOULD_SHOW_UPDATE_UI_HOME"
        /**
         * Holds the Boolean half of setFlag; setDarkMode and isDarkMode use it too.
         */
        private const val PREF_KEY_IS_SUBSCRIBER_DATA = "PREF_KEY_IS_SUBSCRIBER_DATA"
        private const val PREF_KEY_ORG_COLOR = "PREF_KEY_ORG_COLOR"
        private const val PREF_KEY_CURRENT_USER_ID = "PREF_KEY_CURRENT_USER_ID"
        private const val PREF_KEY_IS_DIY_ORG = "PREF_KEY_IS_DIY_ORG"
        /**
         * Read by getScrollIndex and getSeekCount.
         */
        private const val PREF_KEY_TOOLTIP_COUNT = "PREF_KEY_TOOLTIP_COUNT"
        private const val PREF_KEY_CURRENT_USER_TYPE = "PREF_KEY_CURRENT_USER_TYPE"
        private const val PREF_KEY_CURRENT_USER_EMAIL = "PREF_KEY_CURRENT_USER_EMAIL"
        /**
         * Read by isLoggedIn and isLowDataMode.
         */
        private const val PREF_KEY_HAND_RAISE_NOTIFICATION = "PREF_KEY_HAND_RAISE_NOTIFICATION"
        private const val PREF_KEY_APP_DATE_FORMAT = "PREF_KEY_APP_DATE_FORMAT"
        private const val PREF_KEY_OFFLINE_DELETION_ON_LOGOUT = "PREF_KEY_OFFLINE_DELETION_ON_LOGOUT"
        private const val PREF_KEY_IS_NEW_LOADER = "PREF_KEY_IS_NEW_LOADER"
        private const val PREF_KEY_TOKEN_EXPIRY_TIME = "PREF_KEY_TOKEN_EXPIRY_TIME"
        private const val PREF_KEY_IS_DIY_SUB_ADMIN_PREMIUM_STATUS = "PREF_KEY_IS_DIY_SUB_ADMIN_PREMIUM_STATUS"
        private const val PREF_KEY_VIEW_IMAGE_URL = "PREF_KEY_VIEW_IMAGE_URL"
        private const val PREF_KEY_SIGNED_UP_COUNT = "PREF_KEY_SIGNED_UP_COUNT"
        /**
         * Read by getSessionIndex and getAudioLevel.
         */
        private const val PREF_KEY_USER_SETTINGS_EMAIL = "PREF_KEY_USER_SETTINGS_EMAIL"
        private const val PREF_KEY_FREE_STUDY_MATERIAL_COUNT = "PREF_KEY_FREE_STUDY_MATERIAL_COUNT"
        private const val PREF_KEY_NEW_NOTI_COUNT = "PREF_KEY_NEW_NOTI_COUNT"
        private const val PREF_KEY_FCM_DEVICE_ID = "PREF_KEY_FCM_DEVICE_ID"
        private const val PREF_KEY_NOTIFICATION_FLAG = "PREF_KEY_NOTIFICATION_FLAG"
        private const val PREF_VISITED_LIVE_CLASS_CHATS = "PREF_VISITED_LIVE_CLASS_CHATS"
        private const val PREF_KEY_HELP_VIDEOS = "PREF_KEY_HELP_VIDEOS"
        private const val PREF_KEY_IS_ALLOW_EXCEEDING_CAPABILITIES_EXO = "PREF_KEY_IS_ALLOW_EXCEEDING_CAPABILITIES_EXO"
        private const val PREF_KEY_PAGE_INDEX = "PREF_KEY_PAGE_INDEX"
        private const val PREF_KEY_BATCH_NAME = "PREF_KEY_BATCH_NAME"
        private const val PREF_KEY_ORG_ID = "PREF_KEY_ORG_ID"
        private const val PREF_KEY_REFERRAL_CODE = "PREF_KEY_REFERRAL_CODE"
        private const val PREF_KEY_CURRENT_COURSE = "PREF_KEY_CURRENT_COURSE"
        private const val PREF_KEY_SLIDE_INDEX = "PREF_KEY_SLIDE_INDEX"
        private const val PREF_KEY_SLUG = "PREF_KEY_SLUG"
        private const val PREF_KEY_GUEST_NAME = "PREF_KEY_GUEST_NAME"
        private const val PREF_KEY_FEEDBACK_TEXT = "PREF_KEY_FEEDBACK_TEXT"
        private const val PREF_KEY_IS_OFFLINE_DOWNLOAD_ENABLED = "PREF_KEY_IS_OFFLINE_DOWNLOAD_ENABLED"
        private const val PREF_KEY_SECRET_KEY = "PREF_KEY_SECRET_KEY"
        private const val PREF_KEY_MEDIA_TOKEN = "PREF_KEY_MEDIA_TOKEN"
        private const val PREF_KEY_REGION_CODE = "PREF_KEY_REGION_CODE"
        private const val PREF_KEY_SEEK_OFFSET = "PREF_KEY_SEEK_OFFSET"
        private const val PREF_KEY_COURSE_PRICE = "PREF_KEY_COURSE_PRICE"
        private const val PREF_KEY_COURSE_CURRENCY = "PREF_KEY_COURSE_CURRENCY"
        private const val PREF_KEY_OFFLINE_ATTEMPTS = "PREF_KEY_OFFLINE_ATTEMPTS"
        private const val PREF_KEY_SELECTED_TAB_POSITION = "PREF_KEY_SELECTED_TAB_POSITION"
        private const val PREF_KEY_ORG_DESCRIPTION = "PREF_KEY_ORG_DESCRIPTION"
        private const val PREF_KEY_ORG_TAGLINE = "PREF_KEY_ORG_TAGLINE"
        private const val PREF_KEY_ORG_WEBSITE = "PREF_KEY_ORG_WEBSITE"
        private const val PREF_KEY_ORG_EMAIL = "PREF_KEY_ORG_EMAIL"
        private const val PREF_KEY_ORG_PHONE = "PREF_KEY_ORG_PHONE"
        private const val PREF_KEY_ORG_ADDRESS = "PREF_KEY_ORG_ADDRESS"
        private const val PREF_KEY_LOGIN_TOKEN = "PREF_KEY_LOGIN_TOKEN"
        private const val PREF_KEY_INSTITUTE_ID = "PREF_KEY_INSTITUTE_ID"
        private const val PREF_KEY_CURRENT_STUDENT_BATCH_ID = "PREF_KEY_CURRENT_STUDENT_BATCH_ID"
        private const val PREF_KEY_CURRENT_USER_HASH = "PREF_KEY_CURRENT_USER_HASH"
        private const val PREF_KEY_CURRENT_USER_ALTERNATE_CONTACT = "PREF_KEY_CURRENT_USER_ALTERNATE_CONTACT"
        private const val PREF_KEY_IS_SPECIAL_MODE = "PREF_KEY_IS_SPECIAL_MODE"
        private const val PREF_KEY_IS_ADMIN_ONLY = "PREF_KEY_IS_ADMIN_ONLY"
        private const val PREF_KEY_IS_PAYMENT_ENABLED = "PREF_KEY_IS_PAYMENT_ENABLED"
        private const val PREF_KEY_STUDY_MATERIAL_ACCESS = "PREF_KEY_STUDY_MATERIAL_ACCESS"
        private const val PREF_KEY_STUDY_MATERIAL_PERMISSION = "PREF_KEY_STUDY_MATERIAL_PERMISSION"
        private const val PREF_KEY_COURSE_FEATURE_FLAG = "PREF_KEY_COURSE_FEATURE_FLAG"
        private const val PREF_KEY_CACHED_USER_STATE = "PREF_KEY_CACHED_USER_STATE"
        private const val PREF_KEY_SETTINGS_VERSION = "PREF_KEY_SETTINGS_VERSION"
        private const val PREF_KEY_IS_SETTINGS_AVAILABLE = "PREF_KEY_IS_SETTINGS_AVAILABLE"
        private const val PREF_KEY_TERMS_SHOWN = "PREF_KEY_TERMS_SHOWN"
        private const val PREF_KEY_LAST_DAILY_CHECK_TIME = "PREF_KEY_LAST_DAILY_CHECK_TIME"
        private const val PREF_KEY_HOME_CARD_POSITION = "PREF_KEY_HOME_CARD_POSITION"
        private const val PREF_KEY_HOMEWORK_COUNT = "PREF_KEY_HOMEWORK_COUNT"
        private const val PREF_KEY_FREE_TEST_APPLIED_FILTER = "PREF_KEY_FREE_TEST_APPLIED_FILTER"
        private const val PREF_KEY_FREE_TEST_SELECTED_FILTER = "PREF_KEY_FREE_TEST_SELECTED_FILTER"
        private const val PREF_KEY_IS_APK_DOWNLOADED = "PREF_KEY_IS_APK_DOWNLOADED"
        private const val PREF_KEY_IS_LIVE_FEATURE_ENABLED = "PREF_KEY_IS_LIVE_FEATURE_ENABLED"
        private const val PREF_KEY_LIVE_AUDIO_PREFERENCE = "PREF_KEY_LIVE_AUDIO_PREFERENCE"
        private const val PREF_KEY_LIVE_SESSION_PREFERENCE = "PREF_KEY_LIVE_SESSION_PREFERENCE"
        private const val PREF_KEY_CREDITS_MESSAGE = "PREF_KEY_CREDITS_MESSAGE"
        private const val PREF_KEY_CREDITS_MESSAGE_TITLE = "PREF_KEY_CREDITS_MESSAGE_TITLE"
    }

}
