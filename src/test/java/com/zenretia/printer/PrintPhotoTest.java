package com.zenretia.printer;

import static com.zenretia.printer.PrinterHost.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.NumberPicker;

import com.copilot.core.Copilot;
import com.zenretia.R;
import com.zenretia.bluetooth.printer.BluetoothConn;
import com.zenretia.bluetooth.printer.BluetoothConnController;
import com.zenretia.controller.database.SQLiteHelper;
import com.zenretia.controller.model.AwardModel;
import com.zenretia.standin.PrinterStandIn;
import com.zenretia.standin.StandInServers;
import com.zenretia.view.activity.ConstraintActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PrintPhotoTest {

    /** Taps print, picks the copies in the dialog that follows and prints them. */
    static void print(ConstraintActivity editor, int copies) throws Exception {
        editor.findViewById(R.id.layoutPrinter).performClick();
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.buttonPrintMultiCopies) != null, 8000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker picker = dialog.findViewById(R.id.numberPickerMultiCopy);
        picker.setValue(copies - 1);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 0, copies - 1);
        dialog.findViewById(R.id.buttonPrintMultiCopies).performClick();
    }

    /**
     * The editor links the paired printer by itself; the photo is printed twice; the print count the
     * printer reports is kept for the device and the awards, and sent to the server. With two sheets printed, the
     * next print asks for a rating, whose Submit opens the app's store page.
     */
    @Test
    public void printTwoCopies() throws Exception {
        Application app = PrinterHost.fresh();
        PrinterStandIn printer = PrinterStandIn.pair(app);
        ConstraintActivity editor = PrinterHost.editor(app, PrinterHost.photo(1200, 900));
        assertTrue(until(printer::isLinked, 8000));
        PrinterHost.pass(1500); // the editor asks the printer for its state a second after it shows
        print(editor, 2);
        assertTrue(until(() -> printer.printed.size() == 2, 10000));
        assertEquals(Collections.singletonList(2), printer.copies);
        byte[] jpeg = printer.images.get(0);
        Bitmap sheet = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(980, sheet.getWidth());
        assertEquals(640, sheet.getHeight());
        assertArrayEquals(jpeg, printer.printed.get(1));
        assertEquals(8, printer.sheets);
        assertTrue(until(() -> "2".equals(StandInServers.printCounts.get(printer.address)), 5000));
        SQLiteHelper db = new SQLiteHelper(app);
        try (Cursor device = db.getReadableDatabase().rawQuery("SELECT PrintCount FROM Devices WHERE MacAddress = ?",
                new String[]{printer.address})) {
            assertTrue(device.moveToFirst());
            assertEquals("2", device.getString(0));
        }
        int total = -1;
        for (AwardModel award : db.getAllAwardsList()) {
            total = award.getRequirementId() == SQLiteHelper.trophy_total ? award.getCurrentCount() : total;
        }
        assertEquals(2, total);

        print(editor, 1);
        assertTrue(until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        printer.close();
    }

    /** The print that brings the printer's count to 10 earns the 11th-picture trophy. */
    @Test
    public void tenthPrintEarnsThe11thPictureTrophy() throws Exception {
        Application app = PrinterHost.fresh();
        PrinterStandIn printer = PrinterStandIn.pair(app);
        printer.printCount = 9;
        ConstraintActivity editor = PrinterHost.editor(app, PrinterHost.photo(1200, 900));
        assertTrue(until(printer::isLinked, 8000));
        PrinterHost.pass(1500); // the editor asks the printer for its state a second after it shows
        print(editor, 1);
        SQLiteHelper db = new SQLiteHelper(app);
        assertTrue(until(() -> db.getAllAwardsList().stream().anyMatch(award ->
                award.getRequirementId() == SQLiteHelper.trophy_11th_picture && award.getCurrentCount() == 1), 10000));
        printer.close();
    }

    /**
     * The print's refusals: under 15 % battery, or with a printer error (reported under its own event), the print stops
     * at the app's message, as does a print whose image is missing; a printer that runs out of paper during the job stops it with the out-of-paper message after
     * the sheet it printed.
     */
    @Test
    public void refusals() throws Exception {
        Application app = PrinterHost.fresh();
        PrinterStandIn printer = PrinterStandIn.pair(app);
        printer.battery = 14;
        ConstraintActivity editor = PrinterHost.editor(app, PrinterHost.photo(900, 1200));
        assertTrue(until(printer::isLinked, 8000));
        PrinterHost.pass(1500); // the editor asks the printer for its state a second after it shows
        editor.findViewById(R.id.layoutPrinter).performClick();
        assertTrue(until(() -> app.getString(R.string.new_low_battery).equals(PrinterHost.popup()), 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonErrorOk).performClick();

        printer.battery = 15;
        printer.error = BluetoothConn.ErrorPaperJam;
        editor.findViewById(R.id.layoutPrinter).performClick();
        assertTrue(until(() -> app.getString(R.string.new_paper_jam).equals(PrinterHost.popup()), 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonErrorOk).performClick();
        printer.error = BluetoothConn.ErrorPaperMisfeeding;
        editor.findViewById(R.id.layoutPrinter).performClick();
        assertTrue(until(() -> app.getString(R.string.new_something_went_wrong).equals(PrinterHost.popup()), 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonErrorOk).performClick();
        assertTrue(Copilot.getInstance().Report.getLoggedEvents().stream().anyMatch(event -> event.getEventName().equals("Misfeed")));
        assertTrue(printer.images.isEmpty());
        // a print whose image is not among the stored ones is reported, and the prints after it go on
        BluetoothConnController.addOperation(510, 601, "1,1,gone,false,,");
        app.sendBroadcast(new Intent("ITEM_ADDED_IN_QUEUE"));
        assertTrue(until(() -> app.getString(R.string.new_something_went_wrong).equals(PrinterHost.popup()), 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonErrorOk).performClick();

        printer.error = 0;
        printer.sheets = 1;
        print(editor, 2);
        assertTrue(until(() -> app.getString(R.string.new_err_out_of_paper).equals(PrinterHost.popup()), 10000));
        assertEquals(1, printer.printed.size());
        assertTrue(Copilot.getInstance().Report.getLoggedEvents().stream().anyMatch(event -> event.getEventName().equals("print_failed")
                && "Paper Empty".equals(event.getEventParameters().get("failure_reason"))));
        printer.close();
    }
}
