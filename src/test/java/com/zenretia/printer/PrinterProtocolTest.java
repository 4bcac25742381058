/*
 * Checks, without a printer, the packets the app builds, the parsing of an accessory-info answer,
 * the message picked for each error code, and how firmware versions are ordered. Each test calls
 * static helpers of BluetoothConn, AccessoryInfo and VersionUtils directly and compares the result
 * with fixed bytes, strings or resource ids. The error test changes the connected device kept in
 * Global, so it sets that device back before it ends.
 */
package com.zenretia.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenretia.Model.ErrorMessage;
import com.zenretia.R;
import com.zenretia.bluetooth.Utils.Bytes;
import com.zenretia.bluetooth.Utils.VersionUtils;
import com.zenretia.bluetooth.model.AccessoryInfo;
import com.zenretia.bluetooth.printer.BluetoothConn;
import com.zenretia.controller.util.Constants;
import com.zenretia.controller.util.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrinterProtocolTest {

    /** Print-ready: header, the JPEG length in three big-endian bytes, the copies, 0xFF padding from byte 34. */
    @Test
    public void printReadyPacket() {
        // 70000 is 0x011170, so offsets 8 to 10 hold 01 11 70 and offset 11 holds the 3 copies.
        byte[] packet = BluetoothConn.getPrintReadyRequestPacket(70000, 3);
        assertEquals(64, packet.length);
        assertEquals("1B 2A 43 41 00 00 00 00 01 11 70 03", Bytes.toHex(packet, 0, 12));
        // The byte just before the padding stays zero, so the 0xFF fill begins exactly at offset
        // 34.
        assertEquals(0, packet[33]);
        for (int i = 34; i < 64; i++) {
            assertEquals((byte) 0xFF, packet[i]);
        }
        // Zero length and zero copies leave offsets 8 to 11 all zero.
        assertEquals("00 00 00 00", Bytes.toHex(BluetoothConn.getPrintReadyRequestPacket(0, 0), 8, 4));
        // the settings update is 34 bytes: exposure, power-off code and print mode after the header; a bad value
        // falls back to the printer's default
        byte[] update = BluetoothConn.getUpdateAccessoryInfoRequestPacket(
                new byte[]{Bytes.toByte(1, 0), Bytes.toByte(-1, 8), Bytes.toByte(300, 1)});
        // The three values land at offsets 8 to 10: 1 is kept, while -1 and 300 are replaced by
        // their second arguments, 8 and 1.
        assertEquals("1B 2A 43 41 00 00 01 01 01 08 01", Bytes.toHex(update, 0, 11));
        assertEquals(34, update.length);
    }

    /** The accessory info a printer answers is read field by field, and kept for the screens. */
    @Test
    public void accessoryInfo() {
        byte[] answer = new byte[34];
        // Fields placed after an 8-byte header: error 3, battery 87, the print count as three
        // big-endian bytes, an unchecked byte, the power-off code 12, another unchecked byte,
        // firmware digits 2, 1, 9, hardware digits 1, 0, then six MAC bytes.
        byte[] fields = {3, 87, 0x01, 0x02, 0x03, 1, 12, 0, 2, 1, 9, 1, 0, 0x00, 0x1B, 0x2A, 0x43, 0x5A, 0x1C};
        System.arraycopy(fields, 0, answer, 8, fields.length);
        AccessoryInfo info = new AccessoryInfo(Bytes.getPayloadBytes(answer));
        assertEquals(3, info.error);
        assertEquals(87, info.getBatteryStatus());
        // The battery level and the version strings are static, so parsing one answer overwrites
        // whatever an earlier AccessoryInfo left there.
        assertEquals(87, AccessoryInfo.batteryStatus);
        assertEquals(0x010203, info.totalPrints);
        // The power-off code comes back as two hex digits, so 12 becomes 0x0C.
        assertEquals("0x0C", info.getAutoPowerOff());
        assertEquals("2.1.9", AccessoryInfo.getFWVersionString());
        assertEquals("1.0", AccessoryInfo.getHWVersionString());
        assertEquals("00:1B:2A:43:5A:1C", info.getMacAddress());
        assertEquals("5A:1C", info.getMacAddressLastTwoByte());
    }

    /** Error codes give the app's messages; the camera-printer has its own texts; firmware needs 20 % battery. */
    @Test
    public void errorMessages() {
        Context context = RuntimeEnvironment.getApplication();
        // The chosen messages depend on the connected device kept in Global, so each block sets
        // that device first.
        Global.setConnectedDevice(Constants.KODAK_SMILE);
        ErrorMessage jam = BluetoothConn.getErrorMsg(context, BluetoothConn.ErrorPaperJam);
        assertEquals(context.getString(R.string.new_paper_jam), jam.getErrorTitle());
        assertEquals(context.getString(R.string.new_paper_jam_desc), jam.getErrorDesc());
        assertEquals(R.drawable.paper_jam, jam.getImageResId());
        ErrorMessage battery = BluetoothConn.getErrorMsg(context, BluetoothConn.ErrorBatteryLow);
        assertEquals(context.getString(R.string.new_low_battery), battery.getErrorTitle());
        assertEquals(context.getString(R.string.err_battery_low_desc),
                BluetoothConn.getErrorMsg(context, BluetoothConn.ErrorFwBatteryLow).getErrorDesc());
        Global.setConnectedDevice(Constants.KODAK_SMILE_PLUS);
        ErrorMessage cooling = BluetoothConn.getErrorMsg(context, BluetoothConn.ErrorCooling);
        assertEquals(context.getString(R.string.str_camera_is_cooling_down), cooling.getErrorTitle());
        assertEquals(context.getString(R.string.str_cooling_down_desc_camera), cooling.getErrorDesc());
        assertEquals(R.drawable.camera_busy, BluetoothConn.getErrorMsg(context, BluetoothConn.ErrorBusy).getImageResId());
        // Restores the default device so the static choice does not carry into code that runs
        // later.
        Global.setConnectedDevice(Constants.KODAK_SMILE);
    }

    /** Firmware versions compare part by part as numbers; the dot-less forms as whole numbers. */
    @Test
    public void versions() {
        // Parts are compared as numbers: 10 beats 9, although text order would rank 9 higher.
        assertEquals(1, new VersionUtils("1.2.10").compareTo(new VersionUtils("1.2.9")));
        assertEquals(-1, new VersionUtils("0.9.0").compareTo(new VersionUtils("1.0.0")));
        // A missing part counts as zero, so 1.0 equals 1.0.0.
        assertEquals(0, new VersionUtils("1.0").compareTo(new VersionUtils("1.0.0")));
        assertEquals(1, new VersionUtils("123").compareTo(new VersionUtils("118")));
        assertTrue(new VersionUtils("100").compareTo(new VersionUtils("")) > 0);
    }
}
