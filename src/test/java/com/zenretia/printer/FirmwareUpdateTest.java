package com.zenretia.printer;

import static com.zenretia.printer.PrinterHost.top;
import static com.zenretia.printer.PrinterHost.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.Button;

import com.zenretia.R;
import com.zenretia.controller.util.Global;
import com.zenretia.bluetooth.model.AccessoryInfo;
import com.zenretia.bluetooth.printer.BluetoothConn;
import com.zenretia.bluetooth.printer.BluetoothConnController;
import com.zenretia.bluetooth.receivers.FirmwareUpgradeBoundService;
import com.zenretia.firmware.DeviceFirmwareInfoActivity;
import com.zenretia.firmware.FirmwareCantSeePrinterActivity;
import com.zenretia.firmware.FirmwareNewUpdateActivity;
import com.zenretia.firmware.ForceFWUpdateActivity;
import com.zenretia.firmware.FirmwareUpdateCompleteActivity;
import com.zenretia.firmware.FirmwareUpdateHeadsUpActivity;
import com.zenretia.standin.PrinterStandIn;
import com.zenretia.standin.StandInServers;
import com.zenretia.view.activity.FindDeviceActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {

    /** A printer with older firmware gets the server's firmware through the update screens. */
    @Test
    public void updateFirmware() throws Exception {
        Application app = PrinterHost.fresh();
        PrinterStandIn printer = PrinterStandIn.pair(app);
        printer.firmware = "0.9.0";
        PrinterHost.editor(app, PrinterHost.photo(1200, 900));
        // linked, the app compares the printer's firmware with the server's manifest and offers the update
        assertTrue(until(() -> app.getString(R.string.str_firmware_update_available).equals(PrinterHost.popup()), 10000));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.str_update_now), ((Button) offer.findViewById(R.id.buttonErrorOk)).getText().toString());
        offer.findViewById(R.id.buttonErrorOk).performClick();
        assertTrue(until(() -> top() instanceof FirmwareNewUpdateActivity, 3000));
        top().findViewById(R.id.updateButtonTextView).performClick();
        assertTrue(until(() -> top() instanceof FirmwareUpdateHeadsUpActivity, 3000));
        byte[] binary;
        try (InputStream in = new URL(Global.fwDownloadUrl).openStream()) {
            binary = in.readAllBytes();
        }
        File file = new File(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "SMILE"), Global.fwFileName);
        assertTrue(until(() -> file.length() == binary.length, 5000));
        assertArrayEquals(binary, Files.readAllBytes(file.toPath()));
        top().findViewById(R.id.updateButtonButton).performClick();
        assertTrue(until(() -> top() instanceof FirmwareUpdateCompleteActivity, 30000));
        assertEquals(1, printer.firmwareImages.size());
        assertArrayEquals(binary, printer.firmwareImages.get(0));
        assertEquals(StandInServers.data.getJSONObject("firmware").getString("version"), printer.firmware);
        printer.close();
    }

    /**
     * Bound by a client, the service finds the printer's firmware under the forced minimum (1.1.8 for a 1.x
     * printer) and opens the forced update screen; the server's version feed fills in the download details.
     */
    @Test
    public void forcedUpdateThroughTheBoundService() throws Exception {
        Application app = PrinterHost.fresh();
        PrinterStandIn printer = PrinterStandIn.pair(app);
        boundService(app, printer, "1.1.0").executeUpgradeCheck();
        assertTrue(until(() -> top() instanceof ForceFWUpdateActivity, 3000));
        assertTrue(Global.isForceFWAvailable);
        assertTrue(until(() -> !feeds(app).isEmpty(), 5000));
        JSONObject firmware = new JSONObject(feeds(app).get(0)).getJSONObject("data").getJSONObject("firmware");
        String header = "firmware " + StandInServers.data.getJSONObject("firmware").getString("version") + "\n";
        try (InputStream in = new URL(firmware.getString("url")).openStream()) {
            assertEquals(header, new String(in.readNBytes(header.length())));
        }
        printer.close();
    }

    /** The printer search started from the can't-see-printer screen, once it connects the printer, leads to the update. */
    @Test
    public void cantSeePrinterSearchesAndOpensTheUpdate() throws Exception {
        Application app = PrinterHost.fresh();
        PrinterStandIn printer = PrinterStandIn.pair(app);
        app.startService(new Intent(app, BluetoothConnController.class));
        Activity cantSee = PrinterHost.start(new Intent(app, FirmwareCantSeePrinterActivity.class));
        cantSee.findViewById(R.id.connectMyPrinterButton).performClick();
        assertTrue(until(() -> top() instanceof FindDeviceActivity, 3000));
        Intent search = top().getIntent();
        PrinterHost.pick(printer);
        assertTrue(until(() -> top() == cantSee, 3000));
        // the search's result, handed back as Android does
        shadowOf(cantSee).receiveResult(search, Activity.RESULT_OK, new Intent());
        assertTrue(until(() -> top() instanceof FirmwareNewUpdateActivity, 3000));
        printer.close();
    }

    /** The firmware details screen that a forced update opens closes without a crash. */
    @Test
    public void firmwareInfoScreenCloses() throws Exception {
        Application app = PrinterHost.fresh();
        Activity info = PrinterHost.start(new Intent(app, DeviceFirmwareInfoActivity.class).putExtra("FIRMWARE_UPDATE_AVAIALBLE", true));
        info.finish();
        assertTrue(until(() -> top() == null, 1000));
    }

    /** A later check of the bound service asks the server's version feed again. */
    @Test
    public void boundServiceChecksAgain() throws Exception {
        Application app = PrinterHost.fresh();
        PrinterStandIn printer = PrinterStandIn.pair(app);
        FirmwareUpgradeBoundService service = boundService(app, printer, "1.2.0");
        service.executeUpgradeCheck();
        assertTrue(until(() -> feeds(app).size() == 1, 5000));
        service.executeUpgradeCheck();
        assertTrue(until(() -> feeds(app).size() == 2, 5000));
        printer.close();
    }

    /** The version-check service, bound by the editor once it has linked the printer with this firmware. */
    private static FirmwareUpgradeBoundService boundService(Application app, PrinterStandIn printer, String firmware) throws Exception {
        printer.firmware = firmware;
        PrinterHost.editor(app, PrinterHost.photo(1200, 900));
        assertTrue(until(printer::isLinked, 8000));
        // the check reads the version that the app's own device-info request brings back
        assertTrue(until(() -> BluetoothConn.isConnectedToPrinter() && firmware.equals(AccessoryInfo.getFWVersionString()), 5000));
        FirmwareUpgradeBoundService service = Robolectric.buildService(FirmwareUpgradeBoundService.class).create().bind().get();
        service.setBoundActivity(top());
        return service;
    }

    /** The version feeds the service has handed on (its ACTION_FW_DETAILS_DOWNLOADED broadcasts). */
    private static List<String> feeds(Application app) {
        return shadowOf(app).getBroadcastIntents().stream().filter(intent -> intent.getAction().equals("ACTION_FW_DETAILS_DOWNLOADED"))
                .map(intent -> intent.getStringExtra("extraByteArray")).collect(Collectors.toList());
    }
}
