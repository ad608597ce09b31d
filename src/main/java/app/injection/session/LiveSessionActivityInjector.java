/*
 * Assigns the dataManager, schedulerProvider and disposableBag fields of LiveSessionActivity
 * through three static setters. injectMembers leaves the instance unchanged, so a field stays
 * unset until its own setter is called. The setters write independent fields, so their relative
 * order is free.
 */
package app.injection.session;

import co.valmera.app.ui.antmedia.ui.session.activities.LiveSessionActivity;

import dagger.MembersInjector;

import app.data.DataManager;

import io.reactivex.disposables.CompositeDisposable;

import scheduler.SchedulerProvider;

public final class LiveSessionActivityInjector implements MembersInjector<LiveSessionActivity> {
    @Override // dagger.MembersInjector
    public void injectMembers(LiveSessionActivity instance) {
        // Members are set through the static inject methods.
    }

    public static void injectRepository(LiveSessionActivity instance, DataManager repository) {
        instance.dataManager = repository;
    }

    public static void injectPreferences(LiveSessionActivity instance, SchedulerProvider preferences) {
        instance.schedulerProvider = preferences;
    }

    public static void injectApi(LiveSessionActivity instance, CompositeDisposable api) {
        instance.disposableBag = api;
    }
}
