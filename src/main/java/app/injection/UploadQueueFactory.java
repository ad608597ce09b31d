/*
 * Produces UploadQueue<UploadView> from ActivityModule.uploadQueue, fed with an
 * UploadPresenter<UploadView> out of providerProvider, through get() or the static
 * provideUploadQueue.
 */
package app.injection;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import u7.UploadPresenter;
import u7.UploadQueue;
import u7.UploadView;

public final class UploadQueueFactory implements Provider<UploadQueue<UploadView>> {
  public final ActivityModule module;

  /**
   * Read only inside get().
   */
  public final Provider<UploadPresenter<UploadView>> providerProvider;

  public UploadQueueFactory(ActivityModule module,
      Provider<UploadPresenter<UploadView>> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public UploadQueue<UploadView> get() {
    // The upstream lookup happens on every call; nothing is kept.
    return provideUploadQueue(module, providerProvider.get());
  }

  public static UploadQueueFactory create(ActivityModule module,
      Provider<UploadPresenter<UploadView>> providerProvider) {
    return new UploadQueueFactory(module, providerProvider);
  }

  public static UploadQueue<UploadView> provideUploadQueue(ActivityModule module,
      UploadPresenter<UploadView> provider) {
    // A null from uploadQueue throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.uploadQueue(provider));
  }
}
