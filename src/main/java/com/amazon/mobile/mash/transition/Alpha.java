/*
 * Exposes a view's alpha as a Float property, so animators can drive it as an object rather than
 * by name; one shared instance serves every caller.
 */
package com.amazon.mobile.mash.transition;

import android.util.Property;
import android.view.View;

/**
 * The alpha of a view, as an animatable property.
 */
final class Alpha extends Property<View, Float> {
    private static final Alpha INSTANCE = new Alpha();

    private Alpha() {
        super(Float.class, "alpha");
    }

    static Alpha getInstance() {
        return INSTANCE;
    }

    @Override
    public Float get(View view) {
        return view.getAlpha();
    }

    @Override
    public void set(View view, Float value) {
        view.setAlpha(value);
    }
}
