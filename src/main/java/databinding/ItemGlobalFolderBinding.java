/*
 * Wraps one row of the folder picker. inflate creates the row from its layout and attaches it to
 * the parent on request, and the constructor caches the radio button, name and arrow views found
 * under that row.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import co.alicia.zedi.R;

/** Views of layout/item_global_folder.xml, one row of the folder picker. */
public final class ItemGlobalFolderBinding {
    public final View root;
    public final RadioButton radioButton;
    public final TextView folderName;
    public final ImageView arrowIcon;

    private ItemGlobalFolderBinding(View root) {
        this.root = root;
        radioButton = root.findViewById(R.id.radio_button);
        folderName = root.findViewById(R.id.folder_name);
        arrowIcon = root.findViewById(R.id.arrow_icon);
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ItemGlobalFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
        // With attach true but a null parent, the row is still built and returned, just not added
        // anywhere.
        View row = inflater.inflate(R.layout.item_global_folder, parent, false);
        if (attach && parent != null) {
            parent.addView(row);
        }
        return new ItemGlobalFolderBinding(row);
    }
}
