package com.zenretia.controller.model;

/**
 * One entry of the editor's style list (sticker, text, doodle, frame): its title and icon drawable.
 */
public class StyleModel {
    private String styleName;
    private int styleImage;

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public int getStyleImage() {
        return styleImage;
    }

    public void setStyleImage(int styleImage) {
        this.styleImage = styleImage;
    }
}
