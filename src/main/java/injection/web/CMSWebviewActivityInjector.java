package injection.web;

import co.valmera.app.ui.student.cms.web.CMSWebviewActivity;

import dagger.MembersInjector;

public final class CMSWebviewActivityInjector implements MembersInjector<CMSWebviewActivity> {
  @Override
  public void injectMembers(CMSWebviewActivity instance) {
    // Members are set through the static inject method below.
  }

  /**
   * Assigns the web presenter to the activity's field without any null check.
   */
  public static void injectView(CMSWebviewActivity instance, WebPresenter<Object> view) {
    instance.presenter = view;
  }

}
