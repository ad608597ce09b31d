/*
 * Declares presenter operations for any V extending EnquiriesListView. They are getters and
 * setters for names, sources, statuses, dates, sort option, search text and the from and to dates;
 * helpers for range checks and date formatting; and show methods that pass data on. All behaviour
 * lives in the implementing class.
 */
package app.di.enquiry;

import co.valmera.app.data.model.base.NameId;
import co.valmera.app.data.model.enquiry.EnquiryDate;
import co.valmera.app.data.model.enquiry.EnquiryFollowup;
import co.valmera.app.data.model.enquiry.EnquiryStatus;
import co.valmera.app.utils.AppConstants;

import java.util.ArrayList;

import app.drawer2.MvpPresenter;

public interface EnquiriesView<V extends EnquiriesListView> extends MvpPresenter<V> {

    void showToast(String message);

    void setSelectedPosition(int position);

    void setSelectedName(String name);

    ArrayList<NameId> getNames();

    /**
     * Both bounds are plain Strings, so a swapped from and to still compiles; keeping the order is
     * the caller's job.
     */
    boolean validateRange(String fromValue, String toValue);

    String getTitle();

    /**
     * The date and the pattern are both Strings, so the compiler cannot catch them being passed in
     * the wrong order.
     */
    String formatDate(String date, String parsedPattern);

    ArrayList<NameId> getSources();

    String getStatus();

    ArrayList<EnquiryStatus> getStatuses();

    void setStatuses(ArrayList<EnquiryStatus> statuses);

    void setSortOption(AppConstants.SortOption sortOption);

    String getSearchText();

    ArrayList<EnquiryDate> getDates();

    boolean isLoading();

    boolean isEmpty();

    ArrayList<EnquiryFollowup> getFollowups();

    void setRefreshing(boolean b);

    ArrayList<EnquiryDate> getEnquiryDates();

    int getCount();

    void setDateFilter(String name);

    void setNameIds(ArrayList<NameId> nameIds);

    void setEnquiryDates(ArrayList<EnquiryDate> enquiryDates);

    String getFromDate();

    void showEmptyState();

    ArrayList<NameId> getNameList();

    /**
     * The list to search is a parameter, so the caller chooses which name list is consulted.
     */
    String getNameById(ArrayList<NameId> nameIds, int selectedId);

    String getToDate();

    AppConstants.SortOption getSortOption();

    void showDates(ArrayList<EnquiryDate> enquiryDates);

    void showCount(int count);

    void showNames(ArrayList<NameId> list);

    void showFilters(ArrayList<NameId> sourceList);

    void showFollowups(ArrayList<EnquiryFollowup> response);

    void hideProgress();
}
