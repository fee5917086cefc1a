package com.amazon.windowshop.mash.api;

import com.amazon.mobile.mash.api.MASHNavStackBasePlugin;
import com.amazon.mobile.mash.nav.MASHNavInterface;

public class MASHNavStackPlugin extends MASHNavStackBasePlugin{

    /**
     * @return the mash nav interface for the activity.
     */
    @Override
    public final MASHNavInterface getMASHNavInterface() {
        // Assumes the Cordova interface object also implements MASHNavInterface; otherwise this
        // throws ClassCastException.
        return (MASHNavInterface) cordova;
    }
}
