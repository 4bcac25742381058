// Stand-in for the zomato photofilters library: a control point (input x, output y, both 0-255) of a tone curve.
package com.zomato.photofilters.geometry;

public class Point {

    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
