/*
 * Gson-mapped promo slot request settings from the link tree: container id, slot, number of
 * selections and number of rotations.
 */
package com.amazon.mShop.gno.promoslot.promov2;

import com.google.gson.annotations.SerializedName;

public class PromoSlotLinkTreeData {

    @SerializedName("containerId")
    private String mContainerId;

    @SerializedName("slot")
    private String mSlot;

    /**
     * numSelection is held as a String, while numRotation is an int that defaults to 0 when its
     * key is missing.
     */
    @SerializedName("numSelection")
    private String mNumSelection;

    @SerializedName("numRotation")
    private int mNumRotation;

    public String getContainerId() {
        return mContainerId;
    }

    public String getSlot() {
        return mSlot;
    }

    public String getNumSelection() {
        return mNumSelection;
    }

    public int getNumRotation() {
        return mNumRotation;
    }
}
