/*
 * Holds the department list for the recommendations picker plus a selected category, and carries
 * the list across a Parcel. setRefinements derives the leaf flag, so both direct callers and
 * CREATOR keep it in step with the list. writeToParcel and CREATOR share one layout: a count, then
 * category, display name, parent and result count for each entry, in that order.
 */
package com.amazon.windowshop.recommendations;

import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.rio.j2me.client.services.mShop.CategoryResult;
import com.amazon.windowshop.net.json.BrowseData;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents results from the call to retrieve departments
 * for the Recommendations department picker.
 */
public class RecommendationsBrowseData implements BrowseData, Parcelable {

    private List<CategoryResult> mCategoryResults;
    /**
     * True until a non-empty list is set; null and empty lists both count as a leaf.
     */
    private boolean mIsLeafNode = true;
    private CategoryResult mCategoryRefinement;

    public List<CategoryResult> getRefinements() {
        return mCategoryResults;
    }

    public void setRefinements(List<CategoryResult> refinements) {
        mCategoryResults = refinements;
        mIsLeafNode = (mCategoryResults == null) || (mCategoryResults.size() == 0);
    }

    public CategoryResult getCategoryRefinement() {
        return mCategoryRefinement;
    }

    public void setCategoryRefinement(CategoryResult c) {
        mCategoryRefinement = c;
    }

    @Override
    public boolean isLeafNode() {
        return mIsLeafNode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The selected category refinement is not written, so a copy rebuilt from a Parcel has it
     * null. A null list is written as count 0 and reads back as an empty list, with the same leaf
     * result.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCategoryResults == null ? 0 : mCategoryResults.size());
        if (mCategoryResults == null) {
            return;
        }
        for (CategoryResult c : mCategoryResults) {
            dest.writeString(c.getCategory());
            dest.writeString(c.getDisplayName());
            dest.writeString(c.getParent());
            dest.writeInt(c.getResultCount());
        }
    }

    public static final Parcelable.Creator<RecommendationsBrowseData> CREATOR = new Parcelable.Creator<RecommendationsBrowseData>() {
        @Override
        public RecommendationsBrowseData createFromParcel(Parcel source) {

            // Reads mirror writeToParcel field for field; changing the order on either side
            // misaligns every later value.
            final int n = source.readInt();

            List<CategoryResult> refinements = new ArrayList<CategoryResult>(n);

            for (int i = 0; i < n; i++) {
                CategoryResult c = new CategoryResult();
                c.setCategory(source.readString());
                c.setDisplayName(source.readString());
                c.setParent(source.readString());
                c.setResultCount(source.readInt());
                refinements.add(c);
            }

            RecommendationsBrowseData r = new RecommendationsBrowseData();
            // Going through setRefinements recomputes the leaf flag for the rebuilt list.
            r.setRefinements(refinements);

            return r;
        }

        @Override
        public RecommendationsBrowseData[] newArray(int size) {
            return new RecommendationsBrowseData[size];
        }
    };

}
