/*
 * Fills the presenter field of an EnquiriesActivity through Dagger's MembersInjector. Each
 * injectMembers call takes an EnquiriesView<EnquiriesListView> from the stored provider.
 */
package app.di.enquiry;

import co.valmera.app.ui.tutor.enquiry.list.EnquiriesActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EnquiriesActivityInjector implements MembersInjector<EnquiriesActivity> {
    private final Provider<EnquiriesView<EnquiriesListView>> presenterProvider;

    public EnquiriesActivityInjector(Provider<EnquiriesView<EnquiriesListView>> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(EnquiriesActivity instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(EnquiriesActivity instance,
            EnquiriesView<EnquiriesListView> presenter) {
        // Overwrites any presenter already set, with no null check. The field is written from
        // another package, so it has to be public.
        instance.presenter = presenter;
    }
}
