package com.zenretia.bluetooth.model;

/**
 * Printer state read from the payload of an accessory-info response (the 26 bytes that
 * Bytes.getPayloadBytes takes from a 34-byte response). Payload index, with the packet byte in
 * brackets:
 * <ul>
 * <li>0 [8] status or error code, 0 for none (codes as in BluetoothConn)</li>
 * <li>1 [9] battery level in percent</li>
 * <li>2–4 [10–12] prints made by the device, big-endian</li>
 * <li>5 [13] auto exposure, 6 [14] auto power-off code (0 always on, 4, 8 and 12 for 3, 5 and
 * 10 minutes), 7 [15] print mode: the three values ACTION_UPDATE_ACCESSORY_INFO sets</li>
 * <li>8–10 [16–18] firmware version major, minor, patch</li>
 * <li>11–12 [19–20] hardware (TMD) version major, minor</li>
 * <li>13–18 [21–26] Bluetooth address of the device</li>
 * </ul>
 * The battery level and both versions are also kept statically, so screens read the values last
 * received without holding an instance.
 */
public class AccessoryInfo {

    public static int batteryStatus;
    private static String fwVersionString = "";
    private static String hwVersionString = "";

    public int error;
    public int totalPrints;
    private final int battery;
    private final int autoExposure;
    private final int autoPowerOff;
    private final int printMode;
    private final String macAddress;

    public AccessoryInfo(byte[] payload) {
        error = payload[0] & 0xFF;
        battery = payload[1] & 0xFF;
        batteryStatus = battery;
        totalPrints = ((payload[2] & 0xFF) << 16) | ((payload[3] & 0xFF) << 8) | (payload[4] & 0xFF);
        autoExposure = payload[5] & 0xFF;
        autoPowerOff = payload[6] & 0xFF;
        printMode = payload[7] & 0xFF;
        fwVersionString = (payload[8] & 0xFF) + "." + (payload[9] & 0xFF) + "." + (payload[10] & 0xFF);
        hwVersionString = (payload[11] & 0xFF) + "." + (payload[12] & 0xFF);
        StringBuilder mac = new StringBuilder();
        for (int i = 13; i < 19; i++) {
            mac.append(String.format("%02X", payload[i] & 0xFF)).append(i < 18 ? ":" : "");
        }
        macAddress = mac.toString();
    }

    /**
     * Firmware version of the last response, e.g. "1.1.8"; "" before any response.
     */
    public static String getFWVersionString() {
        return fwVersionString;
    }

    /**
     * Hardware (TMD) version of the last response, e.g. "1.0"; "" before any response.
     */
    public static String getHWVersionString() {
        return hwVersionString;
    }

    public int getBatteryStatus() {
        return battery;
    }

    /**
     * The power-off code in hex, e.g. "0x0C" for 12.
     */
    public String getAutoPowerOff() {
        return String.format("0x%02X", autoPowerOff);
    }

    /**
     * In the form of BluetoothDevice.getAddress(), e.g. "AA:BB:CC:DD:EE:FF".
     */
    public String getMacAddress() {
        return macAddress;
    }

    /**
     * The last two bytes of the address, e.g. "EE:FF".
     */
    public String getMacAddressLastTwoByte() {
        return macAddress.substring(macAddress.length() - 5);
    }

    @Override
    public String toString() {
        return "AccessoryInfo{error=" + error + ", battery=" + battery + ", totalPrints=" + totalPrints
                + ", autoExposure=" + autoExposure + ", autoPowerOff=" + getAutoPowerOff() + ", printMode=" + printMode
                + ", fw=" + fwVersionString + ", hw=" + hwVersionString + ", mac=" + macAddress + "}";
    }
}
