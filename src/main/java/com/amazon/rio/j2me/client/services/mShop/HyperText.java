/*
 * Holds one run of text with its TextAttributes and a lineBreak flag. Each field is public and
 * also reachable through a plain getter and setter.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class HyperText {

    public String text;
    public String getText() { return text; }
    public void setText(String value_) { text = value_; }

    public TextAttributes attributes;
    public TextAttributes getAttributes() { return attributes; }
    public void setAttributes(TextAttributes value_) { attributes = value_; }

    public boolean lineBreak;
    public boolean getLineBreak() { return lineBreak; }
    public void setLineBreak(boolean value_) { lineBreak = value_; }
}
