package com.amazon.mShop.wonderland;

import android.view.animation.Interpolator;

class WonderlandBounceInterpolator implements Interpolator {
    public static final String TAG = WonderlandBounceInterpolator.class.getSimpleName();
    /**
     * These defaults are always overwritten by the constructor.
     */
    private double mAmplitude = 1;
    private double mFrequency = 10;

    /**
     * Assigns instance variables for the WonderlandBounceInterpolator with the argument amplitude
     * and frequency values
     *
     * @param amplitude  The amplitude to assign
     * @param frequency  The frequency to assign
     */
    WonderlandBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    /**
     * Returns the desired interpolation value, given the currently input interpolation
     *
     * @param input  The current interpolation value
     * @return  The interpolation value
     */
    @Override
    public float getInterpolation(float input) {
        // f(t) = 1 - e^(-t/A)·cos(F·t), so f(0) = 0. With A=1 and F=10, f(1) ≈ 1 + 0.368·0.839 ≈
        // 1.31, meaning the curve overshoots and oscillates around 1.
        return (float) (-1 * Math.pow(Math.E, -input/ mAmplitude) * Math.cos(mFrequency * input) + 1);
    }
}
