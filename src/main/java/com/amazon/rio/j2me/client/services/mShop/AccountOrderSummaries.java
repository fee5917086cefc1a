/*
 * Holds a decoded account order summary reply: a list of order periods and a list of order
 * summaries, read through two getters.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.Vector;

public final class AccountOrderSummaries {
    
    public Vector<AccountOrderPeriod> accountOrderPeriod;
    public Vector<AccountOrderSummary> accountOrderSummary;
    
    public final Vector<AccountOrderPeriod> getAccountOrderPeriod() {return accountOrderPeriod;}    
    public final Vector<AccountOrderSummary> getAccountOrderSummary() {return accountOrderSummary;}
    
}
