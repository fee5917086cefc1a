/*
 * View model for a chiclet selection widget: an id, shared metadata for the header texts, and an
 * ordered list of chiclets. Its text getters shield callers from missing metadata by returning an
 * empty string for plain texts and null for spans, so ChicletSelectionViewImpl hides those fields.
 * The chiclet list may be null.
 */
package com.amazon.mShop.chicletselection.api.models;

import android.text.SpannableString;
import android.text.TextUtils;

import java.util.List;

public class ChicletSelectionModel {
    private String id;
    private ChicletSelectionMetadata metadata;
    private List<ChicletModel> chiclets;

    public ChicletSelectionModel() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMetadata(ChicletSelectionMetadata metadata) {
        this.metadata = metadata;
    }

    /**
     * The stored list is returned as a reference, so changes made through it show in this model.
     */
    public List<ChicletModel> getChiclets() {
        return this.chiclets;
    }

    public void setChiclets(List<ChicletModel> chiclets) {
        this.chiclets = chiclets;
    }

    public String getHeader() {
        return this.metadata != null ? this.metadata.getHeader() : "";
    }

    public SpannableString getHeaderSpan() {
        return this.metadata != null ? this.metadata.getHeaderSpan() : null;
    }

    public String getSubHeader() {
        return this.metadata != null ? this.metadata.getSubHeader() : "";
    }

    public SpannableString getSubHeaderSpan() {
        return this.metadata != null ? this.metadata.getSubHeaderSpan() : null;
    }

    public String getChicletPrefix() {
        return this.metadata != null ? this.metadata.getChicletPrefix() : "";
    }

    public SpannableString getChicletPrefixSpan() {
        return this.metadata != null ? this.metadata.getChicletPrefixSpan() : null;
    }

    public String getChicletSuffix() {
        return this.metadata != null ? this.metadata.getChicletSuffix() : "";
    }

    public SpannableString getChicletSuffixSpan() {
        return this.metadata != null ? this.metadata.getChicletSuffixSpan() : null;
    }

    public String toString() {
        String chicletsString = "[";

        // The loop condition also guards against a null list, which yields "[]". Elements are
        // joined by commas with no spaces, so two chiclets give
        // "[{id=a,metadata=EMPTY},{id=b,metadata=EMPTY}]".
        for(int i = 0; this.chiclets != null && i < this.chiclets.size(); ++i) {
            if (i > 0) {
                chicletsString = chicletsString + ",";
            }

            chicletsString = chicletsString + this.chiclets.get(i).toString();
        }

        chicletsString = chicletsString + "]";
        return String.format("{id=%s,metadata=%s,chiclets=%s}", new Object[]{TextUtils.isEmpty(this.id) ? "EMPTY" : this.id, this.metadata != null ? this.metadata.toString() : "EMPTY", chicletsString});
    }
}
