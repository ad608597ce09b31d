/*
 * Sets a ChatContactsView as the activity's presenter field through injectView, so callers must
 * use that method because injectMembers leaves the instance unchanged.
 */
package injection.chat;

import co.valmera.app.ui.common.chat.contacts.ChatContactsActivity;

import dagger.MembersInjector;

public final class ChatContactsActivityInjector implements MembersInjector<ChatContactsActivity> {
  @Override
  public void injectMembers(ChatContactsActivity instance) {
    // Members are set through the static inject method below.
  }

  public static void injectView(ChatContactsActivity instance, ChatContactsView<ChatContactsPresenter> view) {
    instance.presenter = view;
  }
}
