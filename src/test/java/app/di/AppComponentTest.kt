package app.di

import app.drawer2.ViewModelFactory
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.splash.updateUtm.UtmUpdateService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import splash.SplashViewModel

@RunWith(RobolectricTestRunner::class)
class AppComponentTest {

    @Test
    fun theStartedApplicationBuildsTheGraphAndItsFactoryMakesTheSplashViewModel() {
        val app = RuntimeEnvironment.getApplication() as ValmeraApplication
        val factory = app.appComponent.viewModelFactory()
        assertTrue(factory is ViewModelFactory)

        val viewModel = factory.create(SplashViewModel::class.java)
        // The DataManager is the application's single one; the BaseView answers from it.
        assertSame(app.dataManager, viewModel.dataManager)
        assertEquals(viewModel.isLoggedIn(), viewModel.isUserLoggedIn())
        // View models are not scoped: each request makes a new one.
        assertNotSame(viewModel, factory.create(SplashViewModel::class.java))

        // A service gets its own ServiceInjector over the same base component.
        val service = Robolectric.setupService(UtmUpdateService::class.java)
        app.getServiceInjector(service).inject(service)
    }
}
