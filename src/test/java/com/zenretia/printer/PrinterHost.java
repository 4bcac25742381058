package com.zenretia.printer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.copilot.authentication.model.enums.SignupError;
import com.copilot.core.Copilot;
import com.copilot.core.network.interfaces.RequestListener;
import com.zenretia.AppHost;
import com.zenretia.R;
import com.zenretia.bluetooth.Utils.DefalutBleutoothAdapter;
import com.zenretia.bluetooth.printer.BluetoothConn;
import com.zenretia.bluetooth.printer.BluetoothConnController;
import com.zenretia.bluetooth.printer.BluetoothSocketConfig;
import com.zenretia.bluetooth.receivers.BtAutoConnect;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.controller.util.Global;
import com.zenretia.standin.PrinterStandIn;
import com.zenretia.standin.StandInServers;
import com.zenretia.view.activity.BaseActivity;
import com.zenretia.view.activity.ConstraintActivity;
import com.zenretia.view.activity.FindDeviceActivity;
import com.zenretia.view.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The phone's part for the printer tests: a fresh process (the app's static link state as at start) with the user's
 * grants (Bluetooth, location, photos; Bluetooth access allowed in onboarding), location on, storage measured by the
 * launcher, a signed-in user; the activities the app starts are started, the one below paused and stopped, finished
 * ones destroyed; the printer services are started and stopped as the app asks. Time passes on the main looper in 50 ms slices,
 * with a little real time between them for the Bluetooth threads.
 */
public final class PrinterHost {

    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();

    private PrinterHost() {
    }

    public static Application fresh() throws Exception {
        for (ServiceController<? extends Service> service : services.values()) {
            try {
                service.destroy();
            } catch (RuntimeException ignored) {
            }
        }
        services.clear();
        activities.clear();
        BaseActivity.startIntent = null;
        AppConstant.btAutoConnectIntent = null;
        Global.printerStatus = 0;
        Global.forgroundActivity = "";
        BluetoothConn.MainSocket = null;
        BluetoothConn.MainConnectedBluetoothDeviceAddress = "";
        BluetoothConn.MainConnectedBluetoothDeviceName = "";
        BluetoothSocketConfig.getInstance().getConnectedSocketList().clear();
        BluetoothConnController.removeAllOperation();
        BluetoothConnController.resetCurrentPrintCount();
        BluetoothConnController.OperationInProcess = null;
        BluetoothConnController.isSessionStarted = false;
        BtAutoConnect.lastConnectedDevice = null;
        Application app = RuntimeEnvironment.getApplication();
        DefalutBleutoothAdapter.getInstance().createBluetoothAdapter(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.CAMERA);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SharePreference.putFloat(app, "device_storage", 2048f);
        SharePreference.putBoolean(app, "IS_BT_ACCESS", true);
        Copilot.getInstance().Manage.CopilotConnect.Auth.signup().withEmailPassword("ann@example.com", "secret99", "Ann", "Lee")
                .build().execute(new RequestListener<Void, SignupError>() {
                    @Override
                    public void success(Void response) {
                    }

                    @Override
                    public void error(SignupError error) {
                    }
                });
        StandInServers.start();
        AppHost.startProcess();
        pass(100);
        return app;
    }

    /** Starts the activity the Intent names on top of the current one (created, started, resumed, visible). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws Exception {
        ActivityController<? extends Activity> below = activities.peek();
        if (below != null) {
            below.pause();
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> activity = Robolectric.buildActivity(type, intent).setup();
        activities.push(activity);
        if (below != null) {
            below.stop();
        }
        return (T) activity.get();
    }

    /** The activity on top. */
    public static Activity top() {
        return activities.isEmpty() ? null : activities.peek().get();
    }

    /** A photo in the camera folder, as the gallery lists it. */
    public static File photo(int width, int height) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        File file = new File(dir, "IMG_0001.jpg");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 40, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Home, then the editor with the photo, as the gallery opens it. */
    public static ConstraintActivity editor(Application app, File photo) throws Exception {
        start(new Intent(app, MainActivity.class));
        Intent intent = new Intent(app, ConstraintActivity.class);
        intent.putExtra("precutimage", "false");
        intent.putExtra("IMAGE_PATH", photo.getPath());
        intent.putExtra("FILE_NAME", photo.getName());
        intent.putExtra("KEY_PRINT", "SINGLE_PRINT");
        intent.putExtra("Social_id", "0");
        return start(intent);
    }

    /** The title of the error popup showing now, or null. */
    public static String popup() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.textViewErrorTitle);
        return title == null ? null : title.getText().toString();
    }

    /** The printer linked as the user does it: the printer search lists it, a tap connects, the search closes. */
    public static void link(Application app, PrinterStandIn printer) throws Exception {
        // the screens before it (BaseActivity.startBluetoothService) have started the link service
        app.startService(new Intent(app, BluetoothConnController.class));
        start(new Intent(app, FindDeviceActivity.class));
        pick(printer);
        pass(500);
    }

    /** The printer search on top lists the paired printer; a tap links it and the search closes. */
    public static void pick(PrinterStandIn printer) throws Exception {
        Activity search = top();
        RecyclerView list = search.findViewById(R.id.printerRecyclerView);
        assertTrue(until(() -> list.getChildCount() == 1, 5000));
        list.getChildAt(0).findViewById(R.id.printerButton).performClick();
        assertTrue(until(() -> top() != search && printer.isLinked(), 5000));
    }

    /**
     * Starts and stops the printer services (link and auto-connect) the app asked for; a second start calls
     * onStartCommand again. Other services (and other apps' services the app binds to) are left unstarted, as Robolectric
     * leaves them.
     */
    @SuppressWarnings("unchecked")
    private static void services() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            if (!name.startsWith("com.zenretia.bluetooth.")) {
                continue;
            }
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                services.put(name, service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create());
            }
            service.withIntent(intent).startCommand(0, services.size());
        }
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
    }

    /** Starts the activities the app started (those of this app), and destroys finished ones, resuming the one below. */
    private static void activities() throws Exception {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                start(intent);
            }
        }
        while (!activities.isEmpty() && activities.peek().get().isFinishing()) {
            ActivityController<? extends Activity> done = activities.pop();
            done.pause();
            if (!activities.isEmpty()) {
                activities.peek().restart().resume();
            }
            done.stop().destroy();
        }
    }

    /** The running service of that class, or null. */
    public static <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> service = services.get(type.getName());
        return service == null ? null : type.cast(service.get());
    }

    /** Lets the given app time pass. */
    public static void pass(long millis) throws Exception {
        until(() -> false, millis);
    }

    /** Lets app time pass until the condition holds (true) or the time is up (false). */
    public static boolean until(BooleanSupplier condition, long millis) throws Exception {
        for (long t = 0; t <= millis; t += 50) {
            services();
            activities();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(3);
        }
        return false;
    }
}
