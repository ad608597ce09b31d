/*
 * Holds the splash page's image, title and subtitle views under a LinearLayout root. Both inflate
 * overloads end in bind, which looks up each view by id. If one is absent, bind throws a
 * NullPointerException naming its id before any binding is built, so a returned binding always has
 * all three views. bind can also wrap a view inflated elsewhere, as long as its root is a
 * LinearLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import co.alicia.zedi.R;

/** Views of layout/splash_page.xml. */
public final class SplashPageBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ImageView ivSplashPageImage;
    @NonNull
    public final TextView tvSplashTitle;
    @NonNull
    public final TextView tvSplashSubtitle;

    private SplashPageBinding(@NonNull LinearLayout root,
            @NonNull ImageView ivSplashPageImage,
            @NonNull TextView tvSplashTitle,
            @NonNull TextView tvSplashSubtitle) {
        this.root = root;
        this.ivSplashPageImage = ivSplashPageImage;
        this.tvSplashTitle = tvSplashTitle;
        this.tvSplashSubtitle = tvSplashSubtitle;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SplashPageBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout root's own layout params are not resolved against a
        // container, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SplashPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the splash root itself, which bind then
        // needs to cast.
        View view = inflater.inflate(R.layout.splash_page, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static SplashPageBinding bind(@NonNull View rootView) {
        // The lookups run in this order, so when several views are missing, the message names the
        // first one: the image id comes before the titles.
        ImageView ivSplashPageImage = require(rootView.<ImageView>findViewById(R.id.iv_splash_page_image), "iv_splash_page_image");
        TextView tvSplashTitle = require(rootView.<TextView>findViewById(R.id.tv_splash_title), "tv_splash_title");
        TextView tvSplashSubtitle = require(rootView.<TextView>findViewById(R.id.tv_splash_subtitle), "tv_splash_subtitle");
        // The cast is unchecked. A root of another type throws ClassCastException here, and only
        // after all three lookups have succeeded.
        return new SplashPageBinding((LinearLayout) rootView,
                ivSplashPageImage,
                tvSplashTitle,
                tvSplashSubtitle);
    }

    /**
     * Generic so that each lookup keeps its own view type without a cast at the call site; idName
     * is used only to build the error message.
     */
    private static <T extends View> T require(@Nullable T view, String idName) {
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + idName);
        }
        return view;
    }
}
