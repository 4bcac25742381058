package com.zenretia.controller.model;

/**
 * One font of the text-sticker font list: its asset name and whether it is the picked one.
 */
public class TextStyleModel {
    private String fontString;
    private boolean isSelected;

    public String getFontString() {
        return fontString;
    }

    public void setFontString(String fontString) {
        this.fontString = fontString;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
