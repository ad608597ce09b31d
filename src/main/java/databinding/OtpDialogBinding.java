/*
 * Binds the OTP dialog's views and fails fast when the layout lacks any of them. The one-argument
 * inflate delegates to the three-argument one with no parent, and that one inflates, attaches on
 * request and hands the root to bind. bind looks up each of nine children by ID and passes each
 * through require, which turns a null lookup into an exception naming the ID. The private
 * constructor then only stores the ten references.
 */
package databinding;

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

/** Views of layout/otp_dialog.xml. */
public final class OtpDialogBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final LinearLayout layoutContainer;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final MaterialButton btnClose;
    @NonNull
    public final TextView tvOtpMessage;
    @NonNull
    public final EditText etEnterOtp;
    @NonNull
    public final TextView tvErrorInfo;
    @NonNull
    public final TextView tvTimer;
    @NonNull
    public final TextView tvResendOtp;
    @NonNull
    public final MaterialButton llVerifyOtp;

    private OtpDialogBinding(@NonNull LinearLayout root,
            @NonNull LinearLayout layoutContainer,
            @NonNull TextView tvTitle,
            @NonNull MaterialButton btnClose,
            @NonNull TextView tvOtpMessage,
            @NonNull EditText etEnterOtp,
            @NonNull TextView tvErrorInfo,
            @NonNull TextView tvTimer,
            @NonNull TextView tvResendOtp,
            @NonNull MaterialButton llVerifyOtp) {
        this.root = root;
        this.layoutContainer = layoutContainer;
        this.tvTitle = tvTitle;
        this.btnClose = btnClose;
        this.tvOtpMessage = tvOtpMessage;
        this.etEnterOtp = etEnterOtp;
        this.tvErrorInfo = tvErrorInfo;
        this.tvTimer = tvTimer;
        this.tvResendOtp = tvResendOtp;
        this.llVerifyOtp = llVerifyOtp;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * With a null parent, the inflater ignores the layout root's layout_ attributes, so any size
     * set there has no effect until the view is placed in a container.
     */
    @NonNull
    public static OtpDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OtpDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.otp_dialog, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static OtpDialogBinding bind(@NonNull View rootView) {
        // Lookups run in field order and stop at the first missing ID. If tv_timer were absent,
        // the earlier six would succeed and require would throw "Missing required view with ID:
        // tv_timer". A view of the wrong class throws ClassCastException at the assignment
        // instead.
        LinearLayout layoutContainer = require(rootView.<LinearLayout>findViewById(R.id.layout_container), "layout_container");
        TextView tvTitle = require(rootView.<TextView>findViewById(R.id.tv_title), "tv_title");
        MaterialButton btnClose = require(rootView.<MaterialButton>findViewById(R.id.btn_close), "btn_close");
        TextView tvOtpMessage = require(rootView.<TextView>findViewById(R.id.tv_otp_message), "tv_otp_message");
        EditText etEnterOtp = require(rootView.<EditText>findViewById(R.id.et_enter_otp), "et_enter_otp");
        TextView tvErrorInfo = require(rootView.<TextView>findViewById(R.id.tv_error_info), "tv_error_info");
        TextView tvTimer = require(rootView.<TextView>findViewById(R.id.tv_timer), "tv_timer");
        TextView tvResendOtp = require(rootView.<TextView>findViewById(R.id.tv_resend_otp), "tv_resend_otp");
        MaterialButton llVerifyOtp = require(rootView.<MaterialButton>findViewById(R.id.ll_verify_otp), "ll_verify_otp");
        // The root is cast rather than looked up, so bind requires the passed view itself to be a
        // LinearLayout.
        return new OtpDialogBinding((LinearLayout) rootView,
                layoutContainer,
                tvTitle,
                btnClose,
                tvOtpMessage,
                etEnterOtp,
                tvErrorInfo,
                tvTimer,
                tvResendOtp,
                llVerifyOtp);
    }

    /**
     * Returns the view unchanged when it is present; idName is used only in the message, so it
     * should match the ID that was searched.
     */
    private static <T extends View> T require(@Nullable T view, String idName) {
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + idName);
        }
        return view;
    }
}
