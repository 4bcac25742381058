/*
 * Holds one Bitmap for the connecting animation; the getter returns the same reference the setter
 * stored.
 */
package com.zenretia.controller.model;

import android.graphics.Bitmap;

public class ConnectingAnim
{
    private Bitmap connectingAnimImage;

    public Bitmap getConnectingAnimImage() {
        return connectingAnimImage;
    }

    public void setConnectingAnimImage(Bitmap strickerImage)
    {
        this.connectingAnimImage = strickerImage;
    }
}
