/*
 * Pairs a Paint with a Path, plus flags marking the path as cancelled or as an erase stroke.
 */
package com.zenretia.controller.model;

import android.graphics.Paint;
import android.graphics.Path;

public class PaintPathPair
{
    private Paint paint;
    private Path path;
    private boolean isCancelPath;
    private boolean isErasePath;

    public boolean isErasePath() {
        return isErasePath;
    }

    public void setErasePath(boolean erasePath) {
        isErasePath = erasePath;
    }

    /**
     * Leaves paint and path null and both flags false.
     */
    public PaintPathPair()
    {}

    /**
     * Sets the cancel flag from the argument but leaves the erase flag false; call setErasePath
     * afterwards for an erase stroke.
     */
    public PaintPathPair(Paint paint, Path path,boolean isCancelPath)
    {
        this.paint = paint;
        this.path = path;
        this.isCancelPath=isCancelPath;
    }

    public boolean isCancelPath()
    {
        return isCancelPath;
    }

    public void setCancelPath(boolean cancelPat)
    {
        isCancelPath = cancelPat;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }
}
