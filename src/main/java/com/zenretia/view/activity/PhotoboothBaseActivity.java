package com.zenretia.view.activity;

import android.content.Intent;
import android.widget.RelativeLayout;

import com.obrara.socialmedia.common.Photo;

import java.io.File;
import java.util.ArrayList;

/**
 * Base of the pre-cut sheet screen. Its save step opens the finished sheet in the editor in
 * pre-cut mode.
 */
public class PhotoboothBaseActivity extends BaseActivity {

    /**
     * Called twice per save by EditPreCutActivity: with clickCounter 0 after the first capture and
     * with 1 after the second, complete one. Only the second call opens the editor. f is the sheet
     * image; the capture of topLLls was written to the cache as "steptouch.jpg" and becomes the
     * peel preview. The album and selection arguments describe where the photos came from; the
     * editor does not read them in pre-cut mode.
     */
    public void onSaveClick(ArrayList<Photo> facebookArraylist, String googleAlbumId, String bucketName, String socialMediaAlbumName,
                            ArrayList<String> selectedimagePathList, ArrayList<Photo> slectedImagePathList1, long socialMediaAlbumId,
                            File f, RelativeLayout topLLls, int clickCounter) {
        if (clickCounter != 1 || f == null || !f.exists()) {
            return;
        }
        Intent intent = new Intent(this, ConstraintActivity.class);
        intent.putExtra("precutimage", "true");
        intent.putExtra("is_precut_done", false);
        intent.putExtra("IMAGE_PATH", f.getAbsolutePath());
        intent.putExtra("precutpeeelImage", new File(getCacheDir(), "steptouch.jpg").getAbsolutePath());
        intent.putExtra("KEY_PRINT", "SINGLE_PRINT");
        startActivity(intent);
    }
}
