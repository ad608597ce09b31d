package app.drawer2;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the app's list rows: the row view and the context it was made with.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    protected final Context context;

    public BaseViewHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context != null ? context : itemView.getContext();
    }
}
