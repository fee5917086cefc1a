/*
 * Describes one startup task as an immutable value: the task, an id, a priority, and sets of
 * string keys it requires and satisfies. Every constructor ends in the ImmutableSet one, which
 * replaces null arguments with defaults, so no getter returns null. Equality and ordering share
 * one comparison: priority first, then hash codes of task, requires and satisfies, with the id
 * ignored. The nested Builder gathers the same values with its own defaults and calls the
 * constructor in create().
 */
package com.amazon.mShop.android.startupTask.api;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ComparisonChain;
import com.google.common.collect.ImmutableSet;

import java.util.Collections;
import java.util.Set;

import javax.annotation.Nullable;

public class StartupTaskDescriptor implements Comparable<StartupTaskDescriptor> {
    /**
     * Shared fallback for null array arguments; its zero length makes ImmutableSet.copyOf yield an
     * empty set.
     */
    protected static final String[] EMPTY_ARRAY = new String[0];
    private final StartupTaskService.Priority mPriority;
    private final ImmutableSet<String> mRequires;
    private final ImmutableSet<String> mSatisfies;
    private final StartupTask mTask;
    private final String mId;

    protected StartupTaskDescriptor(String id, final StartupTask task,
                                    StartupTaskService.Priority priority,
                                    String[] requires,
                                    String[] satisfies) {
        // Null arrays become empty; ImmutableSet.copyOf also drops duplicate keys and throws
        // NullPointerException on a null element.
        this(id, task, priority,
                ImmutableSet.copyOf(MoreObjects.firstNonNull(requires, EMPTY_ARRAY)),
                ImmutableSet.copyOf(MoreObjects.firstNonNull(satisfies, EMPTY_ARRAY)));
    }

    protected StartupTaskDescriptor(String id, final StartupTask task,
                                    StartupTaskService.Priority priority,
                                    Set<String> requires,
                                    Set<String> satisfies) {
        // Null sets become empty and the rest is copied, so later changes to the caller's set do
        // not reach the descriptor.
        this(id, task, priority,
                ImmutableSet.copyOf(MoreObjects.firstNonNull(requires, Collections.<String>emptySet())),
                ImmutableSet.copyOf(MoreObjects.firstNonNull(satisfies, Collections.<String>emptySet())));
    }

    protected StartupTaskDescriptor(String id, final StartupTask task,
                                    StartupTaskService.Priority priority,
                                    ImmutableSet<String> requires,
                                    ImmutableSet<String> satisfies) {
        Preconditions.checkNotNull(task, "StartupTask cannot be null.");
        // The default id is the canonical name of the runtime descriptor class; if that is also
        // null, as for an anonymous subclass, firstNonNull throws NullPointerException.
        mId = MoreObjects.firstNonNull(id, getClass().getCanonicalName());
        mTask = task;
        mPriority = MoreObjects.firstNonNull(priority, StartupTaskService.Priority.BACKGROUND);
        mRequires = MoreObjects.firstNonNull(requires, ImmutableSet.copyOf(EMPTY_ARRAY));
        mSatisfies = MoreObjects.firstNonNull(satisfies, ImmutableSet.copyOf(EMPTY_ARRAY));
    }

    public StartupTask getTask() {
        return mTask;
    }

    public Set<String> getRequires() {
        return Collections.unmodifiableSet(mRequires);
    }

    public Set<String> getSatisfies() {
        return Collections.unmodifiableSet(mSatisfies);
    }

    public StartupTaskService.Priority getPriority() {
        return mPriority;
    }

    public String getId() {
        return mId;
    }

    @Override
    public String toString() {
        return mId != null ? mId + " : " + mRequires : "StartupTaskDescriptor{" +
                "mPriority=" + mPriority + ", mRequires=" + mRequires +
                ", mSatisfies=" + mSatisfies + '}';
    }

    @Override
    public int hashCode() {
        // Mixes the same four parts that compareTo checks with the usual multiply-by-31 step; mId
        // is left out, as it is in equals.
        int result = mRequires != null ? mRequires.hashCode() : 0;
        result = 31 * result + (mTask != null ? mTask.hashCode() : 0);
        result = 31 * result + (mPriority != null ? mPriority.hashCode() : 0);
        result = 31 * result + (mSatisfies != null ? mSatisfies.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof StartupTaskDescriptor) {
            // Equal means compareTo finds the same priority and the same hash codes of task,
            // requires and satisfies, so two descriptors that differ only in id are equal.
            return compareTo((StartupTaskDescriptor) o) == 0;
        }
        // For any other type this falls back to Object identity, which cannot hold here, so the
        // result is false.
        return super.equals(o);
    }

    @Override
    public int compareTo(StartupTaskDescriptor another) {
        // ComparisonChain stops at the first differing field; with equal priorities, task hash
        // codes 5 and 9 give a negative result before the sets are looked at.
        return ComparisonChain.start()
                .compare(getPriority(), another.getPriority())
                .compare(getTask().hashCode(), another.getTask().hashCode())
                .compare(getRequires().hashCode(), another.getRequires().hashCode())
                .compare(getSatisfies().hashCode(), another.getSatisfies().hashCode())
                .result();
    }

    /**
     * Each setter replaces the previous value and returns the builder for chaining; only the task
     * is required up front.
     */
    public static class Builder {
        private final StartupTask mTask;
        private String mId = null;
        private StartupTaskService.Priority mPriority = StartupTaskService.Priority.BACKGROUND;
        private Set<String> mRequires = Collections.emptySet();
        private Set<String> mSatisfies = Collections.emptySet();

        public Builder(StartupTask task) {
            Preconditions.checkNotNull(task);
            this.mTask = task;
        }

        public Builder withId(@Nullable String id) {
            this.mId = id;
            return this;
        }

        public Builder withPriority(@Nullable StartupTaskService.Priority priority) {
            // Null is accepted here, and the constructor turns it into BACKGROUND.
            this.mPriority = priority;
            return this;
        }

        public Builder requires(@Nullable Set<String> requires) {
            this.mRequires = ImmutableSet.copyOf(MoreObjects.firstNonNull(requires,
                    Collections.<String>emptySet()));
            return this;
        }

        public Builder requires(String requires) {
            Preconditions.checkNotNull(requires);
            // Replaces rather than adds: calling this twice keeps only the last key.
            this.mRequires = Collections.singleton(requires);
            return this;
        }

        public Builder satisfies(String satisfies) {
            Preconditions.checkNotNull(satisfies);
            this.mSatisfies = Collections.singleton(satisfies);
            return this;
        }

        public StartupTaskDescriptor create() {
            return new StartupTaskDescriptor(
                    MoreObjects.firstNonNull(mId, mTask.getClass().getName()),
                    mTask,
                    mPriority,
                    mRequires,
                    mSatisfies);
        }
    }
}
