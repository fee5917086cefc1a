package com.amazon.mShop.menu.rdc.model;

import com.amazon.weblab.mobile.IMobileWeblab;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The raw items of one page as parsed from the menu JSON, before they are processed into a {@link Page}.
 */
public class RawPage {
    @Nonnull private final List<RawItem> mRawItems = new ArrayList<>();
    @Nullable private List<String> mServerSideWeblabNames;
    @Nonnull private List<IMobileWeblab> mClientSideWeblabSnapshots = new ArrayList<>();
    private boolean mFetchedFromDisk;
    private DataOrigin mOrigin;

    public RawPage() {
    }

    /**
     * Copies the page's attributes and its item list (the items themselves are shared). A null
     * page gives an empty page.
     */
    public RawPage(@Nullable RawPage page) {
        if (page != null) {
            mRawItems.addAll(page.mRawItems);
            mServerSideWeblabNames = page.mServerSideWeblabNames;
            mClientSideWeblabSnapshots = page.mClientSideWeblabSnapshots;
            mFetchedFromDisk = page.mFetchedFromDisk;
            mOrigin = page.mOrigin;
        }
    }

    /**
     * A copy that shares nothing mutable with this page: each item is deep-copied, so the
     * conditions and overrides applied to the copy leave this page as it was.
     */
    @Nonnull
    public RawPage deepCopy() {
        final RawPage copy = new RawPage();
        for (RawItem item : mRawItems) {
            copy.mRawItems.add(item.deepCopy());
        }
        copy.mServerSideWeblabNames = mServerSideWeblabNames != null ? new ArrayList<>(mServerSideWeblabNames) : null;
        copy.mClientSideWeblabSnapshots = mClientSideWeblabSnapshots != null ? new ArrayList<>(mClientSideWeblabSnapshots) : null;
        copy.mFetchedFromDisk = mFetchedFromDisk;
        copy.mOrigin = mOrigin;
        return copy;
    }

    @Nonnull
    public List<RawItem> getRawItems() {
        return mRawItems;
    }

    @Nullable
    public List<String> getServerSideWeblabNames() {
        return mServerSideWeblabNames;
    }

    public void setServerSideWeblabNames(@Nullable List<String> weblabNames) {
        mServerSideWeblabNames = weblabNames;
    }

    @Nonnull
    public List<IMobileWeblab> getClientSideWeblabSnapshots() {
        return mClientSideWeblabSnapshots;
    }

    public void setClientSideWeblabSnapshots(@Nullable List<IMobileWeblab> snapshots) {
        mClientSideWeblabSnapshots = snapshots != null ? snapshots : new ArrayList<IMobileWeblab>();
    }

    public boolean isFetchedFromDisk() {
        return mFetchedFromDisk;
    }

    public void setFetchedFromDisk(boolean fetchedFromDisk) {
        mFetchedFromDisk = fetchedFromDisk;
    }

    public DataOrigin getOrigin() {
        return mOrigin;
    }

    public void setOrigin(DataOrigin origin) {
        mOrigin = origin;
    }
}
