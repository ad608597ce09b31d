package app.injection;

import javax.inject.Provider;
import r4.MessageAttachmentParams;
import r4.ResultMapper;
import dagger.internal.Preconditions;

/**
 * Binds ResultMapper through AppModule.provideMessageAttachmentHelper, fed with
 * MessageAttachmentParams from mappersProvider.
 */
public final class ResultMapperFactory implements Provider<ResultMapper> {
  public final AppModule module;

  public final Provider<MessageAttachmentParams> mappersProvider;

  public ResultMapperFactory(AppModule module,
      Provider<MessageAttachmentParams> mappersProvider) {
    this.module = module;
    this.mappersProvider = mappersProvider;
  }

  @Override
  public ResultMapper get() {
    return provideResultMapper(module, mappersProvider.get());
  }

  public static ResultMapperFactory create(AppModule module,
      Provider<MessageAttachmentParams> mappersProvider) {
    return new ResultMapperFactory(module, mappersProvider);
  }

  /**
   * Static entry point for callers already holding the params.
   */
  public static ResultMapper provideResultMapper(AppModule module, MessageAttachmentParams mappers) {
    return Preconditions.checkNotNullFromProvides(module.provideMessageAttachmentHelper(mappers));
  }
}
