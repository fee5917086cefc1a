package com.amazon.platform.navigation.api.state;

import java.util.Deque;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Describes one navigation change. Instances come only from Builder, which rejects a missing event
 * type, final state, snapshot or stack history.
 */
public class NavigationStateChangeEvent {

//- enums ---------------------------------------------------------------------------------------

    /**
     * The type of update that generated this NavigationStateChangeEvent:
     *
     * push: A new location was added to a stack.
     * pop: A location was popped off of a stack.
     * popToRoot: A stack was popped to its root location.
     * stackSelectionUpdate: A different stack within a group was selected.
     * groupDelete: A navigation group is being deleted.
     */
    public enum EventType {
        PEEK_TOTAL_STATE,
        POP,
        POP_TO_ROOT,
        PUSH,
        REMOVE,
        STACK_CREATE,
        STACK_DELETE,
        STACK_SELECTION_UPDATE,
        GROUP_DELETE,
    }

//- member variables ----------------------------------------------------------------------------

    private EventType mEventType;
    private NavigationState mFinalNavState;
    private Map<String, Object> mMetadataMap;
    private Map<String, Deque<NavigationLocation>> mNavStateSnapshot;
    private Stack<String> mStackHistory;

//- private constructors ------------------------------------------------------------------------

    private NavigationStateChangeEvent(EventType eventType,
                                       NavigationState navState,
                                       Map<String, Object> metadataMap,
                                       Map<String, Deque<NavigationLocation>> navStateSnapshot,
                                       Stack<String> stackHistory) {
        mEventType = eventType;
        mFinalNavState = navState;
        mMetadataMap = metadataMap;
        // The snapshot and history are kept by reference. getStateSnapshot and getStackHistory
        // return these same mutable collections, so changes made to them after build show through.
        mNavStateSnapshot = navStateSnapshot;
        mStackHistory = stackHistory;
    }

//- public methods ------------------------------------------------------------------------------

    /**
     * The type of update that generated this NavigationStateChangeEvent.
     */
    public EventType getEventType() {
        return mEventType;
    }

    /**
     * The final NavigationState after this change.
     */
    public NavigationState getFinalNavigationState() {
        return mFinalNavState;
    }

    /**
     * A snapshot of the locations of each stack at the time the NavigationStateChangeEvent was generated.
     */
    public Map<String, Deque<NavigationLocation>> getStateSnapshot() {
        return mNavStateSnapshot;
    }

    /**
     * The history of navigation stack IDs at the time the NavigationStateChangeEvent was generated.
     */
    public Stack<String> getStackHistory() {
        return mStackHistory;
    }

//- public builder class ------------------------------------------------------------------------

    public static class Builder {
        private EventType mEventType;
        private NavigationState mFinalNavState;
        private Map<String, Object> mMetadataMap;
        private Map<String, Deque<NavigationLocation>> mNavStateSnapshot;
        private Stack<String> mStackHistory;

        public Builder() {
            // Every builder starts with its own empty concurrent map, so the metadata handed to an
            // event is never null.
            mMetadataMap = new ConcurrentHashMap<String, Object>();
        }

        public Builder eventType(EventType eventType) {
            mEventType = eventType;
            return this;
        }
        public Builder finalNavigationState(NavigationState finalNavState) {
            mFinalNavState = finalNavState;
            return this;
        }

        public Builder stateSnapshot(Map<String, Deque<NavigationLocation>> navStateSnapshot) {
            mNavStateSnapshot = navStateSnapshot;
            return this;
        }

        public Builder stackHistory(Stack<String> stackHistory) {
            mStackHistory = stackHistory;
            return this;
        }

        /**
         * Checks run in field order and report only the first missing value. The builder can be
         * reused, but events built from the same builder share one metadata map instance.
         */
        public NavigationStateChangeEvent build() {
            if (null == mEventType) {
                throw new IllegalStateException("NavigationStateChangeEvent builder missing event type");
            } else if (null == mFinalNavState) {
                throw new IllegalStateException("NavigationStateChangeEvent builder missing final navigation state");
            } else if (null == mNavStateSnapshot) {
                throw new IllegalStateException("NavigationStateChangeEvent builder missing navigation state snapshot");
            } else if (null == mStackHistory) {
                throw new IllegalStateException("NavigationStateChangeEvent builder missing navigation stack history");
            }
            return new NavigationStateChangeEvent(mEventType, mFinalNavState, mMetadataMap, mNavStateSnapshot, mStackHistory);
        }
    }
}
