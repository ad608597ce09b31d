// Stand-in for the drawing library's image editor (com.xprep.library.doodling, a private library):
// it takes the images to mark up (FILE_PATHS_LIST) and, with no drawing tools here, hands them back
// as they are (EDITED_IMAGE_PATHS), asking for no more images.
package com.xprep.library.doodling;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class DoodleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent()
                .putParcelableArrayListExtra("EDITED_IMAGE_PATHS", getIntent().getParcelableArrayListExtra("FILE_PATHS_LIST"))
                .putExtra("IS_MORE_IMAGES_REQUEST", false));
        finish();
    }
}
