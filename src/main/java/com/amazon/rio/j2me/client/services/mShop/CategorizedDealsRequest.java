package com.amazon.rio.j2me.client.services.mShop;

/**
 * 
 * Special parameter types for deals requests.
 * 
 * 
 */
public class CategorizedDealsRequest {


    // Stores the value for field onlyActive
    private Boolean onlyActive;
    /**
     * Boxed types let every field stay null, so unset stays distinct from false or 0.
     */
    public Boolean getOnlyActive() {
        return onlyActive;
    }
    
    public void setOnlyActive(Boolean value_) {
        this.onlyActive = value_;
    }
    
    
    // Stores the value for field showVariations
    private Boolean showVariations;
    public Boolean getShowVariations() {
        return showVariations;
    }
    
    public void setShowVariations(Boolean value_) {
        this.showVariations = value_;
    }
    
    
    // Stores the value for field maxSwatchDimension
    private Integer maxSwatchDimension;
    /**
     * Null means no value was given. It does not mean a dimension of 0.
     */
    public Integer getMaxSwatchDimension() {
        return maxSwatchDimension;
    }
    
    public void setMaxSwatchDimension(Integer value_) {
        this.maxSwatchDimension = value_;
    }
    
    
    // Stores the value for field maxImageDimension
    private Integer maxImageDimension;
    public Integer getMaxImageDimension() {
        return maxImageDimension;
    }
    
    public void setMaxImageDimension(Integer value_) {
        this.maxImageDimension = value_;
    }
    
    
    // Stores the value for field noPrefetchChildren
    private Boolean noPrefetchChildren;
    public Boolean getNoPrefetchChildren() {
        return noPrefetchChildren;
    }
    
    public void setNoPrefetchChildren(Boolean value_) {
        this.noPrefetchChildren = value_;
    }
    

}
