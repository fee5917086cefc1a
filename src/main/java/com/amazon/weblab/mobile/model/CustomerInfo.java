package com.amazon.weblab.mobile.model;

/**
 * Identifies the signed-in customer for whom treatments are assigned. The directed id is null
 * while no customer is signed in.
 */
public final class CustomerInfo {
    private final String mDirectedId;

    public CustomerInfo(String directedId) {
        mDirectedId = (directedId == null || directedId.isEmpty()) ? null : directedId;
    }

    public CustomerInfo(CustomerInfo other) {
        this(other.mDirectedId);
    }

    public String getDirectedId() {
        return mDirectedId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CustomerInfo)) {
            return false;
        }
        String other = ((CustomerInfo) o).mDirectedId;
        return mDirectedId == null ? other == null : mDirectedId.equals(other);
    }

    @Override
    public int hashCode() {
        return mDirectedId == null ? 0 : mDirectedId.hashCode();
    }
}
