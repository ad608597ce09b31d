// Stand-in for the file picker library's builder (droidninja FilePicker, not served on Maven
// Central): the calls the homework form makes. It opens FilePickerActivity, which picks through the
// system's document picker and answers as the library does: request 233 with SELECTED_PHOTOS for
// photos (launch), 234 with SELECTED_DOCS for documents (start).
package filepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import filesorting.FilePickerType;

public final class FilePickerBuilder {

    private int maxCount = Integer.MAX_VALUE;
    private final ArrayList<Uri> selected = new ArrayList<>();

    private FilePickerBuilder() {
    }

    public static FilePickerBuilder create() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder maxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** The files picked before, which the answer keeps. */
    public FilePickerBuilder addSelected(ArrayList<Uri> uris) {
        selected.addAll(uris);
        return this;
    }

    /** The picker's theme; the system picker keeps its own. */
    public FilePickerBuilder withTheme(int theme) {
        return this;
    }

    /** Whether documents may be images too; the system picker decides by type. */
    public FilePickerBuilder showImages(boolean show) {
        return this;
    }

    /** The order of documents; the system picker keeps its own. */
    public FilePickerBuilder type(FilePickerType type) {
        return this;
    }

    /** Picks photos; the answer comes to [activity] under request 233. */
    public void launch(Activity activity) {
        open(activity, true);
    }

    /** Picks documents; the answer comes to [activity] under request 234. */
    public void start(Activity activity) {
        open(activity, false);
    }

    private void open(Activity activity, boolean photos) {
        Intent intent = new Intent(activity, FilePickerActivity.class)
                .putExtra(FilePickerActivity.EXTRA_PHOTOS, photos)
                .putExtra(FilePickerActivity.EXTRA_MAX_COUNT, maxCount)
                .putParcelableArrayListExtra(FilePickerActivity.EXTRA_SELECTED, selected);
        activity.startActivityForResult(intent, photos ? 233 : 234);
    }
}
