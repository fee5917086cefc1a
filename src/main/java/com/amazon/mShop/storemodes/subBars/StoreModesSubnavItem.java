/*
 * Holds one subnav tab's id, ref marker, label and target URI. The fields are set once by the
 * package-private constructor and are then only read through the getters.
 */
package com.amazon.mShop.storemodes.subBars;

public class StoreModesSubnavItem {
    private String id;
    private String refMarker;
    private String label;
    private String uri;

    StoreModesSubnavItem(String id, String refMarker, String label, String uri)
    {
        this.id = id;
        this.refMarker = refMarker;
        this.label = label;
        this.uri = uri;
    }

    public String getRefMarker()
    {
        return refMarker;
    }

    public String getLabel()
    {
        return label;
    }

    public String getUri()
    {
        return uri;
    }
}
