/*
 * Header, subheader, chiclet prefix and chiclet suffix texts for a chiclet selection widget, each
 * held as a plain string and as an optional SpannableString. ChicletSelectionModel forwards these
 * getters, and ChicletSelectionViewImpl shows a span in preference to its plain string. toString
 * prints each plain string and writes EMPTY where that string is null or empty.
 */
package com.amazon.mShop.chicletselection.api.models;

import android.text.SpannableString;
import android.text.TextUtils;

public class ChicletSelectionMetadata {
    private String header;
    private String subHeader;
    private String chicletPrefix;
    private String chicletSuffix;
    /**
     * Span fields start as null, and a null span makes the view fall back to the matching plain
     * string.
     */
    private SpannableString headerSpan;
    private SpannableString subHeaderSpan;
    private SpannableString chicletPrefixSpan;
    private SpannableString chicletSuffixSpan;

    public ChicletSelectionMetadata() {
    }

    public String getHeader() {
        return this.header;
    }

    public String getSubHeader() {
        return this.subHeader;
    }

    public String getChicletPrefix() {
        return this.chicletPrefix;
    }

    public String getChicletSuffix() {
        return this.chicletSuffix;
    }

    public SpannableString getHeaderSpan() {
        return this.headerSpan;
    }

    public void setHeaderSpan(SpannableString headerSpan) {
        this.headerSpan = headerSpan;
    }

    public SpannableString getSubHeaderSpan() {
        return this.subHeaderSpan;
    }

    public void setSubHeaderSpan(SpannableString subHeaderSpan) {
        this.subHeaderSpan = subHeaderSpan;
    }

    public SpannableString getChicletPrefixSpan() {
        return this.chicletPrefixSpan;
    }

    public void setChicletPrefixSpan(SpannableString chicletPrefixSpan) {
        this.chicletPrefixSpan = chicletPrefixSpan;
    }

    public SpannableString getChicletSuffixSpan() {
        return this.chicletSuffixSpan;
    }

    public void setChicletSuffixSpan(SpannableString chicletSuffixSpan) {
        this.chicletSuffixSpan = chicletSuffixSpan;
    }

    /**
     * Example: a header of "Sizes" with every other string null or empty gives
     * {header=Sizes,subHeader=EMPTY,chicletPrefix=EMPTY,chicletSuffix=EMPTY}.
     */
    public String toString() {
        return String.format("{header=%s,subHeader=%s,chicletPrefix=%s,chicletSuffix=%s}", new Object[]{TextUtils.isEmpty(this.header) ? "EMPTY" : this.header, TextUtils.isEmpty(this.subHeader) ? "EMPTY" : this.subHeader, TextUtils.isEmpty(this.chicletPrefix) ? "EMPTY" : this.chicletPrefix, TextUtils.isEmpty(this.chicletSuffix) ? "EMPTY" : this.chicletSuffix, this.headerSpan == null ? "EMPTY" : this.headerSpan.toString(), this.subHeaderSpan == null ? "EMPTY" : this.subHeaderSpan.toString(), this.chicletPrefixSpan == null ? "EMPTY" : this.chicletPrefixSpan.toString(), this.chicletSuffixSpan == null ? "EMPTY" : this.chicletSuffixSpan.toString()});
    }
}
