/*
 * Assigns a settings presenter to SettingsActivity. injectMembers leaves the instance as it is, so
 * injectViewModels must be called for the presenter field to be set here.
 */
package app.injection.settings;

import co.valmera.app.ui.common.settings.SettingsActivity;

import dagger.MembersInjector;

public final class SettingsActivityInjector implements MembersInjector<SettingsActivity> {
    @Override // dagger.MembersInjector
    public void injectMembers(SettingsActivity instance) {
        // Members are set through the static inject methods.
    }

    public static void injectViewModels(SettingsActivity instance, SettingsPresenterContract<SettingsView> presenter) {
        instance.presenter = presenter;
    }
}
