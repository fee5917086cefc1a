package com.amazon.mShop.searchentry.api.actionBar.display;

/**
 * Where the action bar's search box is on screen: its top-left corner and its size, in pixels.
 */
public class ActionBarSearchBoxInfo {

    private int[] coords;
    private int width;
    private int height;

    public int[] getCoords() {
        return coords;
    }

    public void setCoords(final int[] coords) {
        this.coords = coords;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(final int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(final int height) {
        this.height = height;
    }
}
