package com.zenretia.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.zenretia.controller.manager.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** DeviceManager's storage: files under a folder of external storage (the Dropbox downloads' DCIM/SMILE/DROPBOX/files). */
@RunWith(RobolectricTestRunner.class)
public class DeviceStorageTest {

    @Test
    public void filesGoToTheFolderUnderExternalStorageAndAreClearedFromIt() {
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/SMILE/DROPBOX/files");
        File location = DeviceManager.getStorageFileLocation("DCIM/SMILE/DROPBOX/files", "a.jpg");
        assertEquals(new File(folder, "a.jpg"), location);
        assertTrue(folder.isDirectory());
        assertFalse(location.exists());

        String saved = DeviceManager.saveImageIntoSD(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888), "DCIM/SMILE/DROPBOX/files", "b.png");
        assertEquals(new File(folder, "b.png").getPath(), saved);
        assertEquals(30, BitmapFactory.decodeFile(saved).getWidth());

        DeviceManager.deleteImageFromSd("DCIM/SMILE/DROPBOX/files");
        assertEquals(0, folder.list().length);
    }
}
