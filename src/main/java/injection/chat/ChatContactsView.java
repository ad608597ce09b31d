/*
 * Extends MvpPresenter for any MvpView type, adding one loadContacts operation.
 */
package injection.chat;

import app.drawer2.MvpPresenter;
import app.drawer2.MvpView;

public interface ChatContactsView<V extends MvpView> extends MvpPresenter<V> {
    void loadContacts();
}
