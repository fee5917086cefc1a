/*
 * Holds a module's id as its ModuleInformation; toString wraps the id, so id voice prints as
 * ModuleInformation{voice}.
 */
package com.amazon.shopkit.runtime.internal;

import com.amazon.shopkit.runtime.ModuleInformation;

/**
 * Identifies the module that asks for a service.
 */
public final class ModuleInformationImpl implements ModuleInformation {
    private final String mId;

    public ModuleInformationImpl(final String id) {
        mId = id;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String toString() {
        return "ModuleInformation{" + mId + "}";
    }
}
