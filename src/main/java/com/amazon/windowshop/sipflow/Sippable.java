/*
 * A view paired with a replaceable SmartCard that the flow handlers read.
 */
package com.amazon.windowshop.sipflow;

import android.view.View;

public interface Sippable {
    public View getView();
    public SmartCard getSmartCard();
    public void setSmartCard(SmartCard card);
}
