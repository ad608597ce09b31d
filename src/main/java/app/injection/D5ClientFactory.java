/*
 * Provides UserPrefs by passing an AppPreferences from prefProvider to
 * AppModule.provideAppPreferencesHelper, either through get() or the static provideD5Client.
 */
package app.injection;

import app.prefs.AppPreferences;
import app.prefs.UserPrefs;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class D5ClientFactory implements Provider<UserPrefs> {
  /**
   * Application-level module, unlike the ActivityModule used by most of the neighbouring
   * factories.
   */
  public final AppModule module;

  public final Provider<AppPreferences> prefProvider;

  public D5ClientFactory(AppModule module, Provider<AppPreferences> prefProvider) {
    this.module = module;
    this.prefProvider = prefProvider;
  }

  @Override
  public UserPrefs get() {
    return provideD5Client(module, prefProvider.get());
  }

  public static D5ClientFactory create(AppModule module, Provider<AppPreferences> prefProvider) {
    return new D5ClientFactory(module, prefProvider);
  }

  public static UserPrefs provideD5Client(AppModule module, AppPreferences pref) {
    // A null from provideAppPreferencesHelper throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideAppPreferencesHelper(pref));
  }
}
