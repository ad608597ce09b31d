/*
 * Inflates the one-time-password screen. It binds the title, the sent-to text, the code input, the
 * error text, the countdown, the resend and call options with their divider, the retry-limit text,
 * the verify button and the help link. It fails fast: bind looks up every view through require,
 * which throws with the missing id's name, and only then builds the object through a constructor
 * that takes each view as an argument. Both inflate overloads end in bind, and bind can also wrap
 * a tree inflated elsewhere.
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

/** Views of layout/fragment_otp.xml. */
public final class FragmentOtpBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView tvVerifyTitle;
    @NonNull
    public final TextView tvOtpSentTo;
    @NonNull
    public final EditText etOtp;
    @NonNull
    public final TextView tvErrorInfo;
    @NonNull
    public final TextView tvTimer;
    @NonNull
    public final TextView tvResendOtp;
    @NonNull
    public final View viewCallDivider;
    @NonNull
    public final TextView tvCallOtp;
    @NonNull
    public final TextView tvRetryLimit;
    /**
     * llVerifyOtp holds a MaterialButton; if the layout's view with that id is of another type,
     * bind fails with ClassCastException.
     */
    @NonNull
    public final MaterialButton llVerifyOtp;
    @NonNull
    public final TextView tvHelp;

    /**
     * The constructor only stores the views. All lookup and checking happen in bind beforehand, so
     * every instance has non-null fields.
     */
    private FragmentOtpBinding(@NonNull LinearLayout root,
            @NonNull TextView tvVerifyTitle,
            @NonNull TextView tvOtpSentTo,
            @NonNull EditText etOtp,
            @NonNull TextView tvErrorInfo,
            @NonNull TextView tvTimer,
            @NonNull TextView tvResendOtp,
            @NonNull View viewCallDivider,
            @NonNull TextView tvCallOtp,
            @NonNull TextView tvRetryLimit,
            @NonNull MaterialButton llVerifyOtp,
            @NonNull TextView tvHelp) {
        this.root = root;
        this.tvVerifyTitle = tvVerifyTitle;
        this.tvOtpSentTo = tvOtpSentTo;
        this.etOtp = etOtp;
        this.tvErrorInfo = tvErrorInfo;
        this.tvTimer = tvTimer;
        this.tvResendOtp = tvResendOtp;
        this.viewCallDivider = viewCallDivider;
        this.tvCallOtp = tvCallOtp;
        this.tvRetryLimit = tvRetryLimit;
        this.llVerifyOtp = llVerifyOtp;
        this.tvHelp = tvHelp;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentOtpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOtpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater build fitting layout params. The
        // addView below attaches only when asked and when parent is non-null.
        View view = inflater.inflate(R.layout.fragment_otp, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentOtpBinding bind(@NonNull View rootView) {
        // Lookups run in a fixed order and stop at the first missing view, so the exception names
        // only the first absent id. For example, a layout lacking both tv_timer and tv_help fails
        // on tv_timer.
        TextView tvVerifyTitle = require(rootView.<TextView>findViewById(R.id.tv_verify_title), "tv_verify_title");
        TextView tvOtpSentTo = require(rootView.<TextView>findViewById(R.id.tv_otp_sent_to), "tv_otp_sent_to");
        EditText etOtp = require(rootView.<EditText>findViewById(R.id.et_otp), "et_otp");
        TextView tvErrorInfo = require(rootView.<TextView>findViewById(R.id.tv_error_info), "tv_error_info");
        TextView tvTimer = require(rootView.<TextView>findViewById(R.id.tv_timer), "tv_timer");
        TextView tvResendOtp = require(rootView.<TextView>findViewById(R.id.tv_resend_otp), "tv_resend_otp");
        View viewCallDivider = require(rootView.<View>findViewById(R.id.view_call_divider), "view_call_divider");
        TextView tvCallOtp = require(rootView.<TextView>findViewById(R.id.tv_call_otp), "tv_call_otp");
        TextView tvRetryLimit = require(rootView.<TextView>findViewById(R.id.tv_retry_limit), "tv_retry_limit");
        MaterialButton llVerifyOtp = require(rootView.<MaterialButton>findViewById(R.id.ll_verify_otp), "ll_verify_otp");
        TextView tvHelp = require(rootView.<TextView>findViewById(R.id.tv_help), "tv_help");
        // The root itself is not looked up. The cast throws ClassCastException unless the passed
        // view is a LinearLayout.
        return new FragmentOtpBinding((LinearLayout) rootView,
                tvVerifyTitle,
                tvOtpSentTo,
                etOtp,
                tvErrorInfo,
                tvTimer,
                tvResendOtp,
                viewCallDivider,
                tvCallOtp,
                tvRetryLimit,
                llVerifyOtp,
                tvHelp);
    }

    /**
     * Returns view unchanged when it is present. For null it throws NullPointerException with a
     * message ending in idName, for example "Missing required view with ID: et_otp".
     */
    private static <T extends View> T require(@Nullable T view, String idName) {
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + idName);
        }
        return view;
    }
}
