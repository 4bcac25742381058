package com.zenretia.printer;

import static com.zenretia.printer.PrinterHost.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.zenretia.controller.database.SQLiteHelper;
import com.zenretia.controller.util.Constants;
import com.zenretia.controller.util.Global;
import com.zenretia.standin.PrinterStandIn;
import com.zenretia.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PrinterLinkTest {

    /**
     * The device info the printer reports is kept in the Devices table; when the printer goes away and
     * comes back, or the phone loses the link, the app links it again by itself.
     */
    @Test
    public void deviceInfoAndReconnect() throws Exception {
        Application app = PrinterHost.fresh();
        PrinterStandIn printer = PrinterStandIn.pair(app);
        PrinterHost.start(new Intent(app, MainActivity.class));
        PrinterHost.link(app, printer);
        String[] row = new String[3];
        assertTrue(until(() -> {
            try (Cursor device = new SQLiteHelper(app).getReadableDatabase().rawQuery(
                    "SELECT BatteryLevel, FirmwareViersion, TMDVersion FROM Devices WHERE MacAddress = ?", new String[]{printer.address})) {
                for (int i = 0; device.moveToFirst() && i < 3; i++) {
                    row[i] = device.getString(i);
                }
            }
            return row[0] != null && !row[0].isEmpty() && row[1] != null && !row[1].isEmpty();
        }, 3000));
        assertArrayEquals(new String[]{"60%", "v1.00", "v10.0"}, row);

        printer.powerOff();
        assertTrue(until(() -> Global.printerStatus == 0, 3000));
        PrinterHost.pass(2000);
        printer.powerOn();
        assertTrue(until(printer::isLinked, 20000));
        assertTrue(until(() -> Global.printerStatus == 1, 3000));
        // the phone's radio reports the link lost before the socket fails: the app takes it as lost (status 0, told by
        // its broadcast, as auto-connect may link again within one slice) and links the printer again too
        shadowOf(app).clearBroadcastIntents();
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, printer.device));
        assertTrue(until(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "ALERT_DEVICE_DISCONNECTED".equals(i.getAction())), 3000));
        assertTrue(until(() -> Global.printerStatus == 1 && printer.isLinked(), 20000));
        printer.close();
    }

    /** A photo the camera-printer sends is saved to the phone's SMILE album. */
    @Test
    public void photoFromCamera() throws Exception {
        Application app = PrinterHost.fresh();
        PrinterStandIn camera = PrinterStandIn.pair(app, Constants.KODAK_SMILE_PLUS_PRINTER + " (7B2D)", "00:1B:2A:43:7B:2D",
                Constants.KODAK_SMILE_PLUS);
        PrinterHost.start(new Intent(app, MainActivity.class));
        PrinterHost.link(app, camera);
        Bitmap shot = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.BLUE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.JPEG, 85, jpeg);
        camera.sendPhoto(jpeg.toByteArray());
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "SMILE");
        assertTrue(until(() -> album.listFiles() != null && album.listFiles().length == 1 && album.listFiles()[0].length() == jpeg.size(), 5000));
        assertArrayEquals(jpeg.toByteArray(), Files.readAllBytes(album.listFiles()[0].toPath()));
        // the phone told the camera the upload is complete
        assertTrue(camera.commands.stream().anyMatch(c -> c[6] == 0x11 && c[7] == 0x01));
        camera.close();
    }
}
