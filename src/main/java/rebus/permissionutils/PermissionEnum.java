package rebus.permissionutils;

import android.Manifest;

/**
 * The runtime permissions the app asks for, each with its manifest name. The screens pass these
 * around instead of bare strings; {@link #toString()} gives the manifest name back.
 */
public enum PermissionEnum {

    CAMERA(Manifest.permission.CAMERA),
    RECORD_AUDIO(Manifest.permission.RECORD_AUDIO),
    READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE),
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
    READ_CONTACTS(Manifest.permission.READ_CONTACTS),
    READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE),
    CALL_PHONE(Manifest.permission.CALL_PHONE),
    READ_SMS(Manifest.permission.READ_SMS),
    RECEIVE_SMS(Manifest.permission.RECEIVE_SMS),
    ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION),
    ACCESS_COARSE_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION),
    READ_CALENDAR(Manifest.permission.READ_CALENDAR),
    WRITE_CALENDAR(Manifest.permission.WRITE_CALENDAR),
    BLUETOOTH_CONNECT("android.permission.BLUETOOTH_CONNECT"),
    POST_NOTIFICATIONS("android.permission.POST_NOTIFICATIONS"),
    READ_MEDIA_IMAGES("android.permission.READ_MEDIA_IMAGES"),
    READ_MEDIA_VIDEO("android.permission.READ_MEDIA_VIDEO"),
    READ_MEDIA_AUDIO("android.permission.READ_MEDIA_AUDIO"),
    /** A permission this list does not name. */
    NULL("");

    private final String permission;

    PermissionEnum(String permission) {
        this.permission = permission;
    }

    /** The manifest name, e.g. "android.permission.CAMERA". */
    @Override
    public String toString() {
        return permission;
    }

    /** The value for a manifest name; {@link #NULL} for a name not in the list. */
    public static PermissionEnum fromManifestPermission(String permission) {
        for (PermissionEnum value : values()) {
            if (value.permission.equals(permission)) {
                return value;
            }
        }
        return NULL;
    }

    /** The values for the given manifest names, in order. */
    public static PermissionEnum[] fromManifestPermissions(String... permissions) {
        PermissionEnum[] result = new PermissionEnum[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            result[i] = fromManifestPermission(permissions[i]);
        }
        return result;
    }

    /** The manifest names of the given values, in order. */
    public static String[] toManifestPermissions(PermissionEnum... permissions) {
        String[] result = new String[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            result[i] = permissions[i] == null ? "" : permissions[i].permission;
        }
        return result;
    }
}
