/*
 * Extends the data-binding base class to hold the room screen's fifteen views and a RoomViewModel,
 * without doing any generated binding work. The public constructor calls the base with zero
 * observed fields, then finds each child under the root. The view model is only stored and
 * returned. The overridden hooks report no variable, no change and no pending work, so nothing in
 * this class writes to the views.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import co.alicia.zedi.R;
import viewmodel.RoomViewModel;

/** Views of layout/room_fragment.xml, and its variable vm. */
public final class RoomFragmentBinding extends ViewDataBinding {
    @NonNull public final View errorRetryButton;
    @NonNull public final EditText roomSearchBox;
    @NonNull public final View llNoSearchResult;
    @NonNull public final View llLivePersonTabs;
    @NonNull public final RecyclerView roomParticipantRecycler;
    @NonNull public final View viewPurchased;
    @NonNull public final View viewDemo;
    @NonNull public final TextView tvPurchasedTitle;
    @NonNull public final TextView tvDemoTitle;
    @NonNull public final TextView tvNoSearchResultDesc;
    @NonNull public final TextView liveTotalPeople;
    @NonNull public final View llActiveTab;
    @NonNull public final View llSecondTab;
    @NonNull public final View ivClearSearchText;
    @NonNull public final View liveClassEmptyChatLayout;
    @Nullable private RoomViewModel vm;

    public RoomFragmentBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // The 0 is the count of observable local fields, which is why onFieldChange never has
        // anything to react to.
        super(component, root, 0);
        errorRetryButton = root.findViewById(R.id.error_retry_button);
        roomSearchBox = root.findViewById(R.id.room_search_box);
        llNoSearchResult = root.findViewById(R.id.ll_no_search_result);
        llLivePersonTabs = root.findViewById(R.id.ll_live_person_tabs);
        roomParticipantRecycler = root.findViewById(R.id.room_participant_recycler);
        viewPurchased = root.findViewById(R.id.view_purchased);
        viewDemo = root.findViewById(R.id.view_demo);
        tvPurchasedTitle = root.findViewById(R.id.tv_purchased_title);
        tvDemoTitle = root.findViewById(R.id.tv_demo_title);
        tvNoSearchResultDesc = root.findViewById(R.id.tv_no_search_result_desc);
        liveTotalPeople = root.findViewById(R.id.live_total_people);
        llActiveTab = root.findViewById(R.id.ll_active_tab);
        llSecondTab = root.findViewById(R.id.ll_second_tab);
        ivClearSearchText = root.findViewById(R.id.iv_clear_search_text);
        liveClassEmptyChatLayout = root.findViewById(R.id.live_class_empty_chat_layout);
    }

    @Nullable
    public RoomViewModel getVm() {
        return vm;
    }

    /**
     * Stores the reference only; it does not schedule a rebind, because executeBindings is empty.
     */
    public void setVm(@Nullable RoomViewModel vm) {
        this.vm = vm;
    }

    /**
     * Returning false tells generic callers the ID is unknown, so a vm passed through setVariable
     * is not stored; use setVm instead.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    /**
     * Always false, so executePendingBindings finds nothing to run.
     */
    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
