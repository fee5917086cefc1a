/*
 * Value type for a piece of text with attributes and a line-break flag. It declares no setters or
 * getters, and equality and hashing cover all three fields.
 */
package com.amazon.mobilepushfrontend;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class HyperText implements ClientInput, ClientOutput {

    private static final int classNameHashCode = Helper.hash("com.amazon.mobilepushfrontend.HyperText");
    private TextAttributes attributes;
    private boolean lineBreak;
    private String text;

    public HyperText() {
    }

    public int hashCode() {
        // lineBreak is passed first here, ahead of the field declaration order, and equals checks
        // the fields in that same order.
        return Helper.hash(classNameHashCode, lineBreak, attributes, text);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof HyperText)) {
            return false;
        }
        HyperText other = (HyperText) obj;
        return Helper.equals(lineBreak, other.lineBreak)
                && Helper.equals(attributes, other.attributes)
                && Helper.equals(text, other.text);
    }
}
