/*
 * Sets the dataManager field of SessionPreviewActivity through injectSession. injectMembers does
 * nothing, so that static call is the only way this class assigns the field.
 */
package app.injection.session;

import co.valmera.app.ui.antmedia.ui.session.activities.SessionPreviewActivity;

import dagger.MembersInjector;

import app.data.DataManager;

public final class SessionPreviewActivityInjector implements MembersInjector<SessionPreviewActivity> {
    @Override // dagger.MembersInjector
    public void injectMembers(SessionPreviewActivity instance) {
        // Members are set through the static inject methods.
    }

    public static void injectSession(SessionPreviewActivity instance, DataManager repository) {
        instance.dataManager = repository;
    }
}
