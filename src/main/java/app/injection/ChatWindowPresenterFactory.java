/*
 * Binds Presenter<ChatWindowView> to whatever ActivityModule.chatWindow builds from a
 * ChatWindowPresenter<ChatWindowView>. Construction only stores the module and provider; the
 * presenter is not requested until get() runs, which then routes through
 * provideChatWindowPresenter.
 */
package app.injection;

import co.valmera.app.ui.common.chat.chatwindow.ChatWindowPresenter;
import co.valmera.app.ui.common.chat.chatwindow.ChatWindowView;
import enquiry.Presenter;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ChatWindowPresenterFactory implements Provider<Presenter<ChatWindowView>> {
  public final ActivityModule module;

  public final Provider<ChatWindowPresenter<ChatWindowView>> providerProvider;

  public ChatWindowPresenterFactory(ActivityModule module,
      Provider<ChatWindowPresenter<ChatWindowView>> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public Presenter<ChatWindowView> get() {
    // Nothing is memoised here: two get() calls mean two upstream lookups and two chatWindow
    // calls.
    return provideChatWindowPresenter(module, providerProvider.get());
  }

  public static ChatWindowPresenterFactory create(ActivityModule module,
      Provider<ChatWindowPresenter<ChatWindowView>> providerProvider) {
    return new ChatWindowPresenterFactory(module, providerProvider);
  }

  public static Presenter<ChatWindowView> provideChatWindowPresenter(ActivityModule module,
      ChatWindowPresenter<ChatWindowView> provider) {
    // Rejects a null result from chatWindow with NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.chatWindow(provider));
  }
}
