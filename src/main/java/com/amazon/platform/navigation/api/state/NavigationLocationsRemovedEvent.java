/*
 * Describes a batch of navigation locations removed from one group: the event type that caused it,
 * the group name, the removed locations and an extra Bundle. Instances come only from Builder,
 * whose build() refuses to create one unless all four values are set, so the getters never return
 * null. The builder keeps the given references, and the event holds them as passed.
 */
package com.amazon.platform.navigation.api.state;

import android.os.Bundle;

import java.util.Collection;

/**
 * Describes a group of navigation locations that were removed, along with the
 * event type that caused the removal.
 */

public class NavigationLocationsRemovedEvent {

    private NavigationStateChangeEvent.EventType mEventType;
    private String mGroupName;
    private Collection<NavigationLocation> mRemovedLocations;
    private Bundle mBundleInfo;

    public String getGroupName() { return mGroupName; }
    /**
     * Returns the very collection handed to the builder, not a copy, so later changes by its owner
     * are visible here.
     */
    public Collection<NavigationLocation> getRemovedLocations() { return mRemovedLocations; }

    public Bundle getBundleInfo() { return mBundleInfo; }

    private NavigationLocationsRemovedEvent(NavigationStateChangeEvent.EventType eventType,
                                      String groupName,
                                      Collection<NavigationLocation> removedLocations,
                                      Bundle bundle) {
        mEventType = eventType;
        mGroupName = groupName;
        mRemovedLocations = removedLocations;
        mBundleInfo = bundle;
    }

    /**
     * Setters may be called in any order and more than once; the last value set wins.
     */
    public static class Builder {
        private NavigationStateChangeEvent.EventType mEventType;
        private String mGroupName;
        private Collection<NavigationLocation> mRemovedLocations;
        private Bundle mBundleInfo;

        public Builder eventType(NavigationStateChangeEvent.EventType eventType) {
            this.mEventType = eventType;
            return this;
        }

        public Builder groupName(String groupName) {
            this.mGroupName = groupName;
            return this;
        }


        public Builder removedLocations(Collection<NavigationLocation> removedLocations) {
            this.mRemovedLocations = removedLocations;
            return this;
        }

        public Builder bundleInfo(Bundle bundleInfo) {
            this.mBundleInfo = bundleInfo;
            return this;
        }

        /**
         * Checks run in a fixed order and stop at the first gap, so a builder with only groupName
         * set reports the missing event type, not the missing locations.
         */
        public NavigationLocationsRemovedEvent build() {
            // An empty collection or an empty Bundle still passes; only null is rejected.
            if (null == mEventType) {
                throw new IllegalStateException("NavigationLocationsRemovedEvent builder missing event type");
            } else if (null == mGroupName) {
                throw new IllegalStateException("NavigationLocationsRemovedEvent builder missing group name");
            } else if (null == mRemovedLocations) {
                throw new IllegalStateException("NavigationLocationsRemovedEvent builder missing removed locations");
            } else if (null == mBundleInfo) {
                throw new IllegalStateException("NavigationLocationsRemovedEvent builder missing bundle info");
            }

            return new NavigationLocationsRemovedEvent(mEventType, mGroupName, mRemovedLocations, mBundleInfo);
        }
    }
}
