/*
 * Inflates the tooltip layout without a parent and keeps its LinearLayout root, message text and
 * call-to-action button.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import co.alicia.zedi.R;

/** Views of layout/tooltip_layout.xml. */
public final class TooltipLayoutBinding {
    @NonNull
    public final LinearLayout tooltip;
    @NonNull
    public final TextView message;
    @NonNull
    public final Button cta;

    private TooltipLayoutBinding(@NonNull View root) {
        this.tooltip = (LinearLayout) root;
        this.message = root.findViewById(R.id.message);
        this.cta = root.findViewById(R.id.cta);
    }

    @NonNull
    public LinearLayout getRoot() {
        return tooltip;
    }

    @NonNull
    public static TooltipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes yield no layout params, so whatever
        // hosts the view supplies the size. A root that is not a LinearLayout throws
        // ClassCastException.
        return new TooltipLayoutBinding(inflater.inflate(R.layout.tooltip_layout, null, false));
    }
}
