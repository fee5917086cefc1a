package com.amazon.traffic.automation.notification.util.consolidation.tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the notifications that carry a consolidation key, grouped by key in the order they arrived, with their
 * strategy, precedence and state (pushed to the device, marked for deletion).
 *
 * A notification is current when no other live notification of its key outranks it. Only a notification whose
 * strategy is one of the clean-up strategies (it replaces the earlier ones of its key) outranks another: it does
 * when its precedence is higher, or equal (or missing on either side) and it arrived later.
 * A notification that the user dismisses is removed with removeNotificationId; its key is then remembered as
 * dismissed, so that later notifications of the key are not visible any more.
 *
 * Not thread-safe: PushNotificationConsolidationManager changes it while holding its monitor.
 */
public class ConsolidationKeyTracker {

    private static final class Entry {
        final String key;
        final String strategy;
        final int notificationId;
        final Integer precedence;
        final long order;
        boolean pushed;
        boolean markedDelete;

        Entry(final String key, final String strategy, final int notificationId, final Integer precedence,
              final long order) {
            this.key = key;
            this.strategy = strategy;
            this.notificationId = notificationId;
            this.precedence = precedence;
            this.order = order;
        }
    }

    private final List<String> mCleanUpStrategies;
    private final Map<Integer, Entry> mEntriesById = new HashMap<>();
    private final Map<String, List<Entry>> mEntriesByKey = new HashMap<>();
    private final Set<String> mDismissedKeys = new HashSet<>();
    private long mNextOrder;

    /**
     * @param cleanUpStrategies names of the strategies whose notifications replace the earlier ones of their key.
     */
    public ConsolidationKeyTracker(final List<String> cleanUpStrategies) {
        mCleanUpStrategies = new ArrayList<>(cleanUpStrategies);
    }

    /**
     * Adds a notification under its consolidation key. An entry already held for the id is replaced.
     */
    public void addNewEntry(final String consolidationKey, final String strategy, final int notificationId,
                            final Integer precedence) {
        removeEntry(notificationId);
        final Entry entry = new Entry(consolidationKey, strategy, notificationId, precedence, mNextOrder++);
        mEntriesById.put(notificationId, entry);
        List<Entry> group = mEntriesByKey.get(consolidationKey);
        if (group == null) {
            group = new ArrayList<>();
            mEntriesByKey.put(consolidationKey, group);
        }
        group.add(entry);
    }

    public boolean isNotificationIdPresent(final int notificationId) {
        return mEntriesById.containsKey(notificationId);
    }

    /**
     * @return the strategy the notification was added with, null when it is not tracked.
     */
    public String getStrategy(final int notificationId) {
        final Entry entry = mEntriesById.get(notificationId);
        return entry == null ? null : entry.strategy;
    }

    public boolean isNotificationMarkedDelete(final int notificationId) {
        final Entry entry = mEntriesById.get(notificationId);
        return entry != null && entry.markedDelete;
    }

    public void markAsPushed(final int notificationId) {
        final Entry entry = mEntriesById.get(notificationId);
        if (entry != null) {
            entry.pushed = true;
        }
    }

    public void markForDeletion(final int notificationId) {
        final Entry entry = mEntriesById.get(notificationId);
        if (entry != null) {
            entry.markedDelete = true;
        }
    }

    /**
     * Marks for deletion every notification of the same key that arrived before this one.
     */
    public void markPreviousNotificationsForDeletion(final int notificationId) {
        final Entry entry = mEntriesById.get(notificationId);
        if (entry == null) {
            return;
        }
        for (final Entry other : mEntriesByKey.get(entry.key)) {
            if (other.order < entry.order) {
                other.markedDelete = true;
            }
        }
    }

    /**
     * @return true when no other notification of its key, not marked for deletion, outranks this one.
     */
    public boolean isNotificationIdCurrent(final int notificationId) {
        final Entry entry = mEntriesById.get(notificationId);
        if (entry == null) {
            return false;
        }
        for (final Entry other : mEntriesByKey.get(entry.key)) {
            if (other != entry && !other.markedDelete && outranks(other, entry)) {
                return false;
            }
        }
        return true;
    }

    private boolean outranks(final Entry other, final Entry entry) {
        if (!mCleanUpStrategies.contains(other.strategy)) {
            return false;
        }
        if (other.precedence != null && entry.precedence != null && !other.precedence.equals(entry.precedence)) {
            return other.precedence > entry.precedence;
        }
        return other.order > entry.order;
    }

    /**
     * @return false when the user has dismissed a notification of this one's key.
     */
    public boolean isNotificationVisible(final int notificationId) {
        final Entry entry = mEntriesById.get(notificationId);
        return entry != null && !mDismissedKeys.contains(entry.key);
    }

    /**
     * Returns the other notifications of the same key that are marked for deletion, and stops tracking them: the
     * caller cancels them.
     */
    public List<Integer> getNotificationIdsToDelete(final int notificationId) {
        final List<Integer> ids = new ArrayList<>();
        final Entry entry = mEntriesById.get(notificationId);
        if (entry == null) {
            return ids;
        }
        final Iterator<Entry> iterator = mEntriesByKey.get(entry.key).iterator();
        while (iterator.hasNext()) {
            final Entry other = iterator.next();
            if (other != entry && other.markedDelete) {
                ids.add(other.notificationId);
                iterator.remove();
                mEntriesById.remove(other.notificationId);
            }
        }
        return ids;
    }

    /**
     * Stops tracking the notification. A notification that was pushed and not marked for deletion leaves because the
     * user dismissed or opened it: its key is remembered as dismissed.
     */
    public void removeNotificationId(final int notificationId) {
        final Entry entry = removeEntry(notificationId);
        if (entry != null && entry.pushed && !entry.markedDelete) {
            mDismissedKeys.add(entry.key);
        }
    }

    private Entry removeEntry(final int notificationId) {
        final Entry entry = mEntriesById.remove(notificationId);
        if (entry != null) {
            final List<Entry> group = mEntriesByKey.get(entry.key);
            group.remove(entry);
            if (group.isEmpty()) {
                mEntriesByKey.remove(entry.key);
            }
        }
        return entry;
    }
}
