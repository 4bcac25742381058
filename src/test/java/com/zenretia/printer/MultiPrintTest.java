package com.zenretia.printer;

import static com.zenretia.printer.PrinterHost.top;
import static com.zenretia.printer.PrinterHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenretia.R;
import com.zenretia.home.MediaStoreRows;
import com.zenretia.standin.PrinterStandIn;
import com.zenretia.view.activity.FindDeviceActivity;
import com.zenretia.view.activity.MainActivity;
import com.zenretia.view.activity.MultiPrintActivity;
import com.zenretia.view.activity.NewPhotoGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The tall screen qualifier gives the gallery room to lay out all eleven photo cells as children,
 * so getChildAt(i) can reach each one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MultiPrintTest {

    /** Ten of eleven photos picked in "All Photos" (the eleventh refused) are printed one sheet each. */
    @Test
    public void printTenPhotos() throws Exception {
        Application app = PrinterHost.fresh();
        PrinterStandIn printer = PrinterStandIn.pair(app);
        MediaStoreRows.install();
        // Eleven rows, one more than the selection limit, so the last tap is the one refused.
        for (int i = 0; i < 11; i++) {
            MediaStoreRows.add("Camera", "p" + i + ".jpg");
        }
        MainActivity main = PrinterHost.start(new Intent(app, MainActivity.class));
        RecyclerView albums = main.findViewById(R.id.recyclerViewAlbums);
        assertTrue(until(() -> albums.getChildCount() > 0, 3000));
        albums.getChildAt(0).findViewById(R.id.card_view).performClick();
        assertTrue(until(() -> top() instanceof NewPhotoGalleryActivity, 3000));
        NewPhotoGalleryActivity gallery = (NewPhotoGalleryActivity) top();
        RecyclerView photos = gallery.findViewById(R.id.recyclerViewPhotos);
        assertTrue(until(() -> photos.getChildCount() == 11, 3000));
        gallery.findViewById(R.id.textViewSelect).performClick();
        for (int i = 0; i < 11; i++) {
            // pass(0) still runs one 50 ms slice, since the loop in until runs once for t = 0,
            // letting each tap settle before the next.
            PrinterHost.pass(0);
            photos.getChildAt(i).findViewById(R.id.imageViewPhoto).performClick();
        }
        // The refused eleventh tap leaves this toast and keeps the count at ten.
        assertEquals("You can select up to 10 images.", ShadowToast.getTextOfLatestToast());
        assertEquals("10 items selected", ((TextView) gallery.findViewById(R.id.textViewItemSelected)).getText().toString());
        gallery.findViewById(R.id.textViewPrint).performClick();
        assertTrue(until(() -> top() instanceof MultiPrintActivity, 3000));
        MultiPrintActivity multiPrint = (MultiPrintActivity) top();
        RecyclerView previews = multiPrint.findViewById(R.id.recyclerViewMultiPrint1);
        assertTrue(until(() -> previews.getAdapter() != null && previews.getAdapter().getItemCount() == 10, 10000));
        // No printer linked yet: print opens the printer search, where a tap links the paired printer.
        multiPrint.findViewById(R.id.layoutPrinter).performClick();
        assertTrue(until(() -> top() instanceof FindDeviceActivity, 3000));
        PrinterHost.pick(printer);
        // pick has already waited until the search left the top, so the print screen is back on
        // top here.
        assertEquals(multiPrint, top());
        PrinterHost.pass(4500); // the screen asks the printer for its state four seconds after it shows
        multiPrint.findViewById(R.id.layoutPrinter).performClick();
        assertTrue(until(() -> printer.printed.size() == 10, 60000));
        // One entry per job: ten jobs of one copy each.
        assertEquals(Collections.nCopies(10, 1), printer.copies);
        printer.close();
    }
}
