/*
 * Inflates and binds the drawer layout. It holds the profile image, the name, bio and sub-admin
 * texts, the close button, the switch-child row with its image, the premium row with its expiry
 * text, the guest row with its login button, the update row with its force-update button, the
 * RecyclerView, the share row with the app icon, and an alternate store button. bind looks each id
 * up and passes it through require, which throws if the view is absent; only then does the
 * constructor store them. Both inflate forms end in bind, so a layout missing any of these views
 * fails when it is inflated.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import co.alicia.zedi.R;
import com.google.android.material.button.MaterialButton;

/** Views of layout/drawer_base.xml. */
public final class DrawerBaseBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ImageView profileImage;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView bioText;
    @NonNull
    public final TextView subAdminText;
    @NonNull
    public final MaterialButton closeButton;
    @NonNull
    public final LinearLayout switchChildLayout;
    @NonNull
    public final ImageView childImage;
    @NonNull
    public final LinearLayout premiumLayout;
    @NonNull
    public final TextView premiumExpiryText;
    @NonNull
    public final LinearLayout guestLayout;
    @NonNull
    public final MaterialButton guestLoginButton;
    @NonNull
    public final LinearLayout apkUpdateLayout;
    @NonNull
    public final MaterialButton forceUpdateButton;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayout shareLayout;
    @NonNull
    public final ImageView appIcon;
    @NonNull
    public final MaterialButton appStoreAltButton;

    /**
     * Takes views that bind has already found and checked; it does no lookups itself and is called
     * only from bind.
     */
    private DrawerBaseBinding(@NonNull LinearLayout root,
            @NonNull ImageView profileImage,
            @NonNull TextView nameText,
            @NonNull TextView bioText,
            @NonNull TextView subAdminText,
            @NonNull MaterialButton closeButton,
            @NonNull LinearLayout switchChildLayout,
            @NonNull ImageView childImage,
            @NonNull LinearLayout premiumLayout,
            @NonNull TextView premiumExpiryText,
            @NonNull LinearLayout guestLayout,
            @NonNull MaterialButton guestLoginButton,
            @NonNull LinearLayout apkUpdateLayout,
            @NonNull MaterialButton forceUpdateButton,
            @NonNull RecyclerView recyclerView,
            @NonNull LinearLayout shareLayout,
            @NonNull ImageView appIcon,
            @NonNull MaterialButton appStoreAltButton) {
        this.root = root;
        this.profileImage = profileImage;
        this.nameText = nameText;
        this.bioText = bioText;
        this.subAdminText = subAdminText;
        this.closeButton = closeButton;
        this.switchChildLayout = switchChildLayout;
        this.childImage = childImage;
        this.premiumLayout = premiumLayout;
        this.premiumExpiryText = premiumExpiryText;
        this.guestLayout = guestLayout;
        this.guestLoginButton = guestLoginButton;
        this.apkUpdateLayout = apkUpdateLayout;
        this.forceUpdateButton = forceUpdateButton;
        this.recyclerView = recyclerView;
        this.shareLayout = shareLayout;
        this.appIcon = appIcon;
        this.appStoreAltButton = appStoreAltButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DrawerBaseBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for a detached binding: no parent, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DrawerBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the call returns the drawer root, which bind needs;
        // attaching is done by hand below when a parent exists.
        View view = inflater.inflate(R.layout.drawer_base, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Binds an already inflated drawer_base tree; rootView must be that layout's root
     * LinearLayout, or the cast at the end throws ClassCastException.
     */
    @NonNull
    public static DrawerBaseBinding bind(@NonNull View rootView) {
        // Lookups run in field order and stop at the first missing id; for example, a layout
        // lacking name_text throws NullPointerException naming name_text before bio_text is ever
        // looked up.
        ImageView profileImage = require(rootView.<ImageView>findViewById(R.id.profile_image), "profile_image");
        TextView nameText = require(rootView.<TextView>findViewById(R.id.name_text), "name_text");
        TextView bioText = require(rootView.<TextView>findViewById(R.id.bio_text), "bio_text");
        TextView subAdminText = require(rootView.<TextView>findViewById(R.id.sub_admin_text), "sub_admin_text");
        // The type argument on findViewById sets what require returns; if a view of another class
        // sits under that id, ClassCastException is thrown at this assignment.
        MaterialButton closeButton = require(rootView.<MaterialButton>findViewById(R.id.close_button), "close_button");
        LinearLayout switchChildLayout = require(rootView.<LinearLayout>findViewById(R.id.switch_child_layout), "switch_child_layout");
        ImageView childImage = require(rootView.<ImageView>findViewById(R.id.child_image), "child_image");
        LinearLayout premiumLayout = require(rootView.<LinearLayout>findViewById(R.id.premium_layout), "premium_layout");
        TextView premiumExpiryText = require(rootView.<TextView>findViewById(R.id.premium_expiry_text), "premium_expiry_text");
        LinearLayout guestLayout = require(rootView.<LinearLayout>findViewById(R.id.guest_layout), "guest_layout");
        MaterialButton guestLoginButton = require(rootView.<MaterialButton>findViewById(R.id.guest_login_button), "guest_login_button");
        LinearLayout apkUpdateLayout = require(rootView.<LinearLayout>findViewById(R.id.apk_update_layout), "apk_update_layout");
        MaterialButton forceUpdateButton = require(rootView.<MaterialButton>findViewById(R.id.force_update_button), "force_update_button");
        RecyclerView recyclerView = require(rootView.<RecyclerView>findViewById(R.id.recycler_view), "recycler_view");
        LinearLayout shareLayout = require(rootView.<LinearLayout>findViewById(R.id.share_layout), "share_layout");
        ImageView appIcon = require(rootView.<ImageView>findViewById(R.id.app_icon), "app_icon");
        MaterialButton appStoreAltButton = require(rootView.<MaterialButton>findViewById(R.id.app_store_alt_button), "app_store_alt_button");
        // The root cast comes after all the lookups, so a missing child view is reported before a
        // wrong root type.
        return new DrawerBaseBinding((LinearLayout) rootView,
                profileImage,
                nameText,
                bioText,
                subAdminText,
                closeButton,
                switchChildLayout,
                childImage,
                premiumLayout,
                premiumExpiryText,
                guestLayout,
                guestLoginButton,
                apkUpdateLayout,
                forceUpdateButton,
                recyclerView,
                shareLayout,
                appIcon,
                appStoreAltButton);
    }

    /**
     * Returns the view unchanged when present; idName is used only to build the exception message.
     */
    private static <T extends View> T require(@Nullable T view, String idName) {
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + idName);
        }
        return view;
    }
}
