package home

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import app.drawer2.MvpView
import app.notification.NotificationTrackingPresenter
import app.drawer.DrawerBaseActivity
import app.ui.helpers.CoachMarkTooltips
import app.ui.helpers.DeeplinkHelper
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.tabs.BottomTab
import co.valmera.app.ui.base.ResourceStatus
import databinding.DrawerBaseBinding
import javax.inject.Inject
import viewmodel.DrawerViewModel
import wellenia.presenter.CategoryCallback

/**
 * The shell of the three home screens: a toolbar with the drawer toggle, the signed-in user's
 * name, the selected tab's content (the home cards first) with the server's bottom tabs, and the
 * side drawer; the category sheets opened from the cards report back to it. Each home injects itself, then lets this class lay out the screen.
 */
abstract class BaseHomeActivity : DrawerBaseActivity(), CategoryCallback {

    override val viewModel: DrawerViewModel by lazy {
        ViewModelProvider(this, (application as ValmeraApplication).appComponent.viewModelFactory())
            .get(DrawerViewModel::class.java)
    }

    @Inject
    lateinit var notificationTracking: NotificationTrackingPresenter<MvpView>

    /** Calls the AppComponent inject overload for the concrete screen. */
    protected abstract fun injectSelf()

    override fun onCreate(savedInstanceState: Bundle?) {
        injectSelf()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        supportActionBar?.hide()
        toolbar.title = title
        attachBinding(DrawerBaseBinding.bind(findViewById(R.id.drawer_panel)))
        setupDrawer(drawer, toolbar)
        findViewById<TextView>(R.id.home_user_name).text = viewModel.dataManager.getUserName()
        if (savedInstanceState == null) {
            showCards()
            intent.getStringExtra(EXTRA_NOTIFICATION)?.let { notificationTracking.trackNotificationEvent(it) }
        }
        viewModel.bottomTabsLive.observe(this) { resource ->
            if (resource.status == ResourceStatus.SUCCESS) showTabs(resource.data?.data?.tabs.orEmpty())
        }
        viewModel.fetchBottomTabs()
    }

    /** A category sheet's choice is made: the cards are loaded again. */
    override fun onDone() = showCards()

    private fun showCards() {
        supportFragmentManager.beginTransaction().replace(R.id.home_content, HomeCardsFragment()).commitNow()
    }

    /** The home tab shows the cards here; any other tab opens its screen by its deeplink. */
    private fun showTabs(tabs: List<BottomTab>) {
        val bar = findViewById<LinearLayout>(R.id.home_tabs)
        bar.removeAllViews()
        tabs.forEach { tab ->
            bar.addView(TextView(this).apply {
                text = tab.title
                setPadding(24, 24, 24, 24)
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                setOnClickListener {
                    if (tab.screen == HOME_TAB) showCards()
                    else DeeplinkHelper.openDeeplink(this@BaseHomeActivity, DeeplinkModel().apply {
                        screen = tab.screen
                        paramOne = tab.paramOne
                    }, viewModel.userType)
                }
            })
        }
        // The first visit shows where the sections are; the coach mark's button moves on.
        val dataManager = viewModel.dataManager
        if (tabs.isNotEmpty() && dataManager.getCoachMarkStep() == 0) {
            CoachMarkTooltips.createCoachMark(this, getString(R.string.home_coach_tabs),
                getString(R.string.home_coach_ok), 0, dataManager).showAlignTop(bar)
        }
    }

    companion object {
        private const val HOME_TAB = "HOME"
        /** The payload of a notification that opened the home (its JSON); the home reports the tap. */
        const val EXTRA_NOTIFICATION = "NOTIFICATION_PAYLOAD"
    }
}
