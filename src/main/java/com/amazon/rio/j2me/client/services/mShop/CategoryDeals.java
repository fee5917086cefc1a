package com.amazon.rio.j2me.client.services.mShop;

import java.util.Vector;

/**
 * 
 * Category with deals
 * 
 * 
 */
public class CategoryDeals {


    // Stores the value for field categoryInfo
    private CategoryResult categoryInfo;
    /**
     * Both fields are null until set. Getters return the stored objects without copying them.
     */
    public CategoryResult getCategoryInfo() {
        return categoryInfo;
    }
    
    public void setCategoryInfo(CategoryResult value_) {
        this.categoryInfo = value_;
    }
    
    
    // Stores the value for field deals
    private Vector<Deal> deals;
    public Vector<Deal> getDeals() {
        return deals;
    }
    
    public void setDeals(Vector<Deal> value_) {
        this.deals = value_;
    }
    

}
