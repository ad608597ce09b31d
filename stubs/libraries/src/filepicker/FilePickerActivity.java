// Stand-in for the file picker library's picker screen (droidninja FilePicker, not served on Maven
// Central): opens the system's document picker for images or any file, then answers with the files
// picked before and the new ones, up to the maximum count, under SELECTED_PHOTOS or SELECTED_DOCS.
package filepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

public final class FilePickerActivity extends Activity {

    static final String EXTRA_PHOTOS = "filepicker.PHOTOS";
    static final String EXTRA_MAX_COUNT = "filepicker.MAX_COUNT";
    static final String EXTRA_SELECTED = "filepicker.SELECTED";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType(getIntent().getBooleanExtra(EXTRA_PHOTOS, false) ? "image/*" : "*/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    .addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(pick, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> picked = new ArrayList<>(getIntent().<Uri>getParcelableArrayListExtra(EXTRA_SELECTED));
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) picked.add(data.getClipData().getItemAt(i).getUri());
        } else if (data.getData() != null) {
            picked.add(data.getData());
        }
        int max = getIntent().getIntExtra(EXTRA_MAX_COUNT, Integer.MAX_VALUE);
        ArrayList<Uri> answer = new ArrayList<>(picked.subList(0, Math.min(max, picked.size())));
        String key = getIntent().getBooleanExtra(EXTRA_PHOTOS, false) ? "SELECTED_PHOTOS" : "SELECTED_DOCS";
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(key, answer));
        finish();
    }
}
