/*
 * Abstract base for activities with a navigation drawer, which sets up the header, the option list
 * and the in-app APK update flow. A subclass calls attachBinding and then setupDrawer, which wires
 * the toggle, header, menu, click listeners, LiveData observers and flow collectors, and then
 * requests org and user data if it is not already held. The header depends on the resolved user
 * type and its login details, which are rebuilt from the view model by refreshUi on every resume
 * and whenever orgLoadedLive reports true. Org details feed checkApkUpdate, which either schedules
 * an update sheet through handleForceUpdate or shows a prompt asking to allow installs from
 * unknown sources. The DrawerCallbacks methods, the two result launchers and the storage
 * permission result then lead the user through system settings to ApkInstaller's download. The
 * updateSheet field and viewModel.job tell those callbacks which sheet they are answering.
 */
package app.drawer

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.AnalyticsTracker
import apk.ApkInstaller
import app.childpicker.ChildPickerFragment
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.ActiveSurveyData
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.drawer.DrawerOptionsModel
import co.valmera.app.data.model.login_signup_otp.GuestLoginDetails
import co.valmera.app.data.model.login_signup_otp.OrgDetailsResponse
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.login_signup_otp.ParentLoginDetails
import co.valmera.app.data.model.login_signup_otp.StudentLoginDetails
import co.valmera.app.data.model.login_signup_otp.TutorLoginDetails
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.data.model.antmedia.TrialLiveClassData
import co.valmera.app.ui.antmedia.ui.session.activities.LiveSessionActivity
import co.valmera.app.ui.common.loginV2.LoginLandingActivity
import co.valmera.app.ui.common.offline.manager.OfflineManager
import co.valmera.app.ui.common.offline.player.ExoPlayerActivity
import co.valmera.app.ui.parent.linkstudent.SearchStudentActivity
import co.valmera.app.ui.tutor.feemanagement.PaymentsActivity
import co.valmera.app.ui.tutor.smsrecharge.SmsRechargeActivity
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.AppConstants.CategorySelectionState
import co.valmera.app.utils.DimensionUtils
import co.valmera.app.utils.RevolveTextView
import co.valmera.app.utils.SearchUtils
import config.AppConfig
import databinding.DrawerBaseBinding
import timetable.DrawerOptionsAdapter
import extensions.hasText
import extensions.isOne
import extensions.isOneValue
import extensions.isTrue
import extensions.isTrueString
import extensions.toVisibility
import app.ui.helpers.DateUtils2
import app.ui.helpers.DeeplinkHelper
import app.ui.helpers.DeviceInfoProvider
import app.ui.helpers.ErrorLogger
import app.ui.helpers.PermissionUseCase
import home.BaseHomeActivity
import app.drawer2.ErrorWrapper
import app.drawer2.Resource
import kotlinx.coroutines.launch
import app.prefs.LiveStateHolder
import update.DrawerCallbacks
import update.TaskHandle
import viewmodel.DrawerViewModel

abstract class DrawerBaseActivity : BaseActivity(), DrawerCallbacks {

    companion object {
        init {
            // Runs once, when the class is first loaded, so vector drawables from resources are
            // enabled for every subclass before any of them inflates a layout.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    /**
     * Must be set through attachBinding before setupDrawer, onResume or any header method runs,
     * because they all read it and a lateinit read before assignment throws.
     */
    lateinit var binding: DrawerBaseBinding
    /**
     * Stays null until the last step of setupDrawer takes it from the application object.
     */
    var offlineManager: OfflineManager? = null
    /**
     * Replaced only when setupDrawer receives a non-null layout, so an earlier layout is kept if a
     * later call passes null.
     */
    protected var drawerLayout: DrawerLayout? = null
    protected var toolbar: Toolbar? = null
    protected var rootView: View? = null
    private var drawerAdapter: DrawerOptionsAdapter? = null

    /**
     * Set by resolveUserType, which refreshes only the details field matching the current type;
     * the other three keep whatever they held before.
     */
    private var userType: AppConstants.UserType? = null
    private var tutorDetails: TutorLoginDetails? = null
    private var studentDetails: StudentLoginDetails? = null
    private var parentDetails: ParentLoginDetails? = null
    private var guestDetails: GuestLoginDetails? = null

    /**
     * Non-null only while the unknown-sources prompt from checkApkUpdate is open; the sheet
     * callbacks test it first to tell that prompt apart from the update sheet held in
     * viewModel.job.
     */
    private var updateSheet: TaskHandle? = null

    /**
     * Supplied by the subclass; the four flow collectors also reach it through their activity
     * reference.
     */
    abstract val viewModel: DrawerViewModel

    // ── Activity results ──────────────────────────────────────────────────────

    private val installSettingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> dismissUpdateSheetOnResult(result) }

    /**
     * Launched by the positive button of showUnknownSourcesDialog, and on RESULT_OK starts the
     * download, whereas installSettingsLauncher above is launched from onUpdateSheetAccepted and
     * only closes the prompt. Both are registered as property initializers, so registration
     * happens while the activity is being constructed, as the result API requires.
     */
    private val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> handleApkInstallResult(result) }

    /**
     * On any result other than RESULT_OK the field is kept, so a later onUpdateSheetDismissed
     * still records the prompt time for that sheet.
     */
    private fun dismissUpdateSheetOnResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            updateSheet?.dismiss()
            updateSheet = null
        }
    }

    /**
     * Reads version and URL from viewModel.orgDetails at result time and passes nulls through to
     * ApkInstaller unchanged.
     */
    private fun handleApkInstallResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            ApkInstaller.startApkDownload(
                viewModel.orgDetails?.latestApkVersion,
                viewModel.orgDetails?.apkURL,
                viewModel.job,
                this,
                this
            )
        }
    }

    // ── Observers & Intents ───────────────────────────────────────────

    private fun onAppStoreClick(view: View) {
        openAppStore()
    }

    private fun onAppStoreClickAlt(view: View) {
        openAppStore()
    }

    private fun onSwitchChildClick(view: View) {
        showChildPicker()
    }

    private fun onCloseDrawerClick(view: View) {
        closeDrawer()
    }

    private fun onForceUpdateClick(view: View) {
        // Does nothing until org details are loaded; isFirst keeps its default of false, so
        // updatePending and orgReadyMutable are both set to false.
        val org = viewModel.currentOrgDetails
        if (org != null) {
            handleForceUpdate(org.isForceUpdateAPKEnabled)
        }
    }

    /**
     * Observers are tied to this activity's lifecycle, so they fire only while it is started and
     * are removed on destroy; each call adds another set, so setupDrawer should run once per
     * activity.
     */
    private fun observeViewModel() {
        viewModel.userDetailsLive.observe(this) { resource ->
            handleDrawerState(resource)
        }
        // A true value rebuilds the header and menu so they reflect freshly loaded org details.
        viewModel.orgLoadedLive.observe(this) { loaded ->
            onRefreshRequested(loaded)
        }
        viewModel.orgDetailsLive.observe(this) { resource ->
            handleOrgDetails(resource)
        }
        viewModel.activeSurveysLive.observe(this) { resource ->
            handleSurveyResult(resource)
        }
        // A sign-in made to join a trial class hands the class on: the home opens it once the server knows it.
        intent.getParcelableExtra<TrialLiveClassData>("OPEN_TRIAL_CLASS_REQUEST")?.let { trialClass ->
            viewModel.trialDeeplinkLive.observe(this) { resource ->
                if (resource.status == ResourceStatus.SUCCESS) startActivity(LiveSessionActivity.createIntent(this, trialClass.sessionId))
            }
            // The fetch starts only after the observer above is attached, so its result is
            // delivered to it; with no trial extra, neither the observer nor the fetch exists.
            viewModel.fetchTrialClassDeeplink(trialClass)
        }
    }

    /**
     * Offline data is synced again on every SUCCESS emission, not only the first one.
     */
    private fun handleDrawerState(resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.LOADING -> showLoader()
            ResourceStatus.SUCCESS -> {
                hideLoader()
                if (viewModel.isOfflineModeEnabled()) {
                    println("Offline Sync: Drawer Base Activity")
                    viewModel.syncOfflineData(offlineManager)
                }
            }
            ResourceStatus.ERROR -> hideLoader()
            else -> {}
        }
    }

    private fun onRefreshRequested(orgLoaded: Boolean?) {
        if (orgLoaded == true) {
            refreshUi()
        }
    }

    /**
     * Only SUCCESS is acted on, with no loader, and the steps run in this order: the session token
     * is fetched once per process, then sync state, then app sharing and the APK check, then
     * surveys, then terms for tutors.
     */
    private fun handleOrgDetails(resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                if (!ValmeraApplication.isSessionTokenFetched) {
                    viewModel.fetchSessionToken()
                }
                (resource.data as OrgDetailsResponse?)?.orgDetailsData?.organizationDetails?.run {
                    viewModel.setSyncState(isWebSocketEnabled)
                }
                (resource.data as OrgDetailsResponse?)?.orgDetailsData?.organizationDetails?.run {
                    viewModel.filterAppSharingData(this)
                    checkApkUpdate(this)
                }
                if (viewModel.isOfflineModeEnabled()) {
                    val surveyEnabled = (resource.data as OrgDetailsResponse?)
                        ?.orgDetailsData
                        ?.organizationDetails
                        ?.surveyEnabled
                    // Surveys are requested only in offline mode with the survey flag set, and
                    // never when the launch carries a trial class request, which observeViewModel
                    // handles instead.
                    if (surveyEnabled.isOne() && !intent.hasExtra("OPEN_TRIAL_CLASS_REQUEST")) {
                        viewModel.fetchActiveSurveys()
                    }
                }
                if (viewModel.isTutor()) {
                    val showTC = (resource.data as OrgDetailsResponse?)
                        ?.orgDetailsData
                        ?.organizationDetails
                        ?.showTCAcceptedDialog
                    if (showTC.isOne()) {
                        viewModel.fetchTermsAndConditions()
                    }
                }
            }
            else -> {}
        }
    }

    private fun handleSurveyResult(resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.LOADING -> {
                // The loader is shown only if it is not already visible, so a survey load that
                // overlaps another load does not show a second one.
                if (!isLoaderShowing()) {
                    showLoader()
                }
            }
            ResourceStatus.SUCCESS -> {
                hideLoader()
                (resource.data as ActiveSurveyData?)?.deeplink?.let { deeplink ->
                    DeeplinkHelper.openDeeplink(this, deeplink, viewModel.userType)
                }
            }
            ResourceStatus.ERROR -> {
                hideLoader()
                // An error that is not an ErrorWrapper, or that has no message, hides the loader
                // without telling the user anything.
                val error = resource.error as? ErrorWrapper
                error?.exception?.errorMessage?.let { message ->
                    showMessage(message)
                }
            }
            else -> {}
        }
    }

    private fun onChildSelected(fragment: ChildPickerFragment, selectedChild: StudentBaseModel) {
        // A different child is saved and the app restarts through the login landing screen;
        // picking the child already selected only dismisses the picker.
        if (viewModel.orgId != selectedChild.studentId) {
            viewModel.saveSelectedTab(selectedChild.studentId)
            startActivity(LoginLandingActivity.createIntent(this))
        } else {
            fragment.dismiss()
        }
    }

    private fun onChildPickerCancelled(fragment: ChildPickerFragment) {
        // Cancelling the picker leads straight to the student search screen.
        fragment.dismiss()
        openSearchStudent()
    }

    // ── Initial Setup ─────────────────────────────────────────────────────────

    fun updateHeaderName() {
        val unreadCount = viewModel.notificationCount
        // The label is shown only when notificationCount is exactly 1; 0, 2 or any other count
        // hides it on both targets.
        if (unreadCount == 1) {
            // Names longer than 10 characters keep only their first 9, so a 12-character name
            // becomes 9 characters, while a 10-character name stays whole; the contact part is ":"
            // plus the mobile number, or ":" plus the email when the mobile is empty.
            val name=
            if (viewModel.currentUser.name.length>10)
                viewModel.currentUser.name.substring(0, 9)
            else
                viewModel.currentUser.name
            val contact= if(viewModel.currentUser.mobile.length>0)
                ":"+viewModel.currentUser.mobile
            else
                ":"+viewModel.currentUser.email

            val userLabel=name+contact
            // These calls are made on the classes rather than on instances, so the label state
            // reaches beyond this activity.
            RevolveTextView.setUserLabel(userLabel)
            RevolveTextView.setVisible(true)
            ExoPlayerActivity.setUserLabelVisible(true)
        } else {
            RevolveTextView.setVisible(false)
            ExoPlayerActivity.setUserLabelVisible(false)
        }
    }

    /**
     * Order matters: rootView needs binding, the toggle needs the drawer and toolbar fields set
     * just above, and updateNavHeader reads the userType and details that resolveUserType fills.
     */
    fun setupDrawer(drawerLayout: DrawerLayout?, toolbar: Toolbar?) {
        if (drawerLayout != null) {
            this.drawerLayout = drawerLayout
        }
        this.toolbar = toolbar
        this.rootView = binding.root
        resolveUserType()
        setupDrawerToggle()
        updateNavHeader()
        setupDrawerMenu()
        setClickListeners()
        observeViewModel()
        initCollectors()

        // Fetches are skipped when the application has already preloaded the data, or when a flow
        // already holds a value; the collectors started just above push such values into the view
        // model.
        if (!ValmeraApplication.isPreloaded) {
            if (LiveStateHolder.orgDetailsFlow.value == null) viewModel.fetchOrgDetails()
            if (LiveStateHolder.userDataFlow.value == null) viewModel.fetchUserDetails()
        }
        // Runs on every setupDrawer after login; the identifiers are joined with joinToString's
        // default ", " separator.
        if (viewModel.isLoginDone()) viewModel.registerDevice(DeviceInfoProvider(this).getDeviceIdentifiers().joinToString())
        if (viewModel.isTutor() && viewModel.isLoginDone()) {
            viewModel.ignoreDefaultArgs()
        }
        offlineManager = (application as ValmeraApplication).offlineManager
    }

    fun attachBinding(binding: DrawerBaseBinding) {
        this.binding = binding
    }

    /**
     * Called again by refreshUi, so every refresh creates a new adapter bound to the org details
     * held at that moment.
     */
    private fun setupDrawerMenu() {
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        drawerAdapter = DrawerOptionsAdapter(this,viewModel.orgDetails)
        drawerAdapter?.setOptionClickListener(object : DrawerOptionsAdapter.OptionClickListener {
            override fun onOptionClick(drawerOption: DrawerOptionsModel?) {
                // An option without a deeplink only closes the drawer; one with a deeplink is
                // tracked and opened first.
                if (drawerOption?.deeplinkModel != null) {
                    trackEvent("sidepanel_particular_tab_click", drawerOption.displayName)
                    DeeplinkHelper.openDeeplink(
                        this@DrawerBaseActivity,
                        drawerOption.deeplinkModel,
                        viewModel.userType
                    )
                }
                drawerLayout?.closeDrawers()
            }
        })
    binding.recyclerView.adapter = drawerAdapter
        DimensionUtils.loadImage(
            binding.appIcon,
            viewModel.orgDetails?.appIconUrl,
            ContextCompat.getDrawable(this,R.mipmap.ic_launcher)
        )
    }

    fun resolveUserType() {
        // The raw user type value is matched against each enum's value; an unmatched value leaves
        // userType and all details as they were, which is null on the first call.
        when (viewModel.userType) {
            AppConstants.UserType.TUTOR.value -> {
                userType = AppConstants.UserType.TUTOR
                tutorDetails = viewModel.buildTutorLoginDetails()
            }
            AppConstants.UserType.STUDENT.value -> {
                userType = AppConstants.UserType.STUDENT
                studentDetails = viewModel.buildStudentLoginDetails()
            }
            AppConstants.UserType.PARENT.value -> {
                userType = AppConstants.UserType.PARENT
                parentDetails = viewModel.buildParentLoginDetails()
            }
            AppConstants.UserType.GUEST.value -> {
                userType = AppConstants.UserType.GUEST
                guestDetails = viewModel.buildGuestLoginDetails()
            }
        }
    }

    fun installApkWithPermission(organizationDetails: OrganizationDetails) {
        // Without storage permission a request is made instead, and onPermissionResult answers it
        // using viewModel.orgDetails rather than this argument.
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showUnknownSourcesDialog(organizationDetails)
        } else requestPermission(
            PermissionUseCase.Request(
                1028,
                viewModel.rationaleFor(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            )
        )
    }

    // ── Initial Setup ─────────────────────────────────────────────────────────

    fun setupDrawerToggle() {
        // After opening or closing, the options menu is re-prepared and syncState keeps the
        // toolbar icon in step with the drawer.
        val toggle = object : ActionBarDrawerToggle(
            this,
            drawerLayout,
            toolbar,
            R.string.drawer_open,
            R.string.drawer_close
        ) {
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                invalidateOptionsMenu()
                syncState()
            }

            override fun onDrawerClosed(view: View) {
                super.onDrawerClosed(view)
                invalidateOptionsMenu()
                syncState()
            }
        }
        drawerLayout?.addDrawerListener(toggle)
        // The first sync makes the icon match the drawer's state at setup, before any open or
        // close event.
        toggle.syncState()
        ViewCompat.setNestedScrollingEnabled(binding.recyclerView, false)
    }

    fun setClickListeners() {
        binding.shareLayout.setOnClickListener { onAppStoreClick(it) }
        binding.appStoreAltButton.setOnClickListener { onAppStoreClickAlt(it) }
        binding.switchChildLayout.setOnClickListener { onSwitchChildClick(it) }
        binding.closeButton.setOnClickListener { onCloseDrawerClick(it) }
        binding.forceUpdateButton.setOnClickListener { onForceUpdateClick(it) }
    }

    fun updateNavHeader() {
        val org = viewModel.orgDetails
        // Visibility comes from the org's share flag; the guest block below then overrides it by
        // hiding sharing and showing the alternative store button.
        binding.shareLayout.visibility = org?.let { it.isShareOnFacebookVisible.isOne() }.toVisibility()

        if (userType == AppConstants.UserType.GUEST) {
            binding.appStoreAltButton.visibility = View.VISIBLE
            binding.shareLayout.visibility = View.GONE
        }

        if (userType == AppConstants.UserType.TUTOR) {
            val user = tutorDetails?.user
            if (user != null) {
                binding.nameText.text = user.name
                DimensionUtils.loadInitialsImage(binding.profileImage, user.imageUrl, user.name)
            }
            binding.switchChildLayout.visibility = View.GONE
            if (user?.bio.isNullOrEmpty()) {
                binding.bioText.visibility = View.GONE
            } else {
                binding.bioText.visibility = View.VISIBLE
                binding.bioText.text = user?.bio
            }
            if (user?.isSubAdmin.isOne()) {
                binding.subAdminText.background =
                    ContextCompat.getDrawable(this, R.drawable.bg_rounded_purple)
                binding.subAdminText.text = getString(R.string.sub_admin)
            }
            // A "faculty" premium type hides both the premium badge and the close button;
            // otherwise a premium status of 1 shows the badge with its expiry and hides close, and
            // any other status shows close.
            if (!tutorDetails?.premiumType.equals("faculty")) {
                if (tutorDetails?.premiumStatus == 1) {
                    binding.premiumLayout.visibility = View.VISIBLE
                    binding.premiumExpiryText.text =
                        tutorDetails?.premiumExpiry?.let { SearchUtils.formatDateMillis(it.toLong(), DateUtils2.dateFormat) }
                    binding.closeButton.visibility = View.GONE
                } else {
                    binding.premiumLayout.visibility = View.GONE
                    binding.closeButton.visibility = View.VISIBLE
                }
            } else {
                binding.closeButton.visibility = View.GONE
                binding.premiumLayout.visibility = View.GONE
            }

        } else if (userType == AppConstants.UserType.STUDENT) {
            val user = studentDetails?.user
            if (user != null) {
                binding.nameText.text = user.name
                DimensionUtils.loadInitialsImage(binding.profileImage, user.imageUrl,user.name)
            }
            binding.switchChildLayout.visibility = View.GONE
            // When the student user is null, the bio view keeps its previous text and visibility.
            if (user != null) {
                if (user.bio.isNullOrEmpty()) {
                    binding.bioText.visibility = View.GONE
                } else {
                    binding.bioText.visibility = View.VISIBLE
                    binding.bioText.text = user.bio
                }
            }
            binding.premiumLayout.visibility = View.GONE
            binding.closeButton.visibility = View.GONE

        } else if (userType == AppConstants.UserType.PARENT) {
            val user = parentDetails?.user
            if (user != null) {
                binding.nameText.text = user.name
               DimensionUtils.loadInitialsImage(binding.profileImage, user.imageUrl,user.name)
            }
            binding.switchChildLayout.visibility = View.VISIBLE
            binding.premiumLayout.visibility = View.GONE
            binding.closeButton.visibility = View.GONE

            // Children come from a freshly built parent details object, not from parentDetails;
            // the bio view shows which child is being viewed, and its visibility is left unchanged
            // here.
            val children = viewModel.buildParentLoginDetails().children
            val selected = findSelectedChild(children)
            if (selected != null) {
                DimensionUtils.loadInitialsImage(binding.childImage, selected.imageUrl,selected.name)
                binding.bioText.text =
                    getString(R.string.currently_viewing_student, selected.name)
            }
        } else if (userType == AppConstants.UserType.GUEST) {
            val user = guestDetails?.user
            if (user != null) {
                binding.nameText.text = user.name
                DimensionUtils.loadInitialsImage(binding.profileImage, user.imageUrl,user.name)
            }
            binding.switchChildLayout.visibility = View.GONE
            binding.guestLayout.visibility = View.VISIBLE
            // Setting the listener on every header update replaces the previous one, so clicks
            // never run twice.
            binding.guestLoginButton.setOnClickListener { onGuestSignupClick(it) }
            if (user?.bio.isNullOrEmpty()) {
                binding.bioText.visibility = View.GONE
            } else {
                binding.bioText.visibility = View.VISIBLE
                binding.bioText.text = user?.bio
            }
            binding.premiumLayout.visibility = View.GONE
            binding.closeButton.visibility = View.GONE
        }
    }

    fun checkApkUpdate(organizationDetails: OrganizationDetails) {
        // The whole check is skipped unless the is_apk string resource reads as true.
        if (!getString(R.string.is_apk).isTrueString()) return

        val isUpdateAvailable = ApkInstaller.compareVersion(
            organizationDetails.latestApkVersion, AppConfig.appVersion
        )

        // An available update with a URL shows the update layout and schedules the sheet as a
        // first showing, and the unknown-sources prompt below is skipped.
        if (isUpdateAvailable.isOne() && organizationDetails.apkURL.hasText()) {
            binding.apkUpdateLayout.visibility = View.VISIBLE
            handleForceUpdate(organizationDetails.isForceUpdateAPKEnabled, true)
            return
        }

        if (!ApkInstaller.canInstallUnknownSources() && viewModel.isPermissionPopupDue()) {
            // This activity is passed as the callback target, so the prompt's outcome arrives in
            // onUpdateSheetDismissed or onUpdateSheetAccepted.
            updateSheet = TaskHandle
                .create(
                    getString(R.string.allow_to_auto_update),
                    getString(R.string.allow_app_install_from_this_source),
                    null,
                    R.raw.unknown_source,
                    this,
                    CategorySelectionState.NO.value,
                    true
                )
            updateSheet?.show(BaseHomeActivity::class.java.simpleName, this)
        }
    }

    override fun onUpdateSheetDismissed() {
        // The prompt is checked first, so if both sheets exist only the prompt is handled.
        // Dismissing it records the time used by isPermissionPopupDue; dismissing a first-shown
        // update sheet turns the update prompt off and stores when that happened.
        when {
            updateSheet != null -> {
                viewModel.savePermissionPopupTime()
                updateSheet = null
            }
            viewModel.job != null -> {
                if (viewModel.updatePending) {
                    viewModel.dataManager.setUpdatePrompt(false)
                    viewModel.dataManager.setLastUpdatePromptTime(System.currentTimeMillis())
                }
                viewModel.job = null
            }
        }
    }

    override fun onUpdateSheetAccepted() {
        // Accepting the prompt while installs are still blocked opens the system screen for this
        // package, with the result going to installSettingsLauncher. Accepting the update sheet
        // goes on to the permission check, and does nothing if org details are missing.
        if (updateSheet != null && !ApkInstaller.canInstallUnknownSources()) {
            // Android 8.0 (API 26) and later have a per-app unknown-sources screen, while older
            // versions open security settings; the package URI is then set on either intent.
            val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
            else Intent(
                Settings.ACTION_SECURITY_SETTINGS,
                Uri.parse("package:$packageName")
            )
            intent.data = Uri.parse("package:$packageName")
            installSettingsLauncher.launch(intent)
        } else if (viewModel.job != null) {
            viewModel.currentOrgDetails?.let { installApkWithPermission(it) }
        }
    }

    override fun onPermissionResult(permissionUseCase: PermissionUseCase) {
        // Only Request results are acted on here, and every result is still passed to super
        // afterwards.
        if (permissionUseCase is PermissionUseCase.Request) {
            if (permissionUseCase.isGranted())
                viewModel.orgDetails?.run { showUnknownSourcesDialog(this) }
            else
                showMessage(getString(R.string.storage_permission_required))
        }
        super.onPermissionResult(permissionUseCase)
    }

    fun showChildPicker() {
        // A null child list shows nothing. Each child object is marked signedUp = 1 before the
        // list is handed to the picker under "param_list".
        val children = viewModel.buildParentLoginDetails().children ?: return
        children.forEach { child ->child.signedUp = 1}
        val fragment = ChildPickerFragment()
        val bundle = Bundle().apply {
            putParcelableArrayList("param_list", children)
        }
        fragment.arguments = bundle
        fragment.setListeners(
            { selectedChild -> onChildSelected(fragment, selectedChild) },
            { onChildPickerCancelled(fragment) }
        )
        fragment.show(supportFragmentManager, ChildPickerFragment.tag())
    }

    fun openSearchStudent() {
        val intent = Intent(this, SearchStudentActivity::class.java)
            .apply { putExtra("param_can_go_back", true) }
        startActivity(intent)
    }

    fun openAppStore() {
        // A null or empty org app URL falls back to the store listing for this application's
        // package id.
        val url = viewModel.currentOrgDetails?.appUrl
        if (url.isNullOrEmpty())
            ErrorLogger.openUrl(
                this,
                "https://play.google.com/store/apps/details?id=${applicationContext.packageName}"
            )
        else
            ErrorLogger.openUrl(this, url)
    }

    fun closeDrawer() {
        drawerLayout?.closeDrawers()
    }

    // ── Navigation ────────────────────────────────────────────────────────────

    fun openPayments() {
        // Parents need a linked student before payments open, tutors go straight in, and any other
        // user type gets no response.
        if (viewModel.isParent()) {
            if (viewModel.hasLinkedStudent()) {
                startActivity(Intent(this, PaymentsActivity::class.java))
            } else {
                showMessage(getString(R.string.please_link_student_first))
            }
        } else if (viewModel.isTutor()) {
            startActivity(Intent(this, PaymentsActivity::class.java))
        }
    }

    fun openSmsRecharge() {
        if (viewModel.isTutor()) {
            startActivity(Intent(this, SmsRechargeActivity::class.java))
        }
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onResume() {
        // Rebuilds the header and menu on every resume, so binding and the view model must be
        // ready by then.
        super.onResume()
        refreshUi()
    }

    private fun trackEvent(eventName: String, tabName: String?) {
        // Analytics failures are logged rather than thrown; the tutor id is attached only for
        // tutors, and the tab name only when it is present.
        try {
            val attrs = hashMapOf<String, Any>()
            if (viewModel.isTutor()) attrs["tutor_id"] = viewModel.currentUser.id
            tabName?.let { attrs["tab_name"] = it }
            AnalyticsTracker.logEvent(eventName, attrs, this)
        } catch (e: Exception) {
            ErrorLogger.logError(e)
        }
    }

    fun refreshUi() {
        resolveUserType()
        updateNavHeader()
        setupDrawerMenu()
        updateHeaderName()
    }

    // ── Update Logic ──────────────────────────────────────────────────────────

    fun updateHeaderUser() {
        // Guests and unresolved types have no header user, so the image is left unchanged. With no
        // profile URL an empty one is passed, so the image is drawn from the name's initials.
        val user = when (userType) {
            AppConstants.UserType.TUTOR -> tutorDetails?.user
            AppConstants.UserType.STUDENT -> studentDetails?.user
            AppConstants.UserType.PARENT -> parentDetails?.user
            else -> null
        }
        if (user != null) {
            if (viewModel.profileImageUrl.hasText()) {
                DimensionUtils.loadInitialsImage(binding.profileImage, viewModel.profileImageUrl,user.name)
            } else {
                DimensionUtils.loadInitialsImage(binding.profileImage, "",user.name)
            }
        }
    }

    fun showUnknownSourcesDialog(organizationDetails: OrganizationDetails) {
        // The dialog is always built but shown only while installs from unknown sources are
        // blocked; otherwise the download starts right away with this org's version and URL.
        val alert = AlertDialog.Builder(this).setCancelable(true)
            .setMessage(getString(R.string.enable_install_unknown_sources))
            .setPositiveButton(getString(R.string.settings_caps)) { dialog: DialogInterface, id: Int ->
                val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                else Intent(
                    Settings.ACTION_SECURITY_SETTINGS,
                    Uri.parse("package:$packageName")
                )
                intent.data = Uri.parse("package:$packageName")
                // The result returns to handleApkInstallResult, which starts the download only on
                // RESULT_OK.
                settingsLauncher.launch(intent)
            }.create()
        alert.setOnCancelListener { dialog -> dismissDialog(alert,dialog) }
        if (!ApkInstaller.canInstallUnknownSources()) alert.show() else {
            ApkInstaller.startApkDownload(
                organizationDetails.latestApkVersion,
                organizationDetails.apkURL,
                viewModel.job,
                this,
                this
            )
        }
    }

    private fun dismissDialog(alert: AlertDialog, dialog: DialogInterface?) { alert.dismiss() }

    private fun onGuestSignupClick(view: View?) {
        try {
            AnalyticsTracker.logEvent(
                "guest_signup_click",
                hashMapOf<String, Any>(),
                this
            )
        } catch (e: Exception) {
            ErrorLogger.logError(e)
        }

        // The drawer closes before the login registration screen opens, using the guest user type;
        // a failure to log the click does not stop this.
        drawerLayout?.closeDrawers()

        val deeplink = DeeplinkModel().apply {
            this.screen = "UTIL_LOGIN_REGISTRATION"
            this.paramOne = "level_0"
        }
        DeeplinkHelper.openDeeplink(
            this,
            deeplink,
            AppConstants.UserType.GUEST.value
        )
    }

    fun findSelectedChild(
        children: ArrayList<StudentBaseModel>
    ): StudentBaseModel? {
        // An orgId of -1 means no child is selected, so null is returned; otherwise the first
        // child whose studentId equals orgId is returned, or null if none matches.
        if (viewModel.orgId == -1) return null
        return children.find { it.studentId == viewModel.orgId }
    }

    fun handleForceUpdate(isForceUpdate: Int, isFirst: Boolean = false) {
        // A call from checkApkUpdate with a forced flag sets updatePending and orgReady to true; a
        // call from the force-update button sets both to false.
        viewModel.updatePending = isFirst
        viewModel.orgReadyMutable.setValue(
            isForceUpdate.isOneValue() && isFirst
        )

        // An already downloaded forced update is installed straight away
        if (isForceUpdate.isOneValue() && viewModel.dataManager.isApkDownloaded() && ApkInstaller.canInstallUnknownSources() && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ApkInstaller.startApkDownload(
                viewModel.dataManager.getApkVersion(),
                viewModel.dataManager.getApkUrl(),
                viewModel.job,
                this,
                this
            )
            // Returning here means no update sheet is scheduled for the install that has already
            // been downloaded.
            return
        }

        // The sheet is scheduled when the daily check is due for a forced update, when the other
        // flag check on isForceUpdate holds, or on a first showing. Storing it in viewModel.job
        // lets the sheet callbacks recognise it.
        if (isForceUpdate.isOneValue() && viewModel.isDailyCheckDue() ||
            isForceUpdate.isOne() || isFirst.isTrue()
        ) {
            viewModel.job = ApkInstaller.scheduleApkUpdate(isForceUpdate, this, this, false)
            viewModel.job?.show(DrawerBaseActivity::class.java.name, this)
        }

    }

    fun initCollectors() {
        // Each collect call suspends until its flow ends, so every flow gets its own coroutine;
        // all four are cancelled with the lifecycle scope when the activity is destroyed.
        lifecycleScope.launch {
            LiveStateHolder.orgDetailsFlow.collect(
                OrgDetailsCollector(this@DrawerBaseActivity)
            )
        }
        lifecycleScope.launch {
            LiveStateHolder.userDataFlow.collect(
                UserDataCollector(this@DrawerBaseActivity)
            )
        }
        lifecycleScope.launch {
            LiveStateHolder.demoFlow.collect(
                FirstFlagCollector(this@DrawerBaseActivity)
            )
        }
        lifecycleScope.launch {
            LiveStateHolder.purchasedFlow.collect(
                SecondFlagCollector(this@DrawerBaseActivity)
            )
        }
    }
}
