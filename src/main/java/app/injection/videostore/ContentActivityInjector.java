/*
 * Assigns a CoursePurchaseView presenter to ContentActivity. injectMembers does nothing, so
 * injectViewModels is the only method here that writes the presenter field.
 */
package app.injection.videostore;

import co.valmera.app.ui.common.videostore.batchdetail.ContentActivity;

import dagger.MembersInjector;

public final class ContentActivityInjector implements MembersInjector<ContentActivity> {
    @Override // dagger.MembersInjector
    public void injectMembers(ContentActivity instance) {
        // Members are set through the static inject methods.
    }

    public static void injectViewModels(ContentActivity instance, CoursePurchaseView<ContentView> presenter) {
        instance.presenter = presenter;
    }
}
