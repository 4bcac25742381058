/*
 * Holds one filter thumbnail: a bitmap that starts null, a name, and a Filter and
 * SelectFilterModel that start as new instances.
 */
package com.zenretia.controller.helper.filters;

import android.graphics.Bitmap;

import com.zenretia.Model.SelectFilterModel;
import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {
    /**
     * isSelected is also a public field, so this getter and direct field access read the same
     * value.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public Bitmap image = null;
    public String filterName;
    public Filter filter = new Filter();
    public boolean isSelected;
    public SelectFilterModel FilterModel = new SelectFilterModel();
}
