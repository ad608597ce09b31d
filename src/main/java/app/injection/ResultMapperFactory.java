/*
 * get() resolves a MessageAttachmentHelperImpl and passes it to the static provideResultMapper,
 * which callers already holding an implementation can call directly; create is a shortcut for the
 * constructor. Nothing is cached between calls.
 */
package app.injection;

import javax.inject.Provider;
import attachments.MessageAttachmentHelper;
import attachments.MessageAttachmentHelperImpl;
import dagger.internal.Preconditions;

/**
 * Binds MessageAttachmentHelper through AppModule.provideMessageAttachmentHelper, fed with
 * MessageAttachmentHelperImpl from mappersProvider.
 */
public final class ResultMapperFactory implements Provider<MessageAttachmentHelper> {
  public final AppModule module;

  /**
   * Queried once per get() call.
   */
  public final Provider<MessageAttachmentHelperImpl> mappersProvider;

  public ResultMapperFactory(AppModule module,
      Provider<MessageAttachmentHelperImpl> mappersProvider) {
    this.module = module;
    this.mappersProvider = mappersProvider;
  }

  @Override
  public MessageAttachmentHelper get() {
    return provideResultMapper(module, mappersProvider.get());
  }

  public static ResultMapperFactory create(AppModule module,
      Provider<MessageAttachmentHelperImpl> mappersProvider) {
    return new ResultMapperFactory(module, mappersProvider);
  }

  public static MessageAttachmentHelper provideResultMapper(AppModule module, MessageAttachmentHelperImpl mappers) {
    // NullPointerException if provideMessageAttachmentHelper returns null.
    return Preconditions.checkNotNullFromProvides(module.provideMessageAttachmentHelper(mappers));
  }
}
