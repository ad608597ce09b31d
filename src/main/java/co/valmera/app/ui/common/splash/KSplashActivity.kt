package co.valmera.app.ui.common.splash

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.drawer2.Resource
import co.valmera.app.ui.base.ResourceStatus
import co.alicia.zedi.R
import co.valmera.app.data.model.utm.UtmModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.loginV2.LoginLandingActivity
import co.valmera.app.ui.parent.home.ParentHomeActivity
import co.valmera.app.ui.student.home.StudentHomeActivity
import co.valmera.app.ui.tutor.home.HomeActivity
import co.valmera.app.utils.AppConstants
import config.AppConfig
import splash.SplashViewModel

/**
 * The launcher: keeps the campaign the app was opened with, reads the reviewer flag and the
 * organisation's settings, then opens the home of a signed-in user (after fetching the home tabs)
 * or the landing screen for a new one.
 */
class KSplashActivity : BaseActivity() {

    private lateinit var viewModel: SplashViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        setContentView(R.layout.activity_splash)
        viewModel = ViewModelProvider(this, activityComponent.viewModelFactory()).get(SplashViewModel::class.java)

        viewModel.orgSettings.observe(this) { if (it.status != ResourceStatus.LOADING) onOrgSettingsLoaded() }
        viewModel.bottomTabs.observe(this) { onBottomTabs(it) }

        intent?.data?.let { uri ->
            uri.getQueryParameter("utm_source")?.let { source ->
                viewModel.saveUtmData(UtmModel().apply {
                    utm_source = source
                    utm_medium = uri.getQueryParameter("utm_medium")
                    utm_campaign = uri.getQueryParameter("utm_campaign")
                }, AppConfig.getOrgCode())
            }
        }
        viewModel.getReviewer {
            viewModel.fetchOrgSettings(this, AppConfig.getOrgId().toInt(), AppConfig.getOrgCode())
        }
    }

    /** Settings loaded or not, a signed-in user goes on to the home tabs, a new one to the landing. */
    private fun onOrgSettingsLoaded() {
        if (viewModel.isUpdateRequired(AppConfig.appVersion)) viewModel.saveLatestVersion(AppConfig.appVersion)
        if (viewModel.isLoggedIn()) viewModel.fetchBottomTabs() else open(LoginLandingActivity::class.java)
    }

    private fun onBottomTabs(tabs: Resource<*>) {
        when (tabs.status) {
            ResourceStatus.SUCCESS -> open(homeOf(viewModel.dataManager.getUserType()))
            ResourceStatus.ERROR -> open(LoginLandingActivity::class.java)
            else -> {}
        }
    }

    companion object {
        /** The home of a signed-in user of this type. */
        @JvmStatic
        fun homeOf(userType: Int): Class<out BaseActivity> = when (userType) {
            AppConstants.UserType.TUTOR.value -> HomeActivity::class.java
            AppConstants.UserType.PARENT.value -> ParentHomeActivity::class.java
            else -> StudentHomeActivity::class.java
        }
    }

    private fun open(screen: Class<out BaseActivity>) {
        startActivity(Intent(this, screen))
        finish()
    }
}
