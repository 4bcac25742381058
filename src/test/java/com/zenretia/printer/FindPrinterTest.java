package com.zenretia.printer;

import static com.zenretia.printer.PrinterHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenretia.R;
import com.zenretia.bluetooth.printer.BluetoothConnController;
import com.zenretia.controller.minthelper.BluetoothDb;
import com.zenretia.controller.minthelper.FoundBluetooth;
import com.zenretia.standin.PrinterStandIn;
import com.zenretia.view.activity.FindDeviceActivity;
import com.zenretia.view.activity.OnBoardingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FindPrinterTest {

    /**
     * The printer search ends empty while the printer is off; then it lists the paired printer; tapping it connects,
     * and the printer becomes the user's thing.
     */
    @Test
    public void findAndConnect() throws Exception {
        Application app = PrinterHost.fresh();
        PrinterStandIn printer = PrinterStandIn.pair(app);
        printer.powerOff();
        // the screens before it (BaseActivity.startBluetoothService) have started the link service
        app.startService(new Intent(app, BluetoothConnController.class));
        Activity screen = PrinterHost.start(new Intent(app, FindDeviceActivity.class));
        // with the printer off the search ends saying it couldn't find it; switched on, searching again lists it
        TextView status = screen.findViewById(R.id.couldntfindPrinterTextView);
        assertTrue(until(() -> status.getText().toString().equals(app.getString(R.string.str_couldnt_find)), 15000));
        printer.powerOn();
        screen.findViewById(R.id.searchAgainButton).performClick();
        RecyclerView list = screen.findViewById(R.id.printerRecyclerView);
        assertTrue(until(() -> list.getChildCount() == 1, 5000));
        list.getChildAt(0).findViewById(R.id.printerButton).performClick();
        assertTrue(until(screen::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(printer.address, shadowOf(screen).getResultIntent().getStringExtra("device_address"));
        assertTrue(until(printer::isLinked, 2000));
        // the printer becomes a thing of the signed-in user
        SharedPreferences copilot = app.getSharedPreferences("copilot_stand_in", Context.MODE_PRIVATE);
        String thing = "thing." + printer.address.replace(":", "");
        assertTrue(until(() -> copilot.contains(thing), 2000));
        assertEquals(copilot.getString("session", ""), new JSONObject(copilot.getString(thing, "")).getString("owner"));
        printer.close();
    }

    /** From onboarding: the printer list page finds the new printer; tapping it pairs and connects it, and the app keeps it. */
    @Test
    public void onboardingPrinterList() throws Exception {
        Application app = PrinterHost.fresh();
        PrinterStandIn printer = PrinterStandIn.pair(app);
        printer.unpair();
        // allowing Bluetooth on the first onboarding page has started the link service
        app.startService(new Intent(app, BluetoothConnController.class));
        OnBoardingActivity onboarding = PrinterHost.start(new Intent(app, OnBoardingActivity.class).putExtra("ONBOARDING_KEY", "animation_screen"));
        ViewPager pager = onboarding.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        PrinterHost.pass(100);
        onboarding.findViewById(R.id.findPrinterButton).performClick();
        assertTrue(until(() -> pager.getCurrentItem() == 2, 1000));
        RecyclerView list = ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView().findViewById(R.id.printerRecyclerView);
        assertTrue(until(() -> list.getChildCount() == 1, 5000));
        list.getChildAt(0).findViewById(R.id.printerButton).performClick();
        assertTrue(until(printer::isLinked, 5000));
        List<FoundBluetooth> kept = new BluetoothDb(app).getAllBluetoothData();
        assertEquals(1, kept.size());
        assertEquals(printer.address, kept.get(0).getBluetoothMacAdd());
        assertEquals(printer.name, kept.get(0).getBluetoothName());
        printer.close();
    }
}
