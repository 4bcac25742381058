// Stand-in for the Bluetooth photo printer (and the camera-printer, which speaks the same protocol): a device paired
// with the phone under Robolectric, answering the app's packets over the shadow Bluetooth socket's piped streams.
package com.zenretia.standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zenretia.controller.util.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A bonded printer that answers from its own state. Packets both ways start 0x1B '*' 'C' 'A' 0x00, then a byte the
 * printer fills with its device type (the printer or camera-printer value of Constants), a group and a sub-command byte;
 * the payload starts at byte 8. The phone's commands are 64 bytes long, except the settings update (group 1, 1: 34
 * bytes) and the firmware data (group 5: 10 + the size in bytes 8–9); the printer's answers are 34 bytes. The printer
 * answers:
 * <ul>
 * <li>accessory info (1, 0) and settings update (1, 1: exposure, power-off code, print mode) with accessory info
 * (1, 2: status, battery, print count, settings, firmware, hardware version, address); its first answer on a link is
 * followed by its reports: battery level (1, 3: index 0–3 of 5/20/60/100 %), auto power-off (1, 4: index 0–2 of
 * 3/5/10 min, 0xFF always on) and versions (1, 7: firmware digits, hardware, TMD);</li>
 * <li>print-ready (0, 0: JPEG length in bytes 8–10, copies in 11) with an error ack (4, 0: 0 ready, else the error
 * it is set to, or 3 without paper); when ready it reads the JPEG, then for each copy sends print start (0, 2) and
 * print finish (0, 3: 0, or 3 when the paper ran out), then its print count (1, 5) and battery level;</li>
 * <li>upgrade-ready (3, 0: length in bytes 8–10, type in 11) with a start-of-send ack (2, 0: type, error, largest
 * packet 800), then collects the data packets (5, 0) and sends end-of-send (2, 1), upgrade started (3, 2, 0) and
 * finished (3, 2, 1, 0); firmware data that starts with "firmware &lt;version&gt;" becomes its version.</li>
 * </ul>
 * A camera-printer sends a photo with {@link #sendPhoto}: (0x11, 0: length), the photo once the phone acks (1, 0, 6),
 * and (0x11, 2) after the phone's upload-complete (0x11, 1). The printer also plays the phone's radio for itself:
 * while the adapter discovers it is found (ACTION_FOUND), a discovery ends after 12 s (ACTION_DISCOVERY_FINISHED),
 * and a link that opens or drops is announced (ACTION_ACL_CONNECTED / ACTION_ACL_DISCONNECTED). Robolectric hands
 * every RFCOMM client the one socket that ShadowBluetoothDevice keeps, so the printer puts a fresh one there for each
 * link it serves. The shadows are reached by reflection, as Robolectric is on the class path of the tests only.
 */
public class PrinterStandIn {

    private static final int DISCOVERY_MS = 12000;

    public final String name;
    public final String address;
    public final byte deviceType;
    public final BluetoothDevice device;

    /** State the printer answers from; tests may change it at any time. */
    public volatile int battery = 80;
    public volatile int sheets = 10;
    public volatile String firmware = "1.0.0";
    public volatile String hardware = "1.0";
    public volatile String tmd = "1.0";
    public volatile int autoExposure = 0;
    public volatile int autoPowerOff = 8;
    public volatile int printMode = 1;
    public volatile int printCount = 0;
    /** An error code the printer reports (status of its accessory info, answer to print-ready); 0 for none. */
    public volatile int error = 0;

    /** What the printer received: the JPEG of each print job and its copies, one JPEG a sheet printed. */
    public final List<byte[]> images = new CopyOnWriteArrayList<>();
    public final List<Integer> copies = new CopyOnWriteArrayList<>();
    public final List<byte[]> printed = new CopyOnWriteArrayList<>();
    /** Each complete firmware (or TMD) image received. */
    public final List<byte[]> firmwareImages = new CopyOnWriteArrayList<>();
    /** Every command packet received (not the JPEG or the firmware data), in order. */
    public final List<byte[]> commands = new CopyOnWriteArrayList<>();

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean on, closed;
    private volatile BluetoothSocket socket;
    private volatile OutputStream toPhone;
    private volatile byte[] photo;
    private volatile Thread linkThread;
    private boolean found;
    private long discoveryEnd;

    private PrinterStandIn(Context context, String name, String address, byte deviceType) throws Exception {
        this.context = context;
        this.name = name;
        this.address = address;
        this.deviceType = deviceType;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        device = adapter.getRemoteDevice(address);
        shadow(device, "setName", name);
        shadow(device, "setBondState", BluetoothDevice.BOND_BONDED);
        // major class imaging (0x600), minor printer (0x80)
        java.lang.reflect.Constructor<BluetoothClass> type = BluetoothClass.class.getDeclaredConstructor(int.class);
        type.setAccessible(true);
        shadow(device, "setBluetoothClass", type.newInstance(0x680));
        shadow(adapter, "setEnabled", true);
        shadow(adapter, "setBondedDevices", Collections.singleton(device));
    }

    /** A printer (named as the app looks for it) paired with the phone and switched on. */
    public static PrinterStandIn pair(Context context) throws Exception {
        return pair(context, Constants.KODAK_SMILE_PRINTER + " (5A1C)", "00:1B:2A:43:5A:1C", Constants.KODAK_SMILE);
    }

    public static PrinterStandIn pair(Context context, String name, String address, byte deviceType) throws Exception {
        PrinterStandIn printer = new PrinterStandIn(context, name, address, deviceType);
        printer.powerOn();
        printer.main.post(printer::radio);
        return printer;
    }

    /** Unpairs the printer from the phone, which then pairs it (createBond) before linking. */
    public void unpair() {
        shadow(device, "setBondState", BluetoothDevice.BOND_NONE);
        shadow(device, "setCreatedBond", true);
        shadow(BluetoothAdapter.getDefaultAdapter(), "setBondedDevices", Collections.emptySet());
    }

    /** Switches the printer on: it can be found and the next RFCOMM connect to it reaches it. */
    public synchronized void powerOn() {
        if (!on && !closed) {
            on = true;
            link();
        }
    }

    /** Switches the printer off: an open link ends as the phone sees a device that went away. */
    public synchronized void powerOff() {
        on = false;
        hangUp();
    }

    /** Switches off for good and stops playing the radio. */
    public void close() {
        closed = true;
        powerOff();
    }

    /** Whether the phone holds a link to the printer now. */
    public boolean isLinked() {
        BluetoothSocket s = socket;
        return s != null && s.isConnected() && toPhone != null;
    }

    /** The camera-printer sends a photo to the phone (sent once the phone acks the announcement). */
    public void sendPhoto(byte[] jpeg) throws IOException {
        photo = jpeg;
        send(packet(0x11, 0x00, jpeg.length >> 16, jpeg.length >> 8, jpeg.length));
    }

    /**
     * The phone's radio, every 200 ms: a link the phone closed ends the printer's side of it; a discovery finds the
     * printer once while it is on, and ends after 12 s.
     */
    private void radio() {
        if (closed) {
            return;
        }
        synchronized (this) {
            BluetoothSocket s = socket;
            if (s != null && toPhone != null && !s.isConnected()) {
                // the printer is found again only once its side of the link has ended and the end is announced
                linkThread.interrupt();
                main.postDelayed(this::radio, 200);
                return;
            }
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter.isDiscovering() && discoveryEnd == 0) {
            discoveryEnd = SystemClock.uptimeMillis() + DISCOVERY_MS;
        } else if (adapter.isDiscovering() && SystemClock.uptimeMillis() >= discoveryEnd) {
            adapter.cancelDiscovery();
            context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        }
        if (!adapter.isDiscovering()) {
            found = false;
            discoveryEnd = 0;
        } else if (!found && on) {
            found = true;
            context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                    .putExtra(BluetoothDevice.EXTRA_NAME, name).putExtra(BluetoothDevice.EXTRA_CLASS, device.getBluetoothClass()));
        }
        main.postDelayed(this::radio, 200);
    }

    /** Puts a fresh socket where the phone's next RFCOMM connect takes it, and serves it on its own thread. */
    private void link() {
        final BluetoothSocket s = (BluetoothSocket) call(null, "org.robolectric.shadows.ShadowBluetoothSocket", "create", device);
        try {
            Field shared = Class.forName("org.robolectric.shadows.ShadowBluetoothDevice").getDeclaredField("bluetoothSocket");
            shared.setAccessible(true);
            shared.set(null, s);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        socket = s;
        linkThread = new Thread(() -> serve(s), "Printer " + address);
        linkThread.setDaemon(true);
        linkThread.start();
    }

    /** Ends the link: the phone reads the end of its stream. */
    private synchronized void hangUp() {
        socket = null;
        if (toPhone != null) {
            try {
                toPhone.close();
            } catch (IOException ignored) {
            }
            toPhone = null;
        }
        linkThread.interrupt();
    }

    private void serve(BluetoothSocket s) {
        OutputStream feeder = null;
        try {
            while (!s.isConnected()) {
                if (socket != s) {
                    return;
                }
                Thread.sleep(10);
            }
            synchronized (this) {
                if (socket != s) {
                    return;
                }
                toPhone = feeder = (OutputStream) shadow(s, "getInputStreamFeeder");
            }
            acl(BluetoothDevice.ACTION_ACL_CONNECTED);
            InputStream in = (InputStream) shadow(s, "getOutputStreamSink");
            boolean reported = false;
            while (true) {
                byte[] head = read(in, s, 10);
                if (head[0] != 0x1B || head[1] != '*' || head[2] != 'C' || head[3] != 'A') {
                    continue;
                }
                int group = head[6], sub = head[7];
                int length = group == 5 ? 10 + ((head[8] & 0xFF) << 8 | head[9] & 0xFF) : group == 1 && sub == 1 ? 34 : 64;
                byte[] command = Arrays.copyOf(head, length);
                System.arraycopy(read(in, s, length - 10), 0, command, 10, length - 10);
                if (group == 5) {
                    firmwareData.write(command, 10, length - 10);
                    upgraded();
                    continue;
                }
                commands.add(command);
                if (group == 1 && (sub == 0 && command[8] == 0 || sub == 1)) {
                    if (sub == 1) {
                        autoExposure = command[8] & 0xFF;
                        autoPowerOff = command[9] & 0xFF;
                        printMode = command[10] & 0xFF;
                    }
                    send(accessoryInfo());
                    if (!reported) {
                        reported = true;
                        send(batteryLevel());
                        int off = autoPowerOff / 4 - 1;
                        send(packet(1, 4, off >= 0 && off <= 2 && autoPowerOff % 4 == 0 ? off : 0xFF));
                        int[] fw = numbers(firmware), hw = numbers(hardware), t = numbers(tmd);
                        send(packet(1, 7, fw[0], fw[1], fw[2], hw[0], hw[1], t[0], t[1]));
                    }
                } else if (group == 1 && sub == 0 && command[8] == 6 && photo != null) {
                    send(photo);
                    photo = null;
                } else if (group == 0x11 && sub == 1) {
                    send(packet(0x11, 2));
                } else if (group == 0 && sub == 0) {
                    print(in, s, bigEndian(command, 8), command[11] & 0xFF);
                } else if (group == 3 && sub == 0) {
                    firmwareLength = bigEndian(command, 8);
                    firmwareType = command[11];
                    firmwareData.reset();
                    send(packet(2, 0, firmwareType, 0, 800 >> 8, 800));
                }
            }
        } catch (IOException | InterruptedException e) {
            // the link ended
        } finally {
            synchronized (this) {
                if (feeder != null) {
                    acl(BluetoothDevice.ACTION_ACL_DISCONNECTED);
                }
                if (toPhone == feeder) {
                    toPhone = null;
                }
                if (socket == s) {
                    socket = null;
                    if (on) {
                        link();
                    }
                }
            }
        }
    }

    private void acl(String action) {
        main.post(() -> context.sendBroadcast(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device)));
    }

    private final ByteArrayOutputStream firmwareData = new ByteArrayOutputStream();
    private int firmwareLength;
    private byte firmwareType;

    private void upgraded() throws IOException {
        if (firmwareData.size() < firmwareLength) {
            return;
        }
        byte[] image = firmwareData.toByteArray();
        firmwareImages.add(image);
        send(packet(2, 1, firmwareType, 0));
        send(packet(3, 2, 0));
        String header = new String(image, 0, Math.min(image.length, 40), "ISO-8859-1");
        if (firmwareType == 2 && header.startsWith("firmware ") && header.indexOf('\n') > 0) {
            firmware = header.substring(9, header.indexOf('\n'));
        }
        send(packet(3, 2, 1, 0));
    }

    /** Prints the job's copies, one sheet each, while paper lasts. */
    private void print(InputStream in, BluetoothSocket s, int length, int count) throws IOException, InterruptedException {
        int refusal = error != 0 ? error : sheets == 0 ? 3 : 0;
        send(packet(4, 0, refusal));
        if (refusal != 0) {
            return;
        }
        byte[] jpeg = read(in, s, length);
        images.add(jpeg);
        copies.add(count);
        for (int copy = 1; copy <= count; copy++) {
            if (sheets == 0) {
                send(packet(0, 3, 3));
                return;
            }
            send(packet(0, 2, copy));
            sheets--;
            printCount++;
            printed.add(jpeg);
            send(packet(0, 3, 0));
        }
        send(packet(1, 5, printCount >> 16, printCount >> 8, printCount));
        send(batteryLevel());
    }

    private byte[] accessoryInfo() {
        int[] fw = numbers(firmware), hw = numbers(hardware);
        byte[] p = packet(1, 2, error, battery, printCount >> 16, printCount >> 8, printCount, autoExposure, autoPowerOff,
                printMode, fw[0], fw[1], fw[2], hw[0], hw[1]);
        String[] mac = address.split(":");
        for (int i = 0; i < 6; i++) {
            p[21 + i] = (byte) Integer.parseInt(mac[i], 16);
        }
        return p;
    }

    private byte[] batteryLevel() {
        return packet(1, 3, battery >= 100 ? 3 : battery >= 60 ? 2 : battery >= 20 ? 1 : 0);
    }

    /** A 34-byte answer: the header with the device type, then the payload bytes. */
    private byte[] packet(int group, int sub, int... payload) {
        byte[] p = new byte[34];
        p[0] = 0x1B;
        p[1] = '*';
        p[2] = 'C';
        p[3] = 'A';
        p[5] = deviceType;
        p[6] = (byte) group;
        p[7] = (byte) sub;
        for (int i = 0; i < payload.length; i++) {
            p[8 + i] = (byte) payload[i];
        }
        return p;
    }

    private synchronized void send(byte[] bytes) throws IOException {
        if (toPhone == null) {
            throw new IOException("not linked");
        }
        toPhone.write(bytes);
        toPhone.flush();
    }

    /**
     * Reads n bytes. The pipe refuses to wait while the phone's last writing thread has ended (e.g. the firmware
     * timer), so reading goes on until the link ends (the printer hangs up, or the radio sees the phone close it).
     */
    private byte[] read(InputStream in, BluetoothSocket s, int n) throws IOException, InterruptedException {
        byte[] bytes = new byte[n];
        for (int done = 0; done < n; ) {
            try {
                int count = in.read(bytes, done, n - done);
                if (count < 0) {
                    throw new IOException("closed");
                }
                done += count;
            } catch (java.io.InterruptedIOException e) {
                throw e;
            } catch (IOException e) {
                if (socket != s) {
                    throw e;
                }
                Thread.sleep(10);
            }
        }
        return bytes;
    }

    private static int bigEndian(byte[] b, int at) {
        return (b[at] & 0xFF) << 16 | (b[at + 1] & 0xFF) << 8 | b[at + 2] & 0xFF;
    }

    /** "1.2.3" as {1, 2, 3}, missing parts 0. */
    private static int[] numbers(String version) {
        int[] n = new int[3];
        String[] parts = version.split("\\.");
        for (int i = 0; i < Math.min(3, parts.length); i++) {
            n[i] = Integer.parseInt(parts[i].replaceAll("\\D", "0"));
        }
        return n;
    }

    /** Calls a method of the object's Robolectric shadow. */
    private static Object shadow(Object target, String method, Object... args) {
        Object shadow = call(null, "org.robolectric.shadow.api.Shadow", "extract", target);
        return call(shadow, shadow.getClass().getName(), method, args);
    }

    /** Calls the method of that name and arity on the target (null: a static one). */
    private static Object call(Object target, String className, String method, Object... args) {
        try {
            for (Class<?> c = Class.forName(className); c != null; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                        m.setAccessible(true);
                        return m.invoke(target, args);
                    }
                }
            }
            throw new NoSuchMethodException(method);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
