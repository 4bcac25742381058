package com.zenretia.controller.model;

/**
 * One swatch of a colour palette: the colour, the drawable tinted with it and whether it is the
 * picked one.
 */
public class ColorsModel {
    private int colorCode;
    private int colorselectedImageId;
    private boolean isSelected;

    public int getColorCode() {
        return colorCode;
    }

    public void setColorCode(int colorCode) {
        this.colorCode = colorCode;
    }

    public int getColorselectedImageId() {
        return colorselectedImageId;
    }

    public void setColorselectedImageId(int colorselectedImageId) {
        this.colorselectedImageId = colorselectedImageId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
