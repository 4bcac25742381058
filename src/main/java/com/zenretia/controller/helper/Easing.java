/*
 * Contract for easing curves: map a time within a duration to a value that moves from start by
 * change.
 */
package com.zenretia.controller.helper;

public interface Easing
{
    double easeIn(double time, double start, double change, double duration);
    double easeOut(double time, double start, double change, double duration);
    double easeInOut(double time, double start, double change, double duration);
}
