package app.drawer2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.valmera.app.ui.base.ResourceStatus;

/**
 * A value a screen observes while it is loaded: its status, the data when there is some, and the
 * error when loading failed.
 */
public final class Resource<T> {

    @NonNull
    private final ResourceStatus status;
    @Nullable
    private final T data;
    @Nullable
    private final Throwable error;

    private Resource(@NonNull ResourceStatus status, @Nullable T data, @Nullable Throwable error) {
        this.status = status;
        this.data = data;
        this.error = error;
    }

    @NonNull
    public ResourceStatus getStatus() {
        return status;
    }

    @Nullable
    public T getData() {
        return data;
    }

    /**
     * Set only in the ERROR state; an {@link ErrorWrapper} when the failure came from the server.
     */
    @Nullable
    public Throwable getError() {
        return error;
    }

    @NonNull
    public static <T> Resource<T> loading() {
        return new Resource<>(ResourceStatus.LOADING, null, null);
    }

    /**
     * Loading, while showing the data already at hand.
     */
    @NonNull
    public static <T> Resource<T> loading(@Nullable T data) {
        return new Resource<>(ResourceStatus.LOADING, data, null);
    }

    @NonNull
    public static <T> Resource<T> success(@Nullable T data) {
        return new Resource<>(ResourceStatus.SUCCESS, data, null);
    }

    @NonNull
    public static <T> Resource<T> error(@Nullable Throwable error) {
        return new Resource<>(ResourceStatus.ERROR, null, error);
    }

    /**
     * A failure that keeps the data the request was about, so the screen can tell which one failed.
     */
    @NonNull
    public static <T> Resource<T> error(@Nullable Throwable error, @Nullable T data) {
        return new Resource<>(ResourceStatus.ERROR, data, error);
    }

    /**
     * A failure raised while the request ran, such as a network or parsing error.
     */
    @NonNull
    public static <T> Resource<T> exception(@Nullable Throwable exception) {
        return new Resource<>(ResourceStatus.ERROR, null, exception);
    }

    /**
     * A failure an endpoint reported: the error it delivered beside its (absent) data.
     */
    @NonNull
    public static <T> Resource<T> errorFromApi(@Nullable Throwable apiError) {
        return new Resource<>(ResourceStatus.ERROR, null, apiError);
    }
}
