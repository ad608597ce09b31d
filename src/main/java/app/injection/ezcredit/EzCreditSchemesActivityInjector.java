/*
 * Fills three fields of EzCreditSchemesActivity, namely dataManager, schedulerProvider and
 * disposableBag, with one static setter for each. injectMembers sets none of them, so each field
 * has to be set by calling its own setter. The three setters touch different fields, so the order
 * in which they are called does not matter.
 */
package app.injection.ezcredit;

import co.valmera.app.ui.tutor.feemanagement.ezcredit.schemes.EzCreditSchemesActivity;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import app.data.DataManager;

import scheduler.SchedulerProvider;

public final class EzCreditSchemesActivityInjector implements MembersInjector<EzCreditSchemesActivity> {
    @Override // dagger.MembersInjector
    public void injectMembers(EzCreditSchemesActivity instance) {
        // Members are set through the static inject methods.
    }

    public static void injectRepository(EzCreditSchemesActivity instance, DataManager repository) {
        instance.dataManager = repository;
    }

    public static void injectPreferences(EzCreditSchemesActivity instance, SchedulerProvider preferences) {
        instance.schedulerProvider = preferences;
    }

    public static void injectApi(EzCreditSchemesActivity instance, CompositeDisposable api) {
        instance.disposableBag = api;
    }
}
