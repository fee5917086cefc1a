/*
 * Holds one item's id, type and ancestor id, plus its root rule expression, as plain fields. Only
 * the id and the rules have getters, so the type and ancestor id can be set but not read back
 * here.
 */
package com.amazon.mShop.chrome.extensions.rules;

public class ChromeContextRules {
    private String itemId;
    private String itemType;
    private String ancestorId;

    private BooleanExpression rules;
    
    public String getItemId() {
        return itemId;
    }

    public BooleanExpression getRules() {
        return rules;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setAncestorId(String ancestorId) {
        this.ancestorId = ancestorId;
    }

    public void setRules(BooleanExpression rules) {
        this.rules = rules;
    }
}
