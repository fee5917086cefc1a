/*
 * Parcelable holder for a search's department scope: a search URL, a department name, a filter, a
 * search alias, and a flag marking the scope as persistent. It can be filled through setters on a
 * no-arg instance or through Builder. writeToParcel and the Parcel constructor must handle the
 * fields in the same order: the flag first, then URL, name, filter and alias. Changing one without
 * the other shifts every field that is read afterwards.
 */
package com.amazon.mshopsearch.api;

import android.os.Parcel;
import android.os.Parcelable;

public class ScopedSearchContext implements Parcelable {

    private String mDepartmentSearchUrl;

    private String mDepartmentName;

    private String mDepartmentFilter;

    private String mSearchAlias;

    private boolean mIsPersistentScopedSearch;

    public ScopedSearchContext() {
    }

    /**
     * Copies the builder's fields, so later builder changes do not affect this instance.
     */
    private ScopedSearchContext(Builder builder) {
        mIsPersistentScopedSearch = builder.mIsPersistentScopedSearch;
        mDepartmentSearchUrl = builder.mDepartmentSearchUrl;
        mDepartmentName = builder.mDepartmentName;
        mDepartmentFilter = builder.mDepartmentFilter;
        mSearchAlias = builder.mSearchAlias;
    }

    public ScopedSearchContext(Parcel in) {
        // readByte pairs with writeInt in writeToParcel because Parcel stores a byte in a 32-bit
        // slot; any nonzero value reads as true.
        mIsPersistentScopedSearch = in.readByte() != 0;
        mDepartmentSearchUrl = in.readString();
        mDepartmentName = in.readString();
        mDepartmentFilter = in.readString();
        mSearchAlias = in.readString();
    }

    /**
     * Android's Parcelable contract needs this static CREATOR to rebuild instances and arrays from
     * a Parcel.
     */
    public static final Creator<ScopedSearchContext> CREATOR = new Creator<ScopedSearchContext>() {
        @Override
        public ScopedSearchContext createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which reads the fields in write order.
            return new ScopedSearchContext(in);
        }

        @Override
        public ScopedSearchContext[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Creator contract expects.
            return new ScopedSearchContext[size];
        }
    };

    public boolean isPersistentScopedSearch() {
        return mIsPersistentScopedSearch;
    }

    public void setIsPersistentScopedSearch(boolean isPersistentScopedSearch) {
        this.mIsPersistentScopedSearch = isPersistentScopedSearch;
    }

    public String getDepartmentSearchUrl() {
        return mDepartmentSearchUrl;
    }

    public void setDepartmentSearchUrl(String departmentSearchUrl) {
        this.mDepartmentSearchUrl = departmentSearchUrl;
    }

    public String getDepartmentName() {
        return mDepartmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.mDepartmentName = departmentName;
    }

    public String getDepartmentFilter() {
        return mDepartmentFilter;
    }

    public void setDepartmentFilter(String departmentFilter) {
        this.mDepartmentFilter = departmentFilter;
    }

    public String getSearchAlias() {
        return mSearchAlias;
    }

    public void setSearchAlias(String searchAlias) {
        this.mSearchAlias = searchAlias;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The flag is written as 1 or 0 and comes back as a boolean through the nonzero check in
        // the Parcel constructor.
        parcel.writeInt(mIsPersistentScopedSearch ? 1 : 0);
        parcel.writeString(this.mDepartmentSearchUrl);
        parcel.writeString(this.mDepartmentName);
        parcel.writeString(this.mDepartmentFilter);
        parcel.writeString(this.mSearchAlias);
    }

    /**
     * Fluent builder: each setter returns this so calls chain, and any field left unset keeps its
     * default of null or false.
     */
    public static final class Builder {
        private boolean mIsPersistentScopedSearch;

        private String mDepartmentSearchUrl;

        private String mDepartmentName;

        private String mDepartmentFilter;

        private String mSearchAlias;

        public Builder setIsPersistentScopedSearch(boolean isPersistentScopedSearch) {
            this.mIsPersistentScopedSearch = isPersistentScopedSearch;
            return this;
        }

        public Builder setDepartmentSearchUrl(String departmentSearchUrl) {
            this.mDepartmentSearchUrl = departmentSearchUrl;
            return this;
        }

        public Builder setDepartmentName(String departmentName) {
            this.mDepartmentName = departmentName;
            return this;
        }

        public Builder setSearchAlias(String searchAlias) {
            this.mSearchAlias = searchAlias;
            return this;
        }

        /**
         * Each call makes a new ScopedSearchContext from the builder's current values.
         */
        public ScopedSearchContext build() {
            return new ScopedSearchContext(this);
        }
    }
}
