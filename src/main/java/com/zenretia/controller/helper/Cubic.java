/*
 * Cubic easing curves: each scales t by d and moves from b toward b + c. For example, easeIn(1, 0,
 * 10, 2) gives 10 * 0.5^3 = 1.25.
 */
package com.zenretia.controller.helper;

public class Cubic implements Easing {

    public double easeIn(
            double t, double b, double c, double d) {
        return c * (t /= d) * t * t + b;
    }

    public double easeInOut(
            double t, double b, double c, double d) {
        if ((t /= d / 2) < 1) return c/2 * t * t * t + b;
        return c/2 * ((t -= 2) * t * t + 2) + b;
    }

    public double easeOut(
            double t, double b, double c, double d) {
        return c * ((t = t / d - 1) * t * t + 1) + b;
    }
}
