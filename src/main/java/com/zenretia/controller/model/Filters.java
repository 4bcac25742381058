package com.zenretia.controller.model;

import android.graphics.Bitmap;

/**
 * One entry of FilterListAdapter's list: the filter's preview, its name and whether it is the
 * picked one.
 */
public class Filters {
    private Bitmap filterImagePreview;
    private String filterName;
    private boolean isSelected;

    public Bitmap getFilterImagePreview() {
        return filterImagePreview;
    }

    public String getFilterName() {
        return filterName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
