/*
 * Callback contract, on top of MvpView, for a view that receives an enquiry list response and a
 * tutor list response.
 */
package app.di.enquiry;

import co.valmera.app.data.model.caretaker.GetTutorsModel;
import co.valmera.app.data.model.enquiry.EnquiryListModel;

import app.drawer2.MvpView;

public interface EnquiriesListView extends MvpView {

    void showEnquiries(EnquiryListModel response);

    void showTutors(GetTutorsModel response);
}
