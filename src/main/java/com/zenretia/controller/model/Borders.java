/*
 * Describes one border or frame choice: a name and int drawable value, selection and download
 * flags, frame ids, image URLs and optional bitmaps. It implements Parcelable so it can be
 * flattened into a Parcel and rebuilt: writeToParcel writes each field and the Parcel constructor
 * reads them back in the same order, with CREATOR giving the framework access to that constructor.
 * The no-argument constructor leaves strings and bitmaps null, numbers 0 and flags false.
 */
package com.zenretia.controller.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class Borders implements Parcelable {
    private String borderName;
    private int borderDrawable;
    private boolean isSelected;

    private Bitmap frameBitmapImage;
    private Bitmap frameBitmapThumbnail;
    private String frameEventId;
    private String frameEventName;
    private String frameId;
    private String frameThumbImage;
    private String frameImageUrl;
    private String frameDownloadedImageUrl;
    private String frameDownloadedThumbnailUrl;
    private boolean frameIsDynamic;
    private int frameDownloadedStatus;
    private int frameAdapterPosition;
    private boolean isDownloadingFlag;

    public Borders() {
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getBorderName() {
        return borderName;
    }

    public void setBorderName(String borderName) {
        this.borderName = borderName;
    }

    public int getBorderDrawable() {
        return borderDrawable;
    }

    public void setBorderDrawable(int borderDrawable) {
        this.borderDrawable = borderDrawable;
    }

    public String getFrameEventId() {
        return frameEventId;
    }

    public void setFrameEventId(String frameEventId) {
        this.frameEventId = frameEventId;
    }

    public String getFrameId() {
        return frameId;
    }

    public void setFrameId(String frameId) {
        this.frameId = frameId;
    }

    public String getFrameThumbImage() {
        return frameThumbImage;
    }

    public void setFrameThumbImage(String frameThumbImage) {
        this.frameThumbImage = frameThumbImage;
    }

    public String getFrameImageUrl() {
        return frameImageUrl;
    }

    public void setFrameImageUrl(String frameImageUrl) {
        this.frameImageUrl = frameImageUrl;
    }

    public String getFrameDownloadedImageUrl() {
        return frameDownloadedImageUrl;
    }

    public void setFrameDownloadedImageUrl(String frameDownloadedImageUrl) {
        this.frameDownloadedImageUrl = frameDownloadedImageUrl;
    }

    public String getFrameDownloadedThumbnailUrl() {
        return frameDownloadedThumbnailUrl;
    }

    public void setFrameDownloadedThumbnailUrl(String frameDownloadedThumbnailUrl) {
        this.frameDownloadedThumbnailUrl = frameDownloadedThumbnailUrl;
    }

    public boolean isFrameIsDynamic() {
        return frameIsDynamic;
    }

    public void setFrameIsDynamic(boolean frameIsDynamic) {
        this.frameIsDynamic = frameIsDynamic;
    }

    public int getFrameDownloadedStatus() {
        return frameDownloadedStatus;
    }

    public void setFrameDownloadedStatus(int frameDownloadedStatus) {
        this.frameDownloadedStatus = frameDownloadedStatus;
    }

    public int getFrameAdapterPosition() {
        return frameAdapterPosition;
    }

    public void setFrameAdapterPosition(int frameAdapterPosition) {
        this.frameAdapterPosition = frameAdapterPosition;
    }

    public boolean isDownloadingFlag() {
        return isDownloadingFlag;
    }

    public void setDownloadingFlag(boolean downloadingFlag) {
        isDownloadingFlag = downloadingFlag;
    }

    public Bitmap getFrameBitmapImage() {
        return frameBitmapImage;
    }

    public void setFrameBitmapImage(Bitmap frameBitmapImage) {
        this.frameBitmapImage = frameBitmapImage;
    }

    public Bitmap getFrameBitmapThumbnail() {
        return frameBitmapThumbnail;
    }

    public void setFrameBitmapThumbnail(Bitmap frameBitmapThumbnail) {
        this.frameBitmapThumbnail = frameBitmapThumbnail;
    }

    public String getFrameEventName() {
        return frameEventName;
    }

    public void setFrameEventName(String frameEventName) {
        this.frameEventName = frameEventName;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel has no field names, so
     * one mismatch shifts every later value. frameDownloadedThumbnailUrl is read last, though
     * declared earlier, to match its last place in writeToParcel.
     */
    protected Borders(Parcel in) {
        borderName = in.readString();
        borderDrawable = in.readInt();
        // Booleans travel as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        isSelected = in.readByte() != 0;
        // Bitmap's class loader lets readParcelable rebuild the bitmap; a null written by
        // writeParcelable reads back as null.
        frameBitmapImage = in.readParcelable(Bitmap.class.getClassLoader());
        frameBitmapThumbnail = in.readParcelable(Bitmap.class.getClassLoader());
        frameEventId = in.readString();
        frameEventName = in.readString();
        frameId = in.readString();
        frameThumbImage = in.readString();
        frameImageUrl = in.readString();
        frameDownloadedImageUrl = in.readString();
        frameIsDynamic = in.readByte() != 0;
        frameDownloadedStatus = in.readInt();
        frameAdapterPosition = in.readInt();
        isDownloadingFlag = in.readByte() != 0;
        frameDownloadedThumbnailUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(borderName);
        dest.writeInt(borderDrawable);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        // flags is passed on so each bitmap writes itself under the same write options as this
        // object.
        dest.writeParcelable(frameBitmapImage, flags);
        dest.writeParcelable(frameBitmapThumbnail, flags);
        dest.writeString(frameEventId);
        dest.writeString(frameEventName);
        dest.writeString(frameId);
        dest.writeString(frameThumbImage);
        dest.writeString(frameImageUrl);
        dest.writeString(frameDownloadedImageUrl);
        dest.writeByte((byte) (frameIsDynamic ? 1 : 0));
        dest.writeInt(frameDownloadedStatus);
        dest.writeInt(frameAdapterPosition);
        dest.writeByte((byte) (isDownloadingFlag ? 1 : 0));
        // Written last, after the flags and ints, not beside the other URL fields.
        dest.writeString(frameDownloadedThumbnailUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this public static CREATOR; the framework calls createFromParcel to
     * rebuild an object and newArray to make typed arrays.
     */
    public static final Creator<Borders> CREATOR = new Creator<Borders>() {
        @Override
        public Borders createFromParcel(Parcel in) {
            return new Borders(in);
        }

        @Override
        public Borders[] newArray(int size) {
            // Returns an array of the given size with all slots null.
            return new Borders[size];
        }
    };
}
