/*
 * Injects a MentorPresenter<MentorView> from a provider into the presenter field of a Mentor, per
 * Dagger's MembersInjector contract.
 */
package app.di.mentor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MentorInjector implements MembersInjector<Mentor> {
    private final Provider<MentorPresenter<MentorView>> presenterProvider;

    public MentorInjector(Provider<MentorPresenter<MentorView>> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(Mentor instance) {
        // Each call takes whatever the provider returns now and overwrites the previous field
        // value.
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(Mentor instance,
            MentorPresenter<MentorView> presenter) {
        instance.presenter = presenter;
    }
}
