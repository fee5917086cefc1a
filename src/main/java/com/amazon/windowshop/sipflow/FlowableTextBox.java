package com.amazon.windowshop.sipflow;

import android.view.View;

public interface FlowableTextBox {
    /**
     * Should paste the contents of the clipboard into the text box.
     * @param text The text on the clipboard
     */
    void onFlow(String text);
    
    View getView();
}
