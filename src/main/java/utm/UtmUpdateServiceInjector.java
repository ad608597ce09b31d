/*
 * Hands a ServiceInjector component to an UtmUpdateService by assigning its appComponent field in
 * a static helper. The MembersInjector method throws UnsupportedOperationException instead of
 * injecting.
 */
package utm;

import app.di.ServiceInjector;
import co.valmera.app.ui.common.splash.updateUtm.UtmUpdateService;

import dagger.MembersInjector;

public final class UtmUpdateServiceInjector implements MembersInjector<UtmUpdateService> {
  @Override
  public void injectMembers(UtmUpdateService instance) {
    // Injection is done only through the static method below.
    throw new UnsupportedOperationException();
  }

  public static void injectDependency(UtmUpdateService instance, ServiceInjector component) {
    instance.appComponent = component;
  }
}
