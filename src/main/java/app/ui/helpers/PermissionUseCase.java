package app.ui.helpers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import rebus.permissionutils.PermissionEnum;

/**
 * One request for runtime permissions: the request code, the permissions asked for and, once the
 * answer is in, whether all of them were granted. A screen passes one to requestPermission and
 * gets the same object back in onPermissionResult.
 */
public abstract sealed class PermissionUseCase {

    private final int requestCode;
    private final String[] permissions;
    private boolean granted;

    PermissionUseCase(int requestCode, @NonNull String[] permissions) {
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /** The manifest names asked for. */
    @NonNull
    public String[] getPermissions() {
        return permissions.clone();
    }

    /** True once every permission asked for has been granted. */
    public boolean isGranted() {
        return granted;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }

    /** A message that explains the request to the user, or null when there is none. */
    @Nullable
    public String getRationale() {
        return null;
    }

    private static String[] namesOf(@Nullable List<PermissionEnum> permissions) {
        if (permissions == null) {
            return new String[0];
        }
        return PermissionEnum.toManifestPermissions(permissions.toArray(new PermissionEnum[0]));
    }

    /** A permission together with the message that explains why it is needed. */
    public static final class Rationale {

        private final String permission;
        private final String message;

        public Rationale(@NonNull String permission, @Nullable String message) {
            this.permission = permission;
            this.message = message;
        }

        @NonNull
        public String getPermission() {
            return permission;
        }

        @Nullable
        public String getMessage() {
            return message;
        }
    }

    /** A single permission asked for with its rationale. */
    public static final class Request extends PermissionUseCase {

        private final Rationale rationale;

        public Request(int requestCode, @NonNull Rationale rationale) {
            super(requestCode, new String[]{rationale.getPermission()});
            this.rationale = rationale;
        }

        @Nullable
        @Override
        public String getRationale() {
            return rationale.getMessage();
        }
    }

    /** Storage access, alone or with the other permissions given. */
    public static final class StoragePermissionUseCase extends PermissionUseCase {

        public StoragePermissionUseCase(int requestCode, @Nullable List<PermissionEnum> permissions) {
            super(requestCode, namesOf(permissions));
        }
    }

    /** The camera together with storage access. */
    public static final class CameraStoragePermissionUseCase extends PermissionUseCase {

        public CameraStoragePermissionUseCase(int requestCode, @Nullable List<PermissionEnum> permissions) {
            super(requestCode, namesOf(permissions));
        }
    }

    /** The microphone, alone or with storage access. */
    public static final class MicrophonePermissionUseCase extends PermissionUseCase {

        public MicrophonePermissionUseCase(int requestCode, @Nullable List<PermissionEnum> permissions) {
            super(requestCode, namesOf(permissions));
        }
    }
}
