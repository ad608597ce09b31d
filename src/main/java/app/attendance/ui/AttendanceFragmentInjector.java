/*
 * Sets the fragment's presenter field through a static helper. The MembersInjector method itself
 * throws UnsupportedOperationException.
 */
package app.attendance.ui;

import dagger.MembersInjector;

public final class AttendanceFragmentInjector implements MembersInjector<AttendanceFragment> {
  @Override
  public void injectMembers(AttendanceFragment instance) {
    // Injection is done only through the static method below.
    throw new UnsupportedOperationException();
  }

  public static void injectPresenter(AttendanceFragment instance,
      AttendanceView<AttendanceFragmentView> presenter) {
    instance.presenter = presenter;
  }
}
