package app.drawer2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A presenter contract for screens that handle attachments: it adds file name and path helpers.
 */
public interface BasePresenter2<V> extends MvpPresenter<V> {

    /**
     * The extension of the file a path or URL names, dot included.
     */
    @NonNull
    String getFileExtension(@NonNull String path);

    /**
     * The last segment of a path or URL.
     */
    @NonNull
    String getFileName(@NonNull String path);

    /**
     * The folder downloaded attachments are kept in, or null when there is none.
     */
    @Nullable
    String getFileStoragePath();

    /**
     * The local file an attachment URL was saved to, or null when it is not stored.
     */
    @Nullable
    String getFilePathFromUrl(@NonNull String url);
}
