/*
 * Builds the fixed-layout byte packets sent to a Bluetooth printing device. It also keeps the
 * current connection in static fields and turns device error codes into title, description and
 * image resources. Every packet builder writes 0x1B, '*', 'C', 'A' in bytes 0 to 3 and zeros in
 * bytes 4 and 5; bytes 6 and 7 differ from one request to the next. Most builders then put a
 * payload at byte 8 and fill bytes 34 to 63 with 0xFF. getPrintReadyRequestPacket chains toBinary,
 * reverseArray and convertToarray to encode a length as three big-endian bytes. getErrorMsg
 * chooses between two sets of lookup maps based on the device Global reports as connected.
 */
package com.zenretia.bluetooth.printer;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import com.zenretia.Model.ErrorMessage;
import com.zenretia.R;
import com.zenretia.bluetooth.Utils.Bytes;
import com.zenretia.controller.util.Constants;
import com.zenretia.controller.util.Global;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class BluetoothConn {

    // Debugging
    private static final String TAG = "BluetoothConn1";
    private static final boolean D = true;

    /**
     * Each action key's value spells its own field name, so a logged value points straight back to
     * its constant.
     */
    public static final String STOP_PROGRESS_DIALOG = "STOP_PROGRESS_DIALOG";
    public static final String START_PROGRESS_DIALOG = "START_PROGRESS_DIALOG";


    public static final String INCOMING_MSG = "INCOMING_MSG";


    public static final String ALERT_MSG = "ALERT_MSG";
    public static final String ALERT_DEVICE_DISCONNECTED = "ALERT_DEVICE_DISCONNECTED";
    public static final String ALERT_DEVICE_CONNECTED = "ALERT_DEVICE_CONNECTED";
    public static final String DEVICE_CONNECT = "DEVICE_CONNECT";
    public static final String GET_AUTO_POWER_OFF_RESPONSE = "GET_AUTO_POWER_OFF_RESPONSE";
    public static final String FIRMWARE_UPDATE_PROGRESS = "FIRMWARE_UPDATE_PROGRESS";
    public static final String FIRMWARE_UPGRADE_CANCEL = "FIRMWARE_UPGRADE_CANCEL";
    public static final String FIRMWARE_INSTALLING_STARTED = "FIRMWARE_INSTALLING_STARTED";
    public static final String FIRMWARE_INSTALLING_COMPLETE = "FIRMWARE_INSTALLING_COMPLETE";
    public static final String FIRMWARE_INSTALLING_FAILED = "FIRMWARE_INSTALLING_FAILED";
    public static final String FIRMWARE_TMD_VERSION_RESPONSE = "FIRMWARE_TMD_VERSION_RESPONSE";

    public static final String RECIEVED_BYTEDATA = "RECIEVED_BYTEDATA";


    /**
     * Static connection state shared by every caller. isConnectedToPrinter reads MainSocket, so it
     * must be assigned when a socket connects for that check to report true.
     */
    public static String MainConnectedBluetoothDeviceAddress = "";
    public static String MainConnectedBluetoothDeviceName = "";
    public static BluetoothSocket MainSocket;
    public static String DeviceName = "";
    public static final String DEVICE_CONNECT_FAILED = "DEVICE_CONNECT_FAILED";

    // Intent request codes
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    private static final int REQUEST_PREF_SETTING = 3;
    private static final int REQUEST_DISCONNECT_DEVICE = 4;
    private static final int REQUEST_ABOUT_INFO = 5;
    private static final int DIALOG_ABOUT_INFO = 6;
    private static final int FILE_DIALOG_REQUEST = 7;

    private static String versionNo = "1.0.0";
    public static final String ENTER_FIRMWARE_UPDATE_PAGE = "ENTER_FIRMWARE_UPDATE_PAGE";
    public static final String ERROR_MESSAGE_ACKNOWLEDGEMENT = "ERROR_MESSAGE_ACKNOWLEDGEMENT";
    public static final String ITEM_ADDED_IN_QUEUE = "ITEM_ADDED_IN_QUEUE";
    public static final String ALERT_STICKER_UPLOAD_COMPLETE = "ALERT_STICKER_UPLOAD_COMPLETE";
    public static final String ALERT_BORDER_UPLOAD_COMPLETE = "ALERT_BORDER_UPLOAD_COMPLETE";
    public static final String ALERT_PRINT_START = "ALERT_PRINT_START";
    public static final String ALERT_PRINT_FINISH = "ALERT_PRINT_FINISH";
    public static final String ALERT_PRINT_PROGRESS_PERCENTAGE = "ALERT_PRINT_PROGRESS_PERCENTAGE";
    public static final String ACTION_GET_ACCESSORY_INFO = "ACTION_GET_ACCESSORY_INFO";
    public static final String ACTION_UPGRADE_READY_FW = "ACTION_UPGRADE_READY_FW";
    public static final String ACTION_UPDATE_ACCESSORY_INFO = "ACTION_UPDATE_ACCESSORY_INFO";
    public static final String GET_ACCESSARY_INFO_RESPONSE = "GET_ACCESSARY_INFO_RESPONSE";
    public static final String GET_BATTERY_LEVEL_RESPONSE = "GET_BATTERY_LEVEL_RESPONSE";
    public static final String GET_PAGE_TYPE_RESPONSE = "GET_PAGE_TYPE_RESPONSE";
    public static final String GET_PRINT_COUNT_RESPONSE = "GET_PRINT_COUNT_RESPONSE";
    public static final String ACTION_FW_DETAILS_DOWNLOADED = "ACTION_FW_DETAILS_DOWNLOADED";
    public static final String GET_STICKER_RESPONSE = "GET_STICKER_RESPONSE";
    public static final String GET_IMAGE_FROM_SNAP_RESPONSE = "GET_IMAGE_FROM_SNAP_RESPONSE";


    /**
     * Portrait paper size, given as both float and int with the same 640 by 980 values.
     */
    public static final float PAPER_WIDTH_PORTRAIT_FLOAT = 640;
    public static final float PAPER_HEIGHT_PORTRAIT_FLOAT = 980;

    public static final int PAPER_WIDTH_PORTRAIT = 640;
    public static final int PAPER_HEIGHT_PORTRAIT = 980;
    public static final int MIN_RESPONSE_PACKET_SIZE = 32;
    /**
     * Eight header bytes plus two size bytes; this is the offset at which
     * getBulkTransferFWRequestPacket starts copying startEndPayload.
     */
    public static final int BULK_TRANSFER_HEADER_SIZE = 10;
    public static final long DELAY_BETWEEN_BULK_TRANSFER_IN_MILISECONDS = 100;
    public static final String OUTGOING_MSG = "OUTGOING_MSG";
    /**
     * Layout of the 64-byte packets: the payload starts at byte 8, and the loops fill from index
     * 34 up to but excluding 64 with 0xFF, 30 bytes in all.
     */
    private static final int TOTAL_BYTES = 64;
    private static final int PAYLOAD_POSITION = 8;
    private static final int TRAIL_BYTES_START = 34;
    private static final int TRAIL_BYTES_END = 64;



    /**
     * Both conditions must hold: BluetoothSocketConfig must list at least one connected socket,
     * and MainSocket must be non-null and report isConnected. An empty list gives false even when
     * MainSocket is still connected.
     */
    public static boolean isConnectedToPrinter() {
        return BluetoothSocketConfig.getInstance().getConnectedSocketList().size() > 0 &&
                (MainSocket != null && MainSocket.isConnected());
    }

    /**
     * Looks up the public createBond method by name through reflection and calls it with no
     * arguments on the given device.
     */
    public static void pairDevice(BluetoothDevice device) {
        try {
            Method m = device.getClass().getMethod("createBond", (Class[]) null);
            // Any exception is printed and then swallowed, including a failure thrown inside
            // createBond and wrapped by invoke. The returned value is discarded, so the caller
            // gets no sign of whether bonding started.
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static final String DISCONNECT_DEVICE_ADDRESS = "disconnected_device_address";

    public static final String DEVICE_ADDRESS = "device_address";

    /**
     * Bytes 6 and 7 are 0x01, 0x00 and there is no payload. getStartOfSendAckRequestPacket uses
     * the same header and differs only by 0x06 at byte 8.
     */
    public static byte[] getAccessoryInfoRequestPacket() {
        byte Packet[] = new byte[TOTAL_BYTES];
        Packet[0] = (byte) 0x1B;
        Packet[1] = (byte) '*';
        Packet[2] = 'C';
        Packet[3] = 'A';
        Packet[4] = 0x00;
        Packet[5] = 0x00;
        Packet[6] = (byte) 0x01;
        Packet[7] = 0x00;
        for (int i = TRAIL_BYTES_START; i < TOTAL_BYTES; i++) {
            Packet[i] = (byte) 0xFF;
        }
        return Packet;
    }

    /**
     * Bytes 6 and 7 are 0x00, 0x01. getPrintReadyRequestPacket uses 0x00, 0x00, so byte 7 alone
     * separates a cancel packet from a print-ready one.
     */
    public static byte[] cancelPrintingRequestPacket() {
        byte Packet[] = new byte[TOTAL_BYTES];
        Packet[0] = (byte) 0x1B;
        Packet[1] = (byte) '*';
        Packet[2] = 'C';
        Packet[3] = 'A';
        Packet[4] = 0x00;
        Packet[5] = 0x00;
        Packet[6] = (byte) 0x00;
        Packet[7] = 0x1;

        for (int i = TRAIL_BYTES_START; i < TOTAL_BYTES; i++) {
            Packet[i] = (byte) 0xFF;
        }
        return Packet;
    }

    /**
     * Unlike most builders, this array is 34 bytes long and gets no 0xFF trailer. data may hold at
     * most 26 bytes, 34 minus the 8-byte header; a longer array throws
     * ArrayIndexOutOfBoundsException. Null data yields just the header followed by zeros.
     */
    public static byte[] getUpdateAccessoryInfoRequestPacket(byte[] data) {
        byte Packet[] = new byte[34];
        Packet[0] = (byte) 0x1B;
        Packet[1] = (byte) '*';
        Packet[2] = 'C';
        Packet[3] = 'A';
        Packet[4] = 0x00;
        Packet[5] = 0x00;
        Packet[6] = (byte) 0x01;
        Packet[7] = (byte) 0x01;
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                Packet[PAYLOAD_POSITION + i] = data[i];
            }
        }
        return Packet;
    }

    /**
     * This packet is 64 bytes but gets no 0xFF trailer, so bytes past the data stay zero. data may
     * hold up to 56 bytes before the copy overruns the array.
     */
    public static byte[] getUpgradeReadyRequestPacket(byte[] data) {
        byte Packet[] = new byte[TOTAL_BYTES];
        Packet[0] = (byte) 0x1B;
        Packet[1] = (byte) '*';
        Packet[2] = 'C';
        Packet[3] = 'A';
        Packet[4] = 0x00;
        Packet[5] = 0x00;
        Packet[6] = (byte) 0x03;
        Packet[7] = 0x00;
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                Packet[PAYLOAD_POSITION + i] = data[i];
            }
        }
        return Packet;
    }

    /**
     * totalBytes sets the array size and must be at least 10 plus startEndPayload.length.
     * startEndPayload must not be null, because the first log call reads its length. Example:
     * totalBytes 1034 with a 2-byte size and a 1024-byte chunk fills the array exactly, with the
     * chunk in bytes 10 to 1033.
     */
    public static byte[] getBulkTransferFWRequestPacket(int totalBytes, byte[] sizePayload, byte[] startEndPayload) {
        Log.e(TAG, "getBulkTransferFWRequestPacket: totalBytes = " + totalBytes + " payload = " + (sizePayload != null ? String.valueOf(sizePayload.length) : "null") + " startEndPayload = " + startEndPayload.length);
        byte Packet[] = new byte[totalBytes];
        Packet[0] = (byte) 0x1B;
        Packet[1] = (byte) '*';
        Packet[2] = 'C';
        Packet[3] = 'A';
        Packet[4] = 0x00;
        Packet[5] = 0x00;
        Packet[6] = (byte) 0x05;
        Packet[7] = 0x00;
        // sizePayload starts at byte 8. If it is longer than two bytes, the arraycopy below
        // overwrites everything from its third byte on.
        if (sizePayload != null) {
            for (int i = 0; i < sizePayload.length; i++) {
                Packet[PAYLOAD_POSITION + i] = sizePayload[i];
            }
        }
        // The header is 8 bytes plus the 2 size bytes.
        System.arraycopy(startEndPayload, 0, Packet, BULK_TRANSFER_HEADER_SIZE, startEndPayload.length);
        Log.e(TAG, "getBulkTransferFWRequestPacket: queryData length = " + totalBytes);
        return Packet;
    }

    /**
     * The single mode byte goes at byte 8, with 0x02, 0x06 in bytes 6 and 7.
     */
    public static byte[] enterFirmwareUpdatePage(byte mode) {
        byte Packet[] = new byte[TOTAL_BYTES];
        Packet[0] = (byte) 0x1B;
        Packet[1] = (byte) '*';
        Packet[2] = 'C';
        Packet[3] = 'A';
        Packet[4] = 0x00;
        Packet[5] = 0x00;
        Packet[6] = (byte) 0x02;
        Packet[7] = 0x06;
        Packet[PAYLOAD_POSITION] = mode;
        for (int i = TRAIL_BYTES_START; i < TOTAL_BYTES; i++) {
            Packet[i] = (byte) 0xFF;
        }
        return Packet;
    }

    /**
     * Echoes the code back at byte 8. The parameter is a byte, so codes such as ErrorCommHiccup
     * would be narrowed to their low 8 bits if cast to fit.
     */
    public static byte[] getErrorMessageAckPacket(byte errorCode) {
        byte Packet[] = new byte[TOTAL_BYTES];
        Packet[0] = (byte) 0x1B;
        Packet[1] = (byte) '*';
        Packet[2] = 'C';
        Packet[3] = 'A';
        Packet[4] = 0x00;
        Packet[5] = 0x00;
        Packet[6] = (byte) 0x04;
        Packet[7] = 0x00;
        Packet[PAYLOAD_POSITION] = errorCode;
        for (int i = TRAIL_BYTES_START; i < TOTAL_BYTES; i++) {
            Packet[i] = (byte) 0xFF;
        }
        return Packet;
    }

    /**
     * Bytes 6 and 7 are 0x11, 0x01 and the packet carries no payload.
     */
    public static byte[] getUploadProcessCompleteRequestPacket() {
        byte Packet[] = new byte[TOTAL_BYTES];
        Packet[0] = (byte) 0x1B;
        Packet[1] = (byte) '*';
        Packet[2] = 'C';
        Packet[3] = 'A';
        Packet[4] = 0x00;
        Packet[5] = 0x00;
        Packet[6] = (byte) 0x11;
        Packet[7] = 0x01;

        for (int i = TRAIL_BYTES_START; i < TOTAL_BYTES; i++) {
            Packet[i] = (byte) 0xFF;
        }
        return Packet;
    }

    /**
     * Encodes length into bytes 8 to 10, most significant byte first, and printCount into byte 11;
     * bytes 12 to 33 stay zero. Example: length 1000 is 0x3E8, so toBinary gives the bits least
     * significant first. reverseArray turns them into a 32-digit string ending in 1111101000, and
     * convertToarray splits the last 24 digits, giving bytes 0x00, 0x03, 0xE8.
     */
    public static byte[] getPrintReadyRequestPacket(int length, int printCount) {
        byte[] cmd = new byte[3];
        // Zero and negative lengths both take the all-zero branch. toBinary would also return all
        // zeros for them, since its loop never runs.
        if (length > 0) {
            int binary1[] = reverseArray(toBinary(length));
            String binarySum = "";
            for (int i = 0; i < binary1.length; i++) {
                binarySum = binarySum + binary1[i];
            }
            Log.i("TAGG", "binary" + binarySum);
            // Only string characters 8 to 31 are kept, which are the low 24 bits. A length of
            // 16777216 or more loses its top byte.
            String array[] = convertToarray(binarySum);
            for (int i = 0; i < array.length; i++) {
                // parseInt with radix 2 gives a value from 0 to 255. The byte cast keeps the bit
                // pattern, so "11101000" becomes 232 and then byte value -24, which is 0xE8.
                cmd[i] = (byte) Integer.parseInt(array[i], 2);
            }

        } else {
            cmd[0] = (byte) 0x0;
            cmd[1] = (byte) 0x0;
            cmd[2] = (byte) 0x0;
        }
        byte[] Packet = new byte[TOTAL_BYTES];
        Packet[0] = (byte) 0x1B;
        Packet[1] = (byte) '*';
        Packet[2] = 'C';
        Packet[3] = 'A';
        Packet[4] = 0x00;
        Packet[5] = 0x00;
        Packet[6] = (byte) 0x00;
        Packet[7] = 0x0;
        Packet[8] = cmd[0];
        Packet[9] = cmd[1];
        Packet[10] = cmd[2];
        // Only the low 8 bits of printCount survive, so 256 is sent as 0.
        Packet[11] = (byte) printCount;
        Packet[12] = 0x00;
        Packet[13] = 0x00;
        Packet[14] = 0x0;
        Packet[15] = 0x0;

        for (int i = TRAIL_BYTES_START; i < TOTAL_BYTES; i++) {
            Packet[i] = (byte) 0xFF;
        }
        Log.d(TAG, "getPrintReadyRequestPacket: " + Bytes.toHex(Packet));

        return Packet;
    }

    /**
     * Returns 32 slots holding the bits least significant first, for example 6 gives 0, 1, 1
     * followed by zeros. A positive int needs at most 31 iterations, so the index stays in range.
     * Zero and negative input leave every slot 0.
     */
    public static int[] toBinary(int num) {

        // Size of an integer is assumed to be 32 bits
        int bits[] = new int[Integer.SIZE];

        int i = 0;
        while (num > 0) {
            bits[i] = num % 2;

            num = num / 2;
            i++;
        }

        return bits;
    }


    /**
     * Builds a new reversed array and leaves the input unchanged. Applied to toBinary output, it
     * puts the most significant bit first.
     */
    public static int[] reverseArray(int A[]) {
        int[] R = new int[A.length];
        for (int i = 0; i < A.length; i++) {
            R[i] = A[A.length - 1 - i];
        }
        return R;
    }

    /**
     * The input must be at least 32 characters long, or substring throws
     * StringIndexOutOfBoundsException. getPrintReadyRequestPacket always passes exactly 32
     * characters, one per bit.
     */
    static String[] convertToarray(String bin) {

        String word = bin;
        String array[] = new String[3];
        array[0] = word.substring(8, 16);

        array[1] = word.substring(16, 24);
        array[2] = word.substring(24, 32);

        return array;
    }

    /**
     * Keys are device error codes and values are string resource ids. The keys are declared
     * further down but are compile-time constants, so these initializers see their real values. If
     * they stopped being constants, every key here would read as 0 during class initialization.
     */
    private static Map<Integer,Integer> ErrorToString = new HashMap<Integer, Integer>(){
        {
            put(ErrorBusy,R.string.new_hold_on);
            put(ErrorBatteryLow,R.string.new_low_battery);
            put(ErrorSystemError,R.string.new_something_went_wrong);
            put(ErrorCooling,R.string.new_cooling_down);
            put(ErrorDataError,R.string.new_something_went_wrong);
            put(ErrorCoverOpen,R.string.new_something_went_wrong);


            put(ErrorBatteryFault,R.string.new_low_battery);

            put(ErrorHighTemperature,R.string.new_cooling_down);

            put(ErrorLowTemperature,R.string.new_cooling_down);

            put(ErrorPaperEmpty,R.string.new_err_out_of_paper);
            put(ErrorPaperJam,R.string.new_paper_jam);
            put(ErrorPaperMismatch,R.string.new_wrong_paper);
            put(ErrorPaperMisfeeding,R.string.new_something_went_wrong);

            put(ErrorCommHiccup,R.string.new_communication);

            put(ErrorFwBatteryLow,R.string.new_low_battery);

            put(ErrorComputerPrinting,R.string.new_computer);
        }
    };
    /**
     * Maps each printer error code to a drawable. Several codes share an image, for example the
     * three temperature codes all use the fan image.
     */
    private static Map<Integer,Integer> ErrorToResImages = new HashMap<Integer, Integer>(){
        {
            put(ErrorBusy,R.drawable.printer_busy);
            put(ErrorBatteryFault,R.drawable.battery_low);
            put(ErrorBatteryLow,R.drawable.battery_low);
            put(ErrorSystemError,R.drawable.went_wrong);
            put(ErrorLowTemperature,R.drawable.fan_cool);
            put(ErrorHighTemperature,R.drawable.fan_cool);
            put(ErrorCooling,R.drawable.fan_cool);
            put(ErrorDataError,R.drawable.went_wrong);
            put(ErrorCoverOpen,R.drawable.went_wrong);
            put(ErrorPaperEmpty,R.drawable.ic_out_of_paper);
            put(ErrorPaperJam,R.drawable.paper_jam);
            put(ErrorPaperMismatch,R.drawable.paper_jam);
            put(ErrorPaperMisfeeding,R.drawable.paper_jam);
            put(ErrorCommHiccup,R.drawable.ic_popup_communication);
            put(ErrorFwBatteryLow,R.drawable.battery_low);
            put(ErrorComputerPrinting,R.drawable.ic_computer_error);

        }
    };
    /**
     * Description resources for the printer. ErrorFwBatteryLow uses a different description
     * resource from ErrorBatteryLow, although both share the same title.
     */
    private static Map<Integer,Integer> ErrorToDesc = new HashMap<Integer, Integer>(){
        {
            put(ErrorBusy,R.string.new_hold_on_desc);
            put(ErrorBatteryLow,R.string.new_err_battery_low_desc);
            put(ErrorSystemError,R.string.new_something_went_wrong_desc);
            put(ErrorCooling,R.string.new_cooling_down_desc);
            put(ErrorDataError,R.string.new_something_went_wrong_desc);
            put(ErrorCoverOpen,R.string.new_something_went_wrong_desc);


            put(ErrorBatteryFault,R.string.new_err_battery_low_desc);

            put(ErrorHighTemperature,R.string.new_cooling_down_desc);

            put(ErrorLowTemperature,R.string.new_cooling_down_desc);

            put(ErrorPaperEmpty,R.string.new_err_out_of_paper_desc);
            put(ErrorPaperJam,R.string.new_paper_jam_desc);
            put(ErrorPaperMismatch,R.string.new_err_out_of_paper_desc);
            put(ErrorPaperMisfeeding,R.string.new_paper_misfeed_desc);

            put(ErrorCommHiccup,R.string.new_communication_desc);

            put(ErrorFwBatteryLow,R.string.err_battery_low_desc);

            put(ErrorComputerPrinting,R.string.new_err_computer_desc);
        }
    };

    /**
     * The maps do not contain ErrorNone, ErrorCancel, ErrorWrongCustomer or ErrorNotConnected. For
     * those codes, get returns null, and unboxing that null into an int throws
     * NullPointerException, so only mapped codes may be passed.
     */
    public static ErrorMessage getErrorMsg(Context context, int errorCode) {
        int title;
        int desc;
        int image;

        ErrorMessage errorMessage = new ErrorMessage();
        // When the connected device equals Constants.KODAK_SMILE_PLUS, the three Camera maps are
        // used; any other value falls back to the printer maps.
        if(Global.getConnectedDevice() == Constants.KODAK_SMILE_PLUS){
            title = ErrorToStringCamera.get(errorCode);
            desc = ErrorToDescCamera.get(errorCode);
            image = ErrorToResImagesCamera.get(errorCode);
        }else{
            title = ErrorToString.get(errorCode);
            desc = ErrorToDesc.get(errorCode);
            image = ErrorToResImages.get(errorCode);
        }


        // Title and description are resolved to text through the Context, while the image stays a
        // resource id for the caller to load.
        errorMessage.setErrorDesc(context.getString(desc));
        errorMessage.setErrorTitle(context.getString(title));
        errorMessage.setImageResId(image);
        return errorMessage;
    }

    /**
     * Codes 0x00 to 0x10 fit in one byte. ErrorCommHiccup and ErrorFwBatteryLow are far above that
     * range, so they cannot collide with the single-byte codes as map keys.
     */
    public static final int ErrorPaperJam=0x2;
    public static final int ErrorDataError=0x5;
    public static final int ErrorCommHiccup=143678;
    public static final int ErrorFwBatteryLow=143679;
    /**
     * This constant is a byte, so 0xFE becomes -2 when widened to int, not 254. Comparisons
     * against int codes must mask with 0xFF or compare as bytes.
     */
    public static final byte ErrorNotConnected=(byte) 0xFE;
    public static final int ErrorNone=0x0;
    public static final int ErrorBusy=0x1;
    public static final int ErrorPaperEmpty=0x3;
    public static final int ErrorPaperMismatch=0x4;
    public static final int ErrorCoverOpen=0x6;
    public static final int ErrorSystemError=0x7;
    public static final int ErrorBatteryLow=0x8;
    public static final int ErrorBatteryFault=0x09;
    public static final int ErrorHighTemperature=0xA;
    public static final int ErrorLowTemperature=0xB;
    public static final int ErrorCooling=0xC;
    public static final int ErrorCancel=0x0D;
    public static final int ErrorWrongCustomer=0x0E;
    public static final int ErrorPaperMisfeeding=0x0F;
    public static final int ErrorComputerPrinting=0x10;

    /**
     * Camera variants of the three maps. Compared with the printer maps, they use other cooling
     * titles, another busy image and their own descriptions for most codes.
     */
    private static Map<Integer,Integer> ErrorToStringCamera = new HashMap<Integer, Integer>(){
        {
            put(ErrorBusy,R.string.new_hold_on);
            put(ErrorBatteryLow,R.string.new_low_battery);
            put(ErrorSystemError,R.string.new_something_went_wrong);
            put(ErrorCooling,R.string.str_camera_is_cooling_down);
            put(ErrorDataError,R.string.new_something_went_wrong);
            put(ErrorCoverOpen,R.string.new_something_went_wrong);


            put(ErrorBatteryFault,R.string.new_low_battery);

            put(ErrorHighTemperature,R.string.str_camera_is_cooling_down);

            put(ErrorLowTemperature,R.string.str_camera_is_cooling_down);

            put(ErrorPaperEmpty,R.string.new_err_out_of_paper);
            put(ErrorPaperJam,R.string.new_paper_jam);
            put(ErrorPaperMismatch,R.string.new_wrong_paper);
            put(ErrorPaperMisfeeding,R.string.new_something_went_wrong);

            put(ErrorCommHiccup,R.string.new_communication);

            put(ErrorFwBatteryLow,R.string.new_low_battery);

            put(ErrorComputerPrinting,R.string.new_computer);
        }
    };
    private static Map<Integer,Integer> ErrorToResImagesCamera = new HashMap<Integer, Integer>(){
        {
            put(ErrorBusy,R.drawable.camera_busy);
            put(ErrorBatteryFault,R.drawable.battery_low);
            put(ErrorBatteryLow,R.drawable.battery_low);
            put(ErrorSystemError,R.drawable.went_wrong);
            put(ErrorLowTemperature,R.drawable.fan_cool);
            put(ErrorHighTemperature,R.drawable.fan_cool);
            put(ErrorCooling,R.drawable.fan_cool);
            put(ErrorDataError,R.drawable.went_wrong);
            put(ErrorCoverOpen,R.drawable.went_wrong);
            put(ErrorPaperEmpty,R.drawable.ic_out_of_paper);
            put(ErrorPaperJam,R.drawable.paper_jam);
            put(ErrorPaperMismatch,R.drawable.paper_jam);
            put(ErrorPaperMisfeeding,R.drawable.paper_jam);
            put(ErrorCommHiccup,R.drawable.ic_popup_communication);
            put(ErrorFwBatteryLow,R.drawable.battery_low);
            put(ErrorComputerPrinting,R.drawable.ic_computer_error);
        }
    };
    private static Map<Integer,Integer> ErrorToDescCamera = new HashMap<Integer, Integer>(){
        {
            put(ErrorBusy,R.string.str_hold_on_desc_camera);
            put(ErrorBatteryLow,R.string.str_err_battery_low_desc_camera);
            put(ErrorSystemError,R.string.new_something_went_wrong_desc);
            put(ErrorCooling,R.string.str_cooling_down_desc_camera);
            put(ErrorDataError,R.string.new_something_went_wrong_desc);
            put(ErrorCoverOpen,R.string.new_something_went_wrong_desc);


            put(ErrorBatteryFault,R.string.str_err_battery_low_desc_camera);

            put(ErrorHighTemperature,R.string.str_cooling_down_desc_camera);

            put(ErrorLowTemperature,R.string.str_cooling_down_desc_camera);

            put(ErrorPaperEmpty,R.string.str_err_out_of_paper_desc_camera);
            put(ErrorPaperJam,R.string.str_paper_jam_desc_camera);
            put(ErrorPaperMismatch,R.string.str_err_out_of_paper_desc_camera);
            put(ErrorPaperMisfeeding,R.string.new_paper_misfeed_desc);

            put(ErrorCommHiccup,R.string.str_communication_desc_camera);

            put(ErrorFwBatteryLow,R.string.str_err_battery_low_desc_camera);

            put(ErrorComputerPrinting,R.string.new_err_computer_desc);
        }
    };

    /**
     * Same header as getAccessoryInfoRequestPacket, plus 0x06, 0x00 in bytes 8 and 9, with the
     * 0xFF trailer.
     */
    public static byte[] getStartOfSendAckRequestPacket() {
        byte Packet[] = new byte[TOTAL_BYTES];
        Packet[0] = (byte) 0x1B;
        Packet[1] = (byte) '*';
        Packet[2] = 'C';
        Packet[3] = 'A';
        Packet[4] = 0x00;
        Packet[5] = 0x00;
        Packet[6] = (byte) 0x01;
        Packet[7] = (byte) 0x00;
        Packet[8] = (byte) 0x06;
        Packet[9] = (byte) 0x00;


        for (int i = TRAIL_BYTES_START; i < TOTAL_BYTES; i++) {
            Packet[i] = (byte) 0xFF;
        }
        return Packet;
    }

    /**
     * Differs from getStartOfSendAckRequestPacket only in byte 7, which is 0x01 here, so the two
     * are told apart by that one byte.
     */
    public static byte[] getEndOfReceivedAckRequestPacket() {
        byte Packet[] = new byte[TOTAL_BYTES];
        Packet[0] = (byte) 0x1B;
        Packet[1] = (byte) '*';
        Packet[2] = 'C';
        Packet[3] = 'A';
        Packet[4] = 0x00;
        Packet[5] = 0x00;
        Packet[6] = (byte) 0x01;
        Packet[7] = (byte) 0x01;
        Packet[8] = (byte) 0x06;
        Packet[9] = (byte) 0x00;


        for (int i = TRAIL_BYTES_START; i < TOTAL_BYTES; i++) {
            Packet[i] = (byte) 0xFF;
        }
        return Packet;
    }

}
