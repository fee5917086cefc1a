package com.amazon.mobilepushfrontend;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

/**
 * How a piece of hypertext is shown: size, style, color, the link it opens and whether it may be truncated (the
 * fields of the service's text attributes).
 */
public class TextAttributes implements ClientInput, ClientOutput {

    private static final int classNameHashCode = Helper.hash("com.amazon.mobilepushfrontend.TextAttributes");
    private Integer size;
    private Integer style;
    private Integer color;
    private String linkUrl;
    private Boolean allowTruncation;

    public TextAttributes() {
    }

    public int hashCode() {
        return Helper.hash(classNameHashCode, size, style, color, linkUrl, allowTruncation);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof TextAttributes)) {
            return false;
        }
        TextAttributes other = (TextAttributes) obj;
        return Helper.equals(size, other.size)
                && Helper.equals(style, other.style)
                && Helper.equals(color, other.color)
                && Helper.equals(linkUrl, other.linkUrl)
                && Helper.equals(allowTruncation, other.allowTruncation);
    }
}
