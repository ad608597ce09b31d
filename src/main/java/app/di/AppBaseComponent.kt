/*
 * Declares the app-wide Dagger component built from AppModule. It injects the application object
 * and exposes four bindings, which are all that a dependent component can read from it.
 */
package app.di

import android.app.Application
import android.content.Context
import app.data.DataManager
import app.injection.AppModule
import hg.FeeStructureRequest
import co.valmera.app.ValmeraApplication
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class])
interface AppBaseComponent {
    fun injectApplication(app: ValmeraApplication)
    fun getApplication(): Application
    fun getSharedPrefs(): DataManager
    fun getContext(): Context
    fun getComponentDependency(): FeeStructureRequest
}
