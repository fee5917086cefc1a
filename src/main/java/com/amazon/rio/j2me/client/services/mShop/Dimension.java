/*
 * One selectable product dimension: its label, values, swatch images as raw bytes, swatch URLs and
 * a preselect flag. Each getter returns the stored list itself, not a copy.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class Dimension {

    public String displayLabel;

  public java.util.List<String> values;

  /**
   * Each entry holds one swatch image's raw bytes.
   */
  public java.util.List<byte[]> swatches;

  public Boolean preselect;

  public java.util.List<String> swatchUrls;

    public final String getDisplayLabel(){
        return this.displayLabel;
    }

    public final java.util.List<String> getValues(){
        return this.values;
    }

    public final java.util.List<byte[]> getSwatches(){
        return this.swatches;
    }

    public final Boolean getPreselect(){
        return this.preselect;
    }

    public java.util.List<String> getSwatchUrls() {
        return swatchUrls;
    }
}
