// Stand-in for the gesture-views library: the zoom, pan and rotation applied on top of the fitted image.
package com.alexvasilkov.gestures;

/**
 * Zoom 1, no offset and no rotation is the fitted image. Kept by GestureController.
 */
public class State {

    float x;
    float y;
    float zoom = 1f;
    float rotation;

    void reset() {
        x = 0f;
        y = 0f;
        zoom = 1f;
        rotation = 0f;
    }
}
