/*
 * Inflates the category dialog and holds its title, an extra header text, the list, and the submit
 * and close buttons. Each is looked up once by id in the private constructor that inflate calls.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import co.alicia.zedi.R;

/** Views of layout/category_dialog.xml. */
public final class CategoryDialogBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView extraHeader;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final Button btnSubmit;
    @NonNull
    public final Button btnClose;

    private CategoryDialogBinding(@NonNull View root) {
        // The root must be a LinearLayout, or this cast throws ClassCastException.
        this.root = (LinearLayout) root;
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.extraHeader = root.findViewById(R.id.extra_header);
        this.recyclerView = root.findViewById(R.id.recycler_view);
        this.btnSubmit = root.findViewById(R.id.btn_submit);
        this.btnClose = root.findViewById(R.id.btn_close);
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static CategoryDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.category_dialog, parent, false);
        // With a null parent nothing is attached, even if attachToParent is true; a non-null
        // parent gives the root LayoutParams from its layout_ attributes.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new CategoryDialogBinding(root);
    }
}
