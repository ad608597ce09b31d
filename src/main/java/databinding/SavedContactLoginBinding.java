/*
 * Binds the saved-contact login prompt, a LinearLayout with continue and guest buttons. The
 * one-argument inflate uses no parent, while the full inflate attaches on request and defers to
 * bind. bind requires both buttons to be present and the root to be a LinearLayout, and the
 * constructor stores the three references.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import co.alicia.zedi.R;
import com.google.android.material.button.MaterialButton;

/** Views of layout/saved_contact_login.xml. */
public final class SavedContactLoginBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final MaterialButton continueButton;
    @NonNull
    public final MaterialButton guestButton;

    private SavedContactLoginBinding(@NonNull LinearLayout root,
            @NonNull MaterialButton continueButton,
            @NonNull MaterialButton guestButton) {
        this.root = root;
        this.continueButton = continueButton;
        this.guestButton = guestButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SavedContactLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SavedContactLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.saved_contact_login, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static SavedContactLoginBinding bind(@NonNull View rootView) {
        // The buttons are looked up in this order, so a layout missing both reports
        // continue_button only; a view of the wrong class throws ClassCastException here instead.
        MaterialButton continueButton = require(rootView.<MaterialButton>findViewById(R.id.continue_button), "continue_button");
        MaterialButton guestButton = require(rootView.<MaterialButton>findViewById(R.id.guest_button), "guest_button");
        return new SavedContactLoginBinding((LinearLayout) rootView,
                continueButton,
                guestButton);
    }

    /**
     * Turns a null lookup into a NullPointerException that names the ID, so a missing view fails
     * at bind time rather than at first use.
     */
    private static <T extends View> T require(@Nullable T view, String idName) {
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + idName);
        }
        return view;
    }
}
