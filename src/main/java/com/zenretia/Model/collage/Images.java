/*
 * Describes one image entry: its URL, checked and loaded flags, a type code, display coordinates,
 * a selection count and positions. The constructors fill different subsets, and whatever a
 * constructor skips keeps its field initializer, so the state of an object depends on which
 * constructor built it. Some values are public fields used directly, others go through accessors,
 * and the two flags each have two getters returning the same field.
 */
package com.zenretia.Model.collage;

import java.io.Serializable;

public class Images implements Serializable {
    String image_url;
    boolean is_checked;
    boolean is_Loaded = false;
    int type = 0;
    /**
     * Starts at -1 and no constructor sets displayX or displayY, so both stay -1 until setDisplayX
     * or setDisplayY runs.
     */
    int displayX = -1;
    int displayY = -1;
    /**
     * Public and also reachable through getImageCountSelection and setImageCountSelection; only
     * the nine-argument constructor sets it, otherwise it stays 0.
     */
    public int imageCountSelection = 0;
    boolean isMultiSelectEnable = false;
    boolean staggeredStatus;

    public int imagePosition1 = 0;
    public int imagePosition2 = 0;

    /**
     * Public with no accessor; only the seven-argument constructor sets it, so objects built any
     * other way keep -1.
     */
    public int collagePosition = -1;

    public Images() {
    }

    /**
     * Only the URL is set; both flags are false, type and positions 0, collagePosition and the
     * display coordinates -1.
     */
    public Images(String url) {
        this.image_url = url;
    }

    /**
     * Leaves imageCountSelection, imagePosition1 and imagePosition2 at 0 and displayX and displayY
     * at -1.
     */
    public Images(String image_url, boolean is_checked, boolean is_Loaded, int type, boolean isMultiSelectEnable, boolean staggeredStatus, int collagePosition) {
        this.image_url = image_url;
        this.is_checked = is_checked;
        this.is_Loaded = is_Loaded;
        this.type = type;
        this.isMultiSelectEnable = isMultiSelectEnable;
        this.staggeredStatus = staggeredStatus;
        this.collagePosition = collagePosition;
    }

    /**
     * Sets the selection count and both positions but not collagePosition, which stays -1.
     */
    public Images(String image_url, boolean is_checked, boolean is_Loaded, int type, boolean isMultiSelectEnable, boolean staggeredStatus,
                  int selection_count, int imagePosition1, int imagePosition2) {
        this.image_url = image_url;
        this.is_checked = is_checked;
        this.is_Loaded = is_Loaded;
        this.type = type;
        this.isMultiSelectEnable = isMultiSelectEnable;
        this.staggeredStatus = staggeredStatus;
        this.imageCountSelection = selection_count;
        this.imagePosition1 = imagePosition1;
        this.imagePosition2 = imagePosition2;
    }


    public int getImagePosition1() {
        return imagePosition1;
    }

    public void setImagePosition1(int imagePosition1) {
        this.imagePosition1 = imagePosition1;
    }

    public int getImagePosition2() {
        return imagePosition2;
    }

    public void setImagePosition2(int imagePosition2) {
        this.imagePosition2 = imagePosition2;
    }

    /**
     * Returns the same field as is_checked(), so either name gives the same answer.
     */
    public boolean isIs_checked() {
        return is_checked;
    }

    /**
     * Same field as is_Loaded().
     */
    public boolean isIs_Loaded() {
        return is_Loaded;
    }

    public int getImageCountSelection() {
        return imageCountSelection;
    }

    public void setImageCountSelection(int imageCountSelection) {
        this.imageCountSelection = imageCountSelection;
    }

    public boolean isStaggeredStatus() {
        return staggeredStatus;
    }

    public void setStaggeredStatus(boolean staggeredStatus) {
        this.staggeredStatus = staggeredStatus;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public boolean is_checked() {
        return is_checked;
    }

    public void setIs_checked(boolean is_checked) {
        this.is_checked = is_checked;
    }

    public boolean is_Loaded() {
        return is_Loaded;
    }

    public void setIs_Loaded(boolean is_Loaded) {
        this.is_Loaded = is_Loaded;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDisplayX() {
        return displayX;
    }

    public void setDisplayX(int displayX) {
        this.displayX = displayX;
    }

    public int getDisplayY() {
        return displayY;
    }

    public void setDisplayY(int displayY) {
        this.displayY = displayY;
    }

    public boolean isMultiSelectEnable() {
        return isMultiSelectEnable;
    }

    /**
     * The parameter is named multiSelectEnable, so it does not shadow the field
     * isMultiSelectEnable and no this. prefix is needed.
     */
    public void setMultiSelectEnable(boolean multiSelectEnable) {
        isMultiSelectEnable = multiSelectEnable;
    }
}
