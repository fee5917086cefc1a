/*
 * Dagger factory held in a single enum constant; each get() call builds a new
 * ProdAppAttributeEvaluators.
 */
package com.amazon.mShop.menu.rdc.attributes;

import dagger.internal.Factory;

public enum ProdAppAttributeEvaluators_Factory implements Factory<ProdAppAttributeEvaluators> {
    INSTANCE;

    @Override
    public ProdAppAttributeEvaluators get() {
        return new ProdAppAttributeEvaluators();
    }

    public static Factory<ProdAppAttributeEvaluators> create() {
        return INSTANCE;
    }
}
