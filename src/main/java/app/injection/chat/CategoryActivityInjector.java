/*
 * Sets the presenter field of a CategoryActivity. Because injectMembers leaves the instance
 * untouched, a caller must invoke injectPresenter itself before the activity relies on its
 * presenter.
 */
package app.injection.chat;

import co.valmera.app.ui.common.chatV2.options.CategoryActivity;

import dagger.MembersInjector;

public final class CategoryActivityInjector implements MembersInjector<CategoryActivity> {
    @Override // dagger.MembersInjector
    public void injectMembers(CategoryActivity instance) {
        // Members are set through the static inject methods.
    }

    public static void injectPresenter(CategoryActivity instance, CategoryPresenter<CategoryView> presenter) {
        instance.presenter = presenter;
    }
}
