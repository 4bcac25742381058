/*
 * Holds fixed string keys grouped into nested classes: event names, screen names, menu items,
 * permission outcomes and two parallel sets of print-failure reasons. Every member is a public
 * static final String, and nothing holds state. Callers use the values, so renaming a constant
 * changes nothing at run time, while changing a value changes the key everywhere it is used.
 */
package com.zenretia.controller.helper;

public class AppAnalyticsConstants {
    /**
     * Twenty-eight event keys, all in lower snake_case. Two values do not match their constant
     * names, as noted below.
     */
    public static class Events {
        public static final String EVENT_TAP_LOGIN = "tap_login";
        public static final String EVENT_LOGIN_FAILED = "login_failed";
        public static final String EVENT_SAVE_COLLAGE = "save_collage";
        public static final String EVENT_TAP_FRAME = "tap_frame";
        public static final String EVENT_TAP_STICKER = "tap_sticker";
        public static final String EVENT_TAP_PHOTO = "tap_photo";
        public static final String EVENT_TAKE_PHOTO = "take_photo";
        public static final String EVENT_TAP_PRINT = "tap_print";
        /**
         * The value is "tap_print_preview", not a form of "edit photo", so search by value when
         * matching this key outside the code.
         */
        public static final String EVENT_TAP_EDIT_PHOTO = "tap_print_preview";
        public static final String EVENT_EDIT_PHOTO = "edit_photo";
        public static final String EVENT_PRINT_COUNT = "print_count";
        public static final String EVENT_PRINT_FAILED = "print_failed";
        public static final String EVENT_THING_ID_MAPPING = "thing_id_mapping";
        public static final String EVENT_GALLERY_LAYOUT = "gallery_layout";
        public static final String EVENT_SORT_GALLERY = "sort_gallery";
        public static final String EVENT_CONNECT_ALBUM = "connect_album";
        public static final String EVENT_USER_ENRICHMENT = "user_enrichment";
        /**
         * The constant says FORGET, but the value says "forgot".
         */
        public static final String EVENT_FORGET_PASSWORD = "forgot_password";
        public static final String EVENT_ALBUM_CONNECTED = "album_connected";
        public static final String EVENT_TUTORIAL_ENDED = "tutorial_ended";
        public static final String EVENT_TAP_CREATE_ACCOUNT = "tap_create_account";
        public static final String EVENT_TUTORIAL_STARTED = "tutorial_started";
        public static final String EVENT_TUTORIAL_SKIP = "tutorial_skip";
        public static final String EVENT_TAP_EVENT_POPUP = "tap_event_popup";
        public static final String EVENT_TAP_CREATE_COLLAGE = "tap_create_collage";
        public static final String EVENT_TAP_SHARE_PHOTO = "tap_share_photo";
        public static final String EVENT_BATTERY_LEVEL = "battery_level";
        public static final String EVENT_ERROR_REPORT = "error_report";

    }

    /**
     * Thirty-three screen keys in three groups split by blank lines.
     */
    public static class Screens {
        public static final String SCREEN_CAMERA = "camera";
        public static final String SCREEN_PHOTO = "photo";
        public static final String SCREEN_STICKER = "stickers_screen";
        public static final String SCREEN_FRAME = "frames_screen";

        public static final String SCREEN_GALLERY = "gallery";
        public static final String SCREEN_PHOTO_GALLERY = "photo_gallery";
        public static final String SCREEN_CREATE_COLLAGE = "create_collage";
        public static final String SCREEN_COLLAGE_ADJUST_LAYOUT = "collage_adjust_layout";
        public static final String SCREEN_MULTIPRINT_LAYOUT = "multiprint_layout";
        public static final String SCREEN_EDIT_PHOTO_LAYOUT = "edit_photo_layout";
        public static final String SCREEN_EDIT_PHOTO = "edit_photo";
        public static final String SCREEN_LOGIN = "login";
        public static final String SCREEN_SIGNUP = "sign_up";
        public static final String SCREEN_TAP_MENU = "tap_menu";
        public static final String SCREEN_SETTINGS = "settings";
        public static final String SCREEN_TERMS_CONDITION = "terms_conditions";
        public static final String SCREEN_INTERNET_SETTING = "internet_setting";
        public static final String SCREEN_LOAD_PRINTER = "load_printer_with_zink_paper";
        public static final String SCREEN_HOW_TO_CONNECT_PRINTER = "how_to_connect_printer";
        public static final String SCREEN_SEARCHING_FOR_PRINTER = "searching_for_printer";
        public static final String SCREEN_COULD_NOT_FIND_PRINTER = "could_not_find_printer";
        public static final String SCREEN_FIRMWARE_UPDATE = "firmware_update";
        public static final String SCREEN_FIRMWARE_NO_INTERNET = "firmware_check_internet";
        public static final String SCREEN_FIRMWARE_PROGRESS_UPDATE = "firmware_progress_update";
        public static final String SCREEN_FIRMWARE_UPDATE_COMPLETE = "firmware_update_complete";
        /**
         * The value is "find_device", without the "tap" in the constant name.
         */
        public static final String SCREEN_TAP_FIND_DEVICE = "find_device";
        public static final String SCREEN_PRINT_PREVIEW = "print_preview";

        /**
         * These three carry event-like values for onboarding start, end and skip, while
         * SCREEN_TUTORIAL below is the plain "onboarding" key. EVENT_TUTORIAL_STARTED, ENDED and
         * SKIP in Events use different values, so the two sets are separate keys.
         */
        public static final String SCREEN_ON_START_BOARDING = "onboarding_started";
        public static final String SCREEN_ON_END_BOARDING = "onboarding_ended";
        public static final String SCREEN_ON_SKIP_BOARDING = "onboarding_skipped";
        public static final String SCREEN_TUTORIAL = "onboarding";
        public static final String SCREEN_VIDEO_TRIM = "video_trim";
        public static final String SCREEN_EVENT_POPUP = "event_popup_screen";
    }

    /**
     * Fifteen menu keys. LOGOUT and SIGN_OUT hold distinct values, "logout" and "sign_out", so
     * they do not collapse into one key.
     */
    public static class MenuItems {
        public static final String CONNECT_PRINTER = "connect_printer";
        public static final String AR_SCAN = "ar_scan";
        /**
         * The value is "social_accounts", plural and worded differently from the constant name.
         */
        public static final String SOCIAL_MEDIA = "social_accounts";
        public static final String FIRMWARE = "firmware";
        public static final String ORDER_PAPER = "order_paper";
        public static final String TIPS = "tips";
        public static final String SUPPORT = "support";
        public static final String ABOUT = "about";
        public static final String LEGAL = "legal";
        public static final String LOGOUT = "logout";
        public static final String SIGN_IN = "sign_in";
        public static final String SIGN_OUT = "sign_out";
        public static final String JOIN_KODAK = "join_kodak";
        public static final String SHARE = "share";
        public static final String SEARCH = "search";
    }

    /**
     * Three permissions, each with an access key and a denied key, so a key is picked by pairing
     * the permission with its result.
     */
    public static class BtPermissionEvent {
        public static final String CAMERA_PERMISSION_ACCESS = "camera_permission_access";
        public static final String CAMERA_PERMISSION_DENIED = "camera_permission_denied";
        public static final String PHOTO_PERMISSION_ACCESS = "photo_permission_access";
        public static final String PHOTO_PERMISSION_DENIED = "photo_permission_denied";
        public static final String BT_PERMISSION_ACCESS = "bt_permission_access";
        public static final String BT_PERMISSION_DENIED = "bt_permission_denied";
    }

    /**
     * Sixteen print-failure keys written with underscores, in the same order as the sixteen in the
     * class below. When adding a reason, keep both lists in step.
     */
    public static class PrintFailError {

        public static final String NO_PAPER_ERROR = "Paper_Empty";
        /**
         * The value "Paper_Feeding_failure" is longer than its counterpart "Misfeed" below; the
         * two sets agree in order, not in wording.
         */
        public static final String MISFEED = "Paper_Feeding_failure";
        public static final String HIGH_TEMPERATURE = "High_Temperature";
        public static final String PAPER_JAM = "Paper_Jam";
        public static final String PRINTER_IS_BUSY = "Printer_is_Busy";
        /**
         * Several values, like this one and SYSTEM_ERROR, append advice text to the reason itself.
         */
        public static final String DATA_ERROR = "Data_Error_Please_Resend_again";
        public static final String SYSTEM_ERROR = "System_Error_Please_reboot";
        public static final String LOW_TEMPERATURE = "Low_Temperature";
        public static final String PAPER_MISMATCH = "Paper_Mismatch";
        public static final String COMPUTER = "Printing_Error_Computer";
        public static final String COVER_OPEN = "Cover_open";
        public static final String WRONG_CUSTOMER = "Wrong_Customer";
        public static final String COOLING_MODE = "Cooling_Mode";
        public static final String BATTERY_LOW = "Battery_Low";
        public static final String BATTERY_FAULT = "Battery_Fault";
        public static final String TRANSFER_CANCEL = "Transfer_Cancel";
    }

    /**
     * The same sixteen reasons as spaced phrases. Text conversion cannot pair them with the class
     * above: replacing underscores turns "Paper_Feeding_failure" into "Paper Feeding failure", not
     * "Misfeed".
     */
    public static class CopilotErrorReason {

        /**
         * Each name carries a long prefix, so its suffix matches the class above (NO_PAPER_ERROR,
         * MISFEED and so on) while the full names never clash.
         */
        public static final String COPILOT_ERROR_REASON_NO_PAPER_ERROR = "Paper Empty";
        public static final String COPILOT_ERROR_REASON_MISFEED = "Misfeed";
        public static final String COPILOT_ERROR_REASON_HIGH_TEMPERATURE = "High Temperature";
        public static final String COPILOT_ERROR_REASON_PAPER_JAM = "Paper Jam";
        public static final String COPILOT_ERROR_REASON_PRINTER_IS_BUSY = "Printer is Busy";
        public static final String COPILOT_ERROR_REASON_DATA_ERROR = "Data Error";
        public static final String COPILOT_ERROR_REASON_SYSTEM_ERROR = "System Error";
        public static final String COPILOT_ERROR_REASON_LOW_TEMPERATURE = "Low Temperature";
        public static final String COPILOT_ERROR_REASON_PAPER_MISMATCH = "Paper Mismatch";
        public static final String COPILOT_ERROR_REASON_COMPUTER = "Printing Error Computer";
        public static final String COPILOT_ERROR_REASON_COVER_OPEN = "Cover Open";
        public static final String COPILOT_ERROR_REASON_WRONG_CUSTOMER = "Wrong Customer";
        public static final String COPILOT_ERROR_REASON_COOLING_MODE = "Cooling Mode";
        public static final String COPILOT_ERROR_REASON_BATTERY_LOW = "Battery Low";
        public static final String COPILOT_ERROR_REASON_BATTERY_FAULT = "Battery Fault";
        /**
         * "Transfer Cancel" pairs with "Transfer_Cancel" above, the last entry in both lists.
         */
        public static final String COPILOT_ERROR_REASON_TRANSFER_CANCEL = "Transfer Cancel";
    }
}
