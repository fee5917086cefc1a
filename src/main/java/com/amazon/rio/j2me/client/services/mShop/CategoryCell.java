package com.amazon.rio.j2me.client.services.mShop;

import java.util.Vector;

/**
 * 
 * Image array representing a category
 * 
 * 
 */
public class CategoryCell {


    // Stores the value for field categoryId
    private String categoryId;
    /**
     * Every field is null until set.
     */
    public String getCategoryId() {
        return categoryId;
    }
    
    public void setCategoryId(String value_) {
        this.categoryId = value_;
    }
    
    
    // Stores the value for field name
    private String name;
    public String getName() {
        return name;
    }
    
    public void setName(String value_) {
        this.name = value_;
    }
    
    
    // Stores the value for field images
    private Vector<String> images;
    /**
     * Returns the stored Vector without copying it.
     */
    public Vector<String> getImages() {
        return images;
    }
    
    public void setImages(Vector<String> value_) {
        this.images = value_;
    }
    
    
    // Stores the value for field totalCount
    private Integer totalCount;
    /**
     * Boxed, so an unset count reads as null, not 0.
     */
    public Integer getTotalCount() {
        return totalCount;
    }
    
    public void setTotalCount(Integer value_) {
        this.totalCount = value_;
    }
    

}
