package injection.web;

import co.valmera.app.ui.student.cms.web.CMSWebviewActivity;

import dagger.MembersInjector;

public final class CMSWebviewActivityInjector implements MembersInjector<CMSWebviewActivity> {
  /**
   * Assigns the web presenter to the activity's field without any null check.
   */
  public static void injectView(CMSWebviewActivity instance, WebPresenter<Object> view) {
    instance.presenter = view;
  }

}
