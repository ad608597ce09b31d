/*
 * Hands out the FirebaseMessaging returned by ActivityModule.firebaseMessaging; with no upstream
 * provider, get() just calls the static provideFirebaseMessaging with the stored module.
 */
package app.injection;

import com.google.firebase.messaging.FirebaseMessaging;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class FirebaseMessagingFactory implements Provider<FirebaseMessaging> {
  public final ActivityModule module;

  public FirebaseMessagingFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public FirebaseMessaging get() {
    return provideFirebaseMessaging(module);
  }

  public static FirebaseMessagingFactory create(ActivityModule module) {
    return new FirebaseMessagingFactory(module);
  }

  public static FirebaseMessaging provideFirebaseMessaging(ActivityModule module) {
    // Turns a null from firebaseMessaging into NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.firebaseMessaging());
  }
}
