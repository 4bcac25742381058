/*
 * Describes one filter choice by its name, its position and a float colour matrix.
 */
package com.zenretia.Model;

public class SelectFilterModel {
    String filterName;
    int filterPosition;
    /**
     * The setter keeps the caller's array reference, not a copy, so later changes to that array
     * show through the getter.
     */
    float[] colorMatrix;

    public float[] getColorMatrix() {
        return colorMatrix;
    }

    public void setColorMatrix(float[] colorMatrix) {
        this.colorMatrix = colorMatrix;
    }


    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public int getFilterPosition() {
        return filterPosition;
    }

    public void setFilterPosition(int filterPosition) {
        this.filterPosition = filterPosition;
    }

}
