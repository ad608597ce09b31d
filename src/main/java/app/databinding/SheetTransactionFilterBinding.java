/*
 * Holds the views of the transaction-filter sheet: one radio group with six period choices, plus a
 * close button and an apply button. inflate creates the layout, adds it to a parent only when
 * asked, and hands the root to the private constructor, which looks up every child by id. So all
 * fields are set as soon as inflate returns.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import co.alicia.zedi.R;

/** Views of layout/sheet_transaction_filter.xml. */
public final class SheetTransactionFilterBinding {
    @NonNull
    public final View root;
    @NonNull
    public final RadioGroup rgFilters;
    @NonNull
    public final RadioButton rbToday;
    @NonNull
    public final RadioButton rbYesterday;
    @NonNull
    public final RadioButton rbWeek;
    @NonNull
    public final RadioButton rbFifteenDays;
    @NonNull
    public final RadioButton rbMonth;
    @NonNull
    public final RadioButton rbThreeMonths;
    @NonNull
    public final Button btnClose;
    @NonNull
    public final Button btnApply;

    /**
     * This constructor is reached only through inflate and needs just the root, because every
     * child is found beneath it.
     */
    private SheetTransactionFilterBinding(@NonNull View root) {
        this.root = root;
        // Each lookup searches the inflated tree by id. The fields are final, so they are filled
        // once here and keep the same views for the binding's life.
        rgFilters = root.findViewById(R.id.rg_filters);
        rbToday = root.findViewById(R.id.rb_today);
        rbYesterday = root.findViewById(R.id.rb_yesterday);
        rbWeek = root.findViewById(R.id.rb_week);
        rbFifteenDays = root.findViewById(R.id.rb_fifteen_days);
        rbMonth = root.findViewById(R.id.rb_month);
        rbThreeMonths = root.findViewById(R.id.rb_three_months);
        btnClose = root.findViewById(R.id.btn_close);
        btnApply = root.findViewById(R.id.btn_apply);
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static SheetTransactionFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the result is the sheet's own root rather than the parent;
        // the parent only provides layout params until it is added below.
        View view = inflater.inflate(R.layout.sheet_transaction_filter, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return new SheetTransactionFilterBinding(view);
    }
}
