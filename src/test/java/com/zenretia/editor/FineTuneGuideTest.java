package com.zenretia.editor;

import static com.zenretia.editor.EditorTest.PHOTO;
import static com.zenretia.editor.EditorTest.waitFor;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.zenretia.R;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.view.activity.ConstraintActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The first edit after onboarding, on a phone-sized screen drawn to the pixel: the fine-tune guide shows
 * over a blurred shot of the editor, and the saved photo holds the photo alone, none of that shot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FineTuneGuideTest {

    @Test
    public void guideAfterOnboardingStaysOutOfTheSavedPhoto() throws Exception {
        EditorTest phone = new EditorTest();
        phone.setUp();
        SharePreference.putBoolean(RuntimeEnvironment.getApplication(), "IS_SHOW_OVERLAY_FINE_TUNE", true);
        ConstraintActivity editor = EditorTest.open(phone.fromGallery());
        waitFor(() -> editor.findViewById(R.id.imageViewOverlay).isShown());
        EditorTest.menu(editor, R.id.textViewSaveToCamera);
        String[] saved = new String[1];
        waitFor(() -> (saved[0] = phone.savedPhoto()) != null);
        Bitmap image = BitmapFactory.decodeFile(saved[0]);
        // Each pixel is the photo's, or the empty frame's beside it.
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                int pixel = image.getPixel(x, y);
                assertTrue(x + "," + y, Color.alpha(pixel) == 0 || Math.abs(Color.red(pixel) - Color.red(PHOTO))
                        + Math.abs(Color.green(pixel) - Color.green(PHOTO)) + Math.abs(Color.blue(pixel) - Color.blue(PHOTO)) < 30);
            }
        }
    }
}
