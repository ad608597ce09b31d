/*
 * Binds the login layout: a message, an instruction, a country code label, a text field, an error
 * line, a resend label, a submit button and terms text. Both inflate overloads end in bind, which
 * looks up each child by id, checks it through require, and only then builds the binding. bind can
 * also wrap a view inflated elsewhere, as long as its root is a LinearLayout holding all these
 * ids.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import co.alicia.zedi.R;
import com.google.android.material.button.MaterialButton;

/** Views of layout/login.xml. */
public final class LoginBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView tvGuestMessage;
    @NonNull
    public final TextView tvEnterInfo;
    @NonNull
    public final TextView countryCodeTextView;
    @NonNull
    public final EditText editText;
    @NonNull
    public final TextView tvErrorInfo;
    @NonNull
    public final TextView resendOtp;
    @NonNull
    public final MaterialButton btnSubmit;
    @NonNull
    public final TextView tvTermsAndConditions;

    private LoginBinding(@NonNull LinearLayout root,
            @NonNull TextView tvGuestMessage,
            @NonNull TextView tvEnterInfo,
            @NonNull TextView countryCodeTextView,
            @NonNull EditText editText,
            @NonNull TextView tvErrorInfo,
            @NonNull TextView resendOtp,
            @NonNull MaterialButton btnSubmit,
            @NonNull TextView tvTermsAndConditions) {
        this.root = root;
        this.tvGuestMessage = tvGuestMessage;
        this.tvEnterInfo = tvEnterInfo;
        this.countryCodeTextView = countryCodeTextView;
        this.editText = editText;
        this.tvErrorInfo = tvErrorInfo;
        this.resendOtp = resendOtp;
        this.btnSubmit = btnSubmit;
        this.tvTermsAndConditions = tvTermsAndConditions;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout parameters from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself. Attaching happens only through the addView
        // below, when asked and when parent is not null.
        View view = inflater.inflate(R.layout.login, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static LoginBinding bind(@NonNull View rootView) {
        // Lookups run in this order, so when several ids are missing, the exception names the
        // first one checked.
        TextView tvGuestMessage = require(rootView.<TextView>findViewById(R.id.tv_guest_message), "tv_guest_message");
        TextView tvEnterInfo = require(rootView.<TextView>findViewById(R.id.tv_enter_info), "tv_enter_info");
        TextView countryCodeTextView = require(rootView.<TextView>findViewById(R.id.country_code_text_view), "country_code_text_view");
        EditText editText = require(rootView.<EditText>findViewById(R.id.edit_text), "edit_text");
        TextView tvErrorInfo = require(rootView.<TextView>findViewById(R.id.tv_error_info), "tv_error_info");
        TextView resendOtp = require(rootView.<TextView>findViewById(R.id.resend_otp), "resend_otp");
        MaterialButton btnSubmit = require(rootView.<MaterialButton>findViewById(R.id.btn_submit), "btn_submit");
        TextView tvTermsAndConditions = require(rootView.<TextView>findViewById(R.id.tv_terms_and_conditions), "tv_terms_and_conditions");
        // The root cast comes after all children are checked, so a root that is not a LinearLayout
        // throws ClassCastException even when every child was found.
        return new LoginBinding((LinearLayout) rootView,
                tvGuestMessage,
                tvEnterInfo,
                countryCodeTextView,
                editText,
                tvErrorInfo,
                resendOtp,
                btnSubmit,
                tvTermsAndConditions);
    }

    /**
     * Returns the view unchanged when present. A null from findViewById becomes a
     * NullPointerException whose message carries the id name, such as Missing required view with
     * ID: btn_submit.
     */
    private static <T extends View> T require(@Nullable T view, String idName) {
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + idName);
        }
        return view;
    }
}
