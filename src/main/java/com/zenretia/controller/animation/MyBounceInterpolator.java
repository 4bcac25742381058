package com.zenretia.controller.animation;

import android.view.animation.Interpolator;

/**
 * Damped-spring interpolator: overshoots 1 and settles on it. A smaller amplitude damps faster,
 * a higher frequency gives more bounces.
 */
public class MyBounceInterpolator implements Interpolator {

    private final double mAmplitude;
    private final double mFrequency;

    public MyBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) * Math.cos(mFrequency * time) + 1);
    }
}
