package com.zenretia.bluetooth.Utils;

import java.util.Arrays;

/**
 * Byte helpers for the printer packets (layout in BluetoothConn).
 */
public class Bytes {

    /**
     * The payload starts after the 8 header bytes, as in BluetoothConn.
     */
    private static final int PAYLOAD_POSITION = 8;

    /**
     * Copies the bytes from the payload position to the end, e.g. the 26 payload bytes of a
     * 34-byte response. Packet byte 8 becomes index 0.
     */
    public static byte[] getPayloadBytes(byte[] packet) {
        return Arrays.copyOfRange(packet, PAYLOAD_POSITION, packet.length);
    }

    /**
     * Gives value as one byte when it fits 0–255, and defaultValue otherwise. The settings
     * screens pass the printer defaults: 0 for auto exposure, 8 for the power-off code and 1 for
     * the print mode, so 4 is sent as 0x04 and -1 as the default.
     */
    public static byte toByte(int value, int defaultValue) {
        return (byte) (value >= 0 && value <= 0xFF ? value : defaultValue);
    }

    public static String toHex(byte[] bytes) {
        return toHex(bytes, 0, bytes.length);
    }

    /**
     * Upper-case hex pairs separated by spaces, e.g. {0x1B, 0x2A} gives "1B 2A".
     */
    public static String toHex(byte[] bytes, int offset, int length) {
        StringBuilder hex = new StringBuilder();
        for (int i = offset; i < offset + length; i++) {
            hex.append(String.format("%02X", bytes[i] & 0xFF)).append(i < offset + length - 1 ? " " : "");
        }
        return hex.toString();
    }
}
