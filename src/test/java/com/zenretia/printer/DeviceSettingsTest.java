/*
 * Checks that DeviceSettingsActivity shows what the linked printer reports, and that choosing
 * ten-minute auto power-off reaches the printer. It pairs a printer, starts MainActivity, links
 * the printer, and walks through settings into device settings, awaiting each screen with until on
 * top(). A cleared saved choice then checks that the reopened screen takes its selection from the
 * printer's own timer.
 */
package com.zenretia.printer;

import static com.zenretia.printer.PrinterHost.top;
import static com.zenretia.printer.PrinterHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenretia.R;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.standin.PrinterStandIn;
import com.zenretia.view.activity.DeviceSettingsActivity;
import com.zenretia.view.activity.MainActivity;
import com.zenretia.view.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {

    /** The printer settings show what the printer reports, and the chosen auto power-off reaches the printer. */
    @Test
    public void autoPowerOff() throws Exception {
        Application app = PrinterHost.fresh();
        PrinterStandIn printer = PrinterStandIn.pair(app);
        // The print count is set before linking, and the screen must show exactly "Photos Printed:
        // 37".
        printer.printCount = 37;
        PrinterHost.start(new Intent(app, MainActivity.class));
        PrinterHost.link(app, printer);
        top().findViewById(R.id.imageViewSettings).performClick();
        assertTrue(until(() -> top() instanceof SettingsActivity, 2000));
        top().findViewById(R.id.textViewDeviceSettings).performClick();
        assertTrue(until(() -> top() instanceof DeviceSettingsActivity, 2000));
        DeviceSettingsActivity settings = (DeviceSettingsActivity) top();
        assertTrue(until(() -> text(settings, R.id.photosTextView).equals("Photos Printed: 37"), 3000));
        assertEquals("Battery: 80%", text(settings, R.id.batteryTextView));
        assertEquals("Firmware: 1.0.0", text(settings, R.id.firmwareTextView));
        assertEquals("MAC Address: 5A:1C", text(settings, R.id.macAddressTextView));
        settings.findViewById(R.id.radioButtonTenMin).performClick();
        // The ten-minute button sets 12 on the printer side, not 10. autoExposure and printMode
        // must still read 1 afterwards, so the power-off choice leaves them unchanged.
        assertTrue(until(() -> printer.autoPowerOff == 12, 3000));
        assertEquals(1, printer.autoExposure);
        assertEquals(1, printer.printMode);
        // a Bluetooth disconnect (of any device) clears the saved choice; reopened, the screen shows the printer's timer
        SharePreference.putdata(app, "always_on", "");
        settings.findViewById(R.id.linearLayoutBack).performClick();
        assertTrue(until(() -> top() instanceof SettingsActivity, 2000));
        top().findViewById(R.id.textViewDeviceSettings).performClick();
        assertTrue(until(() -> top() instanceof DeviceSettingsActivity && ((RadioButton) top().findViewById(R.id.radioButtonTenMin)).isChecked(), 3000));
        printer.close();
    }

    /**
     * Returns a view's text as a String. It fails with a ClassCastException if the id is not a
     * TextView, and with a NullPointerException if the id is absent from the screen.
     */
    private static String text(DeviceSettingsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
