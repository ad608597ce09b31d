/*
 * Shows attendance rows in a RecyclerView, each with a name, avatar, rating and a present/absent
 * pair of radio buttons. filteredItems holds the full set written by setData, and items holds the
 * rows on screen, which getFilter swaps for the name matches. Both lists hold the same
 * AttendanceItem objects, so a choice written to a shown row also reaches the full set.
 * markingEnabled decides whether binding copies the shared AppConstants.selectionState into each
 * row or keeps the row's own value. A radio tap turns it off, and a row tap asks the listener for
 * a remark.
 */
package app.attendance.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.helpers.ErrorLogger;

import app.drawer2.BaseViewHolder;

import co.alicia.zedi.R;
import co.valmera.app.data.model.attendance.AttendanceItem;

import co.valmera.app.utils.AppConstants;
import co.valmera.app.utils.DimensionUtils;
import co.valmera.app.utils.SearchUtils;

import databinding.ItemAttendanceBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.AttendanceViewHolder> implements Filterable {

    public Context context;
    public ArrayList<AttendanceItem> items, filteredItems;
    public AttendanceListener listener;
    /**
     * clickable is read only when a holder is built. markingEnabled is set by setMarkingEnabled
     * and cleared by any radio tap.
     */
    public boolean markingEnabled, clickable;

    /**
     * The passed list becomes items itself, so setData later clears and refills this same list
     * object. filteredItems stays null until data or a filter arrives.
     */
    public AttendanceAdapter(Context context, ArrayList<AttendanceItem> items, boolean clickable, AttendanceListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.clickable = clickable;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<AttendanceItem> filterList = new ArrayList<>();
                // If no data has been set yet, the rows from the constructor become the set the
                // filter searches.
                if (filteredItems == null)
                    filteredItems = items;
                // A null constraint leaves results.values null, which publishResults treats as no
                // change.
                if (constraint != null) {
                    if (filteredItems != null && filteredItems.size() > 0) {

                        // The search runs over the full set, not the shown rows. Example: with
                        // rows Ann and Bob, the query A shows only Ann, and a later query B still
                        // finds Bob.
                        for (final AttendanceItem item : filteredItems) {
                            if (SearchUtils.matchesQuery(item.getName(), String.valueOf(constraint))) {
                                filterList.add(item);
                            }
                        }
                    }
                    // An empty match list is still returned, so a query that matches nobody
                    // empties the view instead of leaving it unchanged.
                    results.values = filterList;
                }
                return results;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                if (results.values != null) {
                    items = (ArrayList<AttendanceItem>) results.values;
                    notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        // This counts the shown rows, so after a filter it is the number of matches.
        return items.size();
    }

    public ArrayList<AttendanceItem> getFilteredItems() {
        return filteredItems;
    }

    @Override
    public void onBindViewHolder(AttendanceViewHolder holder, int position) {
        AttendanceItem item = items.get(position);
        holder.binding.tvStudentName.setText(item.getName());
        DimensionUtils.loadInitialsImage(holder.binding.ivAvatar, item.getImageUrl(), item.getName());
        // A null rating shows the not-updated text and hides the feedback icon. The icon shows
        // only when both a rating and feedback exist.
        if (item.getRating() == null) {
            holder.binding.tvRating.setText(R.string.not_updated);
            holder.binding.ivFeedback.setVisibility(View.GONE);
        } else {
            // Example: a rating of 4 renders as (4 / 5).
            holder.binding.tvRating.setText(String.format(Locale.getDefault(), "(%d / 5)", item.getRating()));
            if (item.getFeedback() == null)
                holder.binding.ivFeedback.setVisibility(View.GONE);
            else
                holder.binding.ivFeedback.setVisibility(View.VISIBLE);
        }
        // While marking is enabled, every row follows the shared selection state.
        if(markingEnabled){
            // Any shared value other than YES's falls into this else branch, and the row is
            // written as absent.
            if (AppConstants.selectionState.getValue()==AppConstants.CategorySelectionState.YES.getValue()) {
                holder.binding.llAction.setBackground(ErrorLogger.getDrawable(R.drawable.shape_rectangle_filled_present_green_r17, context));
                // Binding writes the choice into the row's data, so rows reach the data with it as
                // they scroll into view.
                items.get(position).setIsPresent(AppConstants.CategorySelectionState.YES.getValue());
                holder.binding.rbLeft.setChecked(true);
            } else {
                holder.binding.llAction.setBackground(ErrorLogger.getDrawable(R.drawable.shape_rectangle_filled_white_outline_gray_r17, context));
                items.get(position).setIsPresent(AppConstants.CategorySelectionState.NO.getValue());
                holder.binding.rbRight.setChecked(true);
            }
        }else{
            // When marking is off, any stored value other than YES's is turned into NO's on bind,
            // so the data and the checked radio agree afterwards.
            if (item.getIsPresent() == AppConstants.CategorySelectionState.YES.getValue()) {
                holder.binding.llAction.setBackground(ErrorLogger.getDrawable(R.drawable.shape_rectangle_filled_present_green_r17, context));
                items.get(position).setIsPresent(AppConstants.CategorySelectionState.YES.getValue());
                holder.binding.rbLeft.setChecked(true);
            } else {
                holder.binding.llAction.setBackground(ErrorLogger.getDrawable(R.drawable.shape_rectangle_filled_white_outline_gray_r17, context));
                items.get(position).setIsPresent(AppConstants.CategorySelectionState.NO.getValue());
                holder.binding.rbRight.setChecked(true);
            }
        }
    }

    @Override
    public AttendanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemAttendanceBinding binding = ItemAttendanceBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new AttendanceViewHolder(binding);
    }

    /**
     * Both lists are refilled from the same incoming objects. Any earlier filter is dropped
     * because items holds all rows again. The shared choice is then reapplied when marking is on.
     */
    public void setData(ArrayList<AttendanceItem> items) {
        this.items.clear();
        this.items.addAll(items);
        if(filteredItems!=null)
        {
            filteredItems.clear();
            filteredItems.addAll(items);
        }
        else{
            filteredItems=new ArrayList<>();
            filteredItems.addAll(items);
        }
        // This runs before the redraw, so the redraw already shows the shared choice.
        applySharedChoice();
        notifyDataSetChanged();
    }

    /**
     * Rows are matched by studentId, and only the first match in each list is replaced. A student
     * not found in a list leaves that list as it was.
     */
    public void updateItem(AttendanceItem item) {
        for (int i = 0; i < items.size(); i++) {
            if (item.getStudentId() == items.get(i).getStudentId()) {
                items.set(i, item);
                break;
            }
        }

        for (int i = 0; filteredItems != null && i < filteredItems.size(); i++) {
            if (item.getStudentId() == filteredItems.get(i).getStudentId()) {
                filteredItems.set(i, item);
                break;
            }
        }
    }

    /**
     * While it is on, every row takes the shared choice, the rows not yet bound too. A tap on either
     * radio button sets it back to false.
     */
    public void setMarkingEnabled(boolean markingEnabled) {
        this.markingEnabled = markingEnabled;
        // applySharedChoice returns at once when the flag is false, so turning marking off keeps
        // each row's current value.
        applySharedChoice();
    }

    /** Writes the shared choice into the full set while marking is on, so no row keeps its old value. */
    private void applySharedChoice() {
        if (!markingEnabled) return;
        for (AttendanceItem item : filteredItems != null ? filteredItems : items)
            item.setIsPresent(AppConstants.selectionState.getValue());
    }

    /**
     * Listeners are wired once per holder. Each handler looks up its row by adapter position at
     * tap time, because a recycled holder shows different rows.
     */
    public class AttendanceViewHolder extends BaseViewHolder {

        public ItemAttendanceBinding binding;

        public AttendanceViewHolder(ItemAttendanceBinding binding) {
            super(AttendanceAdapter.this.context, binding.getRoot());
            this.binding = binding;
            // With clickable false the radios ignore taps, but a row tap still opens the remark
            // sheet.
            binding.rbLeft.setClickable(clickable);
            binding.rbRight.setClickable(clickable);
            binding.rbLeft.setOnClickListener(view -> onYesClicked(binding, view));
            binding.rbRight.setOnClickListener(view -> onNoClicked(binding, view));
            itemView.setOnClickListener(this::onItemClicked);
        }

        /**
         * The left radio marks the student present, the right one absent.
         */
        private void onYesClicked(ItemAttendanceBinding binding, View view) {
            int position = getAdapterPosition();
            // NO_POSITION means the row has no valid position at the moment, so the tap is
            // ignored.
            if (position == RecyclerView.NO_POSITION) return;
            // Clearing the flag stops later binds from overwriting this choice with the shared
            // one.
            markingEnabled=false;

            binding.llAction.setBackground(ErrorLogger.getDrawable(R.drawable.shape_rectangle_filled_present_green_r17, context));
            items.get(getAdapterPosition()).setIsPresent(AppConstants.CategorySelectionState.YES.getValue());
            binding.rbLeft.setChecked(true);
        }

        private void onNoClicked(ItemAttendanceBinding binding, View view) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            markingEnabled=false;

            binding.llAction.setBackground(ErrorLogger.getDrawable(R.drawable.shape_rectangle_filled_white_outline_gray_r17, context));
            // The write lands on an object that the full set shares, so getUpdateRequest sees the
            // change.
            items.get(position).setIsPresent(AppConstants.CategorySelectionState.NO.getValue());

            binding.rbRight.setChecked(true);
        }

        private void onItemClicked(View view) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            // The row's object itself is passed, so changes the listener makes to it show in both
            // lists.
            listener.onRemarkRequested(items.get(position));
        }
    }

    public interface AttendanceListener {
        void onRemarkRequested(AttendanceItem item);
    }

}
