/*
 * Checks that DeviceManager.getStorageFileLocation returns the named file inside that folder under
 * external storage. The call creates the folder but not the file itself.
 */
package com.zenretia.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
    public void filesGoToTheFolderUnderExternalStorage() {
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/SMILE/DROPBOX/files");
        File location = DeviceManager.getStorageFileLocation("DCIM/SMILE/DROPBOX/files", "a.jpg");
        // The result has to equal the path built by hand from Environment's external storage
        // directory.
        assertEquals(new File(folder, "a.jpg"), location);
        assertTrue(folder.isDirectory());
        assertFalse(location.exists());
    }
}
