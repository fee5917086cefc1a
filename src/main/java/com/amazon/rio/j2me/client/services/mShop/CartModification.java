package com.amazon.rio.j2me.client.services.mShop;

public class CartModification {


    // Stores the value for field itemId
    public String itemId;
    /**
     * String fields start as null. The quantities are primitives and read 0 until set.
     */
    public String getItemId() {
        return itemId;
    }
    
    public void setItemId(String value_) {
        this.itemId = value_;
    }
    
    
    // Stores the value for field asin
    public String asin;
    public String getAsin() {
        return asin;
    }
    
    public void setAsin(String value_) {
        this.asin = value_;
    }
    
    
    // Stores the value for field oldQuantity
    public int oldQuantity;
    public int getOldQuantity() {
        return oldQuantity;
    }
    
    public void setOldQuantity(int value_) {
        this.oldQuantity = value_;
    }
    
    
    // Stores the value for field newQuantity
    public int newQuantity;
    public int getNewQuantity() {
        return newQuantity;
    }
    
    public void setNewQuantity(int value_) {
        this.newQuantity = value_;
    }
    
    
    // Stores the value for field isSavedItem
    public boolean isSavedItem;
    /**
     * A primitive, so it is false when unset and can never be null.
     */
    public boolean getIsSavedItem() {
        return isSavedItem;
    }
    
    public void setIsSavedItem(boolean value_) {
        this.isSavedItem = value_;
    }
    

}
