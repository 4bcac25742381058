/*
 * Carries one sticker's catalogue data and local download state between screens and services
 * through Android's Parcel mechanism. An instance is filled through the empty constructor and
 * setters; writeToParcel flattens all fourteen fields, and CREATOR rebuilds a copy through the
 * protected Parcel constructor, which reads them back in the same sequence. Both bitmaps are
 * written into the parcel along with the strings, so an entry holding decoded images makes a large
 * parcel. The write and read sequences must stay aligned field by field.
 */
package com.zenretia.controller.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sticker entry of the catalogue (a row of ZenreTiaDynamicSticker), passed between screens and
 * services as a Parcelable. The sticker twin of Borders: URLs, downloaded paths, bitmaps and
 * download status.
 */
public class Stickers implements Parcelable {
    private String stickerName;
    /**
     * Either bitmap may be null; the parcel round trip keeps it null.
     */
    private Bitmap stickerBitmapImage;
    private Bitmap stickerBitmapThumbnail;
    private String stickerEventId;
    private String stickerEventName;
    private String stickerId;
    private String stickerThumbImage;
    private String stickerImageUrl;
    private String stickerDownloadedImageUrl;
    private String stickerDownloadedThumbnailUrl;
    private boolean stickerIsDynamic;
    /**
     * Download state as an int; this class defines no values for it and carries whatever the
     * setter was given.
     */
    private int stickerDownloadedStatus;
    /**
     * Position of the entry in a list, copied into the parcel as it stood when sent.
     */
    private int stickerAdapterPosition;
    private boolean isDownloadingFlag;

    /**
     * Starts with every field null, false or 0; callers fill it through the setters.
     */
    public Stickers() {
    }

    public String getStickerName() {
        return stickerName;
    }

    public void setStickerName(String stickerName) {
        this.stickerName = stickerName;
    }

    public Bitmap getStickerBitmapImage() {
        return stickerBitmapImage;
    }

    public void setStickerBitmapImage(Bitmap stickerBitmapImage) {
        this.stickerBitmapImage = stickerBitmapImage;
    }

    public Bitmap getStickerBitmapThumbnail() {
        return stickerBitmapThumbnail;
    }

    public void setStickerBitmapThumbnail(Bitmap stickerBitmapThumbnail) {
        this.stickerBitmapThumbnail = stickerBitmapThumbnail;
    }

    public void setStickerEventId(String stickerEventId) {
        this.stickerEventId = stickerEventId;
    }

    public String getStickerEventName() {
        return stickerEventName;
    }

    public void setStickerEventName(String stickerEventName) {
        this.stickerEventName = stickerEventName;
    }

    public String getStickerId() {
        return stickerId;
    }

    public void setStickerId(String stickerId) {
        this.stickerId = stickerId;
    }

    public String getStickerThumbImage() {
        return stickerThumbImage;
    }

    public void setStickerThumbImage(String stickerThumbImage) {
        this.stickerThumbImage = stickerThumbImage;
    }

    public String getStickerImageUrl() {
        return stickerImageUrl;
    }

    public void setStickerImageUrl(String stickerImageUrl) {
        this.stickerImageUrl = stickerImageUrl;
    }

    public String getStickerDownloadedImageUrl() {
        return stickerDownloadedImageUrl;
    }

    public void setStickerDownloadedImageUrl(String stickerDownloadedImageUrl) {
        this.stickerDownloadedImageUrl = stickerDownloadedImageUrl;
    }

    public String getStickerDownloadedThumbnailUrl() {
        return stickerDownloadedThumbnailUrl;
    }

    public void setStickerDownloadedThumbnailUrl(String stickerDownloadedThumbnailUrl) {
        this.stickerDownloadedThumbnailUrl = stickerDownloadedThumbnailUrl;
    }

    public boolean isStickerIsDynamic() {
        return stickerIsDynamic;
    }

    public void setStickerIsDynamic(boolean stickerIsDynamic) {
        this.stickerIsDynamic = stickerIsDynamic;
    }

    public int getStickerDownloadedStatus() {
        return stickerDownloadedStatus;
    }

    public void setStickerDownloadedStatus(int stickerDownloadedStatus) {
        this.stickerDownloadedStatus = stickerDownloadedStatus;
    }

    public int getStickerAdapterPosition() {
        return stickerAdapterPosition;
    }

    public void setStickerAdapterPosition(int stickerAdapterPosition) {
        this.stickerAdapterPosition = stickerAdapterPosition;
    }

    public boolean isDownloadingFlag() {
        return isDownloadingFlag;
    }

    public void setDownloadingFlag(boolean downloadingFlag) {
        isDownloadingFlag = downloadingFlag;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them.
     */
    protected Stickers(Parcel in) {
        stickerName = in.readString();
        // The Bitmap class loader lets readParcelable rebuild the bitmap from the parcel.
        stickerBitmapImage = in.readParcelable(Bitmap.class.getClassLoader());
        stickerBitmapThumbnail = in.readParcelable(Bitmap.class.getClassLoader());
        stickerEventId = in.readString();
        stickerEventName = in.readString();
        stickerId = in.readString();
        stickerThumbImage = in.readString();
        stickerImageUrl = in.readString();
        stickerDownloadedImageUrl = in.readString();
        stickerDownloadedThumbnailUrl = in.readString();
        // Booleans travel as one byte: any non-zero byte reads back as true, matching the 1
        // written for true.
        stickerIsDynamic = in.readByte() != 0;
        stickerDownloadedStatus = in.readInt();
        stickerAdapterPosition = in.readInt();
        isDownloadingFlag = in.readByte() != 0;
    }

    /**
     * Adding a field needs its write here and its read at the same place in the Parcel
     * constructor; swapping the two writeInt calls, say, would hand stickerDownloadedStatus the
     * adapter position after the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stickerName);
        // The flags passed in are handed on to each bitmap's own writeToParcel.
        dest.writeParcelable(stickerBitmapImage, flags);
        dest.writeParcelable(stickerBitmapThumbnail, flags);
        dest.writeString(stickerEventId);
        dest.writeString(stickerEventName);
        dest.writeString(stickerId);
        dest.writeString(stickerThumbImage);
        dest.writeString(stickerImageUrl);
        dest.writeString(stickerDownloadedImageUrl);
        dest.writeString(stickerDownloadedThumbnailUrl);
        dest.writeByte((byte) (stickerIsDynamic ? 1 : 0));
        dest.writeInt(stickerDownloadedStatus);
        dest.writeInt(stickerAdapterPosition);
        dest.writeByte((byte) (isDownloadingFlag ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no special contents are reported.
        return 0;
    }

    /**
     * The platform finds this public static field by its name to unparcel Stickers, so it must
     * stay named CREATOR.
     */
    public static final Creator<Stickers> CREATOR = new Creator<Stickers>() {
        @Override
        public Stickers createFromParcel(Parcel in) {
            return new Stickers(in);
        }

        @Override
        public Stickers[] newArray(int size) {
            // Only allocates the array; its slots stay null.
            return new Stickers[size];
        }
    };
}
