package com.zenretia.controller.util;

import com.obrara.socialmedia.common.Photo;

import java.util.ArrayList;

/**
 * Device-type codes, printer name parts and the print-count address.
 */
public class Constants {

    /**
     * Device type in byte 5 of every 34-byte printer response: 0 for the printer, 1 for the
     * camera-printer (Plus).
     */
    public static final byte KODAK_SMILE = 0x00;
    public static final byte KODAK_SMILE_PLUS = 0x01;

    /**
     * Parts of the Bluetooth names the devices advertise. Every name also contains
     * "Kodak Smile" (the discovery filter); the Plus name is tested first.
     */
    public static final String KODAK_SMILE_PRINTER = "Kodak Smile";
    public static final String KODAK_SMILE_PLUS_PRINTER = "Kodak Smile Plus";

    /**
     * Base address of the print-count service (+ "mac_insert.php").
     */
    public static final String urlSchema = AppUrl.SERVER_URL + "stats/";

    private static ArrayList<Photo> onlyGalleryImagesArrayList;

    public static ArrayList<Photo> getOnlyGalleryImagesArrayList() {
        return onlyGalleryImagesArrayList;
    }

    public static void setOnlyGalleryImagesArrayList(ArrayList<Photo> list) {
        onlyGalleryImagesArrayList = list;
    }
}
