/*
 * Holds the attributes of one list as plain mutable fields, each with a getter and a setter.
 * Nothing is validated or derived, so every field stays null until its setter runs.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class ListList {

    private String listId;
    private String listTitle;
    /**
     * Boxed Integer and Boolean fields can hold null, so an unset value differs from 0 or false,
     * and unboxing an unset one throws a NullPointerException.
     */
    private Integer subtype;
    private Boolean isDefault;
    private Boolean isPrivate;
    private Boolean isSearchable;
    /**
     * Kept as the string it was given; nothing here parses it or compares it as a time.
     */
    private String lastModified;

    public ListList() {
    }

    public String getListId() {
        return listId;
    }

    public void setListId(String value_) {
        this.listId = value_;
    }

    public String getListTitle() {
        return listTitle;
    }

    public void setListTitle(String value_) {
        this.listTitle = value_;
    }

    public Integer getSubtype() {
        return subtype;
    }

    public void setSubtype(Integer value_) {
        this.subtype = value_;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean value_) {
        this.isDefault = value_;
    }

    public Boolean getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(Boolean value_) {
        this.isPrivate = value_;
    }

    public Boolean getIsSearchable() {
        return isSearchable;
    }

    public void setIsSearchable(Boolean value_) {
        this.isSearchable = value_;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String value_) {
        this.lastModified = value_;
    }
}
