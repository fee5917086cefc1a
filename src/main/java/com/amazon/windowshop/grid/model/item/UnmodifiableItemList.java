/*
 * Wraps an ItemsModel as a read-only view. Every query, including the model's request ID, total
 * count and has-more flag, goes straight to the wrapped model. Every method that would change the
 * list throws UnsupportedOperationException. Nothing is copied at construction, so changes made
 * through the wrapped model show through this view. Iterators and sublists are wrapped too, so
 * their mutators also throw instead of reaching the underlying list.
 */
package com.amazon.windowshop.grid.model.item;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.UUID;

/**
 * A view on an {@link ItemsModel} that doesn't allow modifications to be made.
 */
public final class UnmodifiableItemList implements ItemsModel {

    /**
     * No null check is made, so a null argument surfaces as a NullPointerException on the first
     * delegated call.
     */
    private final ItemsModel mItems;

    public UnmodifiableItemList(final ItemsModel items) {
        mItems = items;
    }
    @Override
    public UUID getRequestId() {
        return mItems.getRequestId();
    }

    @Override
    public int getTotalItems() {
        return mItems.getTotalItems();
    }

    @Override
    public String getQueryMetricsId() {
        return mItems.getQueryMetricsId();
    }

    @Override
    public boolean getHasMore() {
        return mItems.getHasMore();
    }

    @Override
    public boolean addAll(final int location,final Collection<? extends Item> collection) {
        // This and every other mutating List method here throws without touching the wrapped
        // model, whatever the arguments.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(final Collection<? extends Item> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean remove(final Object object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeAll(final Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean retainAll(final Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean contains(final Object object) {
        return mItems.contains(object);
    }

    @Override
    public boolean containsAll(final Collection<?> collection) {
        return mItems.containsAll(collection);
    }

    @Override
    public int indexOf(final Object object) {
        return mItems.indexOf(object);
    }

    @Override
    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    @Override
    public int lastIndexOf(final Object object) {
        return mItems.lastIndexOf(object);
    }

    @Override
    public int size() {
        return mItems.size();
    }

    @Override
    @SuppressWarnings("boxing")
    public List<Item> subList(final int start, final int end) {
        // The model's sublist is a view backed by the model, so it is wrapped again to keep writes
        // from reaching the model. Bounds errors come from the model's own subList.
        return Collections.unmodifiableList(mItems.subList(start, end));
    }

    @Override
    public Object[] toArray() {
        return mItems.toArray();
    }

    @Override
    public <T> T[] toArray(final T[] array) {
        return mItems.toArray(array);
    }

    @Override
    public ListIterator<Item> listIterator() {
        // Routes through listIterator(0), so both entry points share the same guarded wrapper.
        return listIterator(0);
    }

    @Override
    public ListIterator<Item> listIterator(final int location) {
        // The model's iterator is fetched once and every navigation call is forwarded to it. Only
        // add, set and remove are blocked, so iteration order and indices match the model exactly.
        final ListIterator<Item> iterator = mItems.listIterator(location);
        return new ListIterator<Item>() {
            @Override
            public void add(final Item object) {
                throw new UnsupportedOperationException();
            }
            @Override
            public Item next() {
                return iterator.next();
            }
            @Override
            public Item previous() {
                return iterator.previous();
            }
            @Override
            public void set(final Item object) {
                throw new UnsupportedOperationException();
            }
            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
            @Override
            public int previousIndex() {
                return iterator.previousIndex();
            }
            @Override
            public int nextIndex() {
                return iterator.nextIndex();
            }
            @Override
            public boolean hasPrevious() {
                return iterator.hasPrevious();
            }
            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }
        };
    }

    @Override
    public Iterator<Item> iterator() {
        // Same pattern as listIterator: traversal is forwarded and remove throws.
        final Iterator<Item> iterator = mItems.iterator();
        return new Iterator<Item>() {
            @Override
            public boolean hasNext() {
               return iterator.hasNext();
            }
            @Override
            public Item next() {
                return iterator.next();
            }
            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }
    @Override
    public Item get(final int location) {
        // Returns the model's own element. Index errors come from the model.
        return mItems.get(location);
    }
    @Override
    public Item remove(final int location) {
        throw new UnsupportedOperationException();
    }
    @Override
    public Item set(final int location, final Item object) {
        throw new UnsupportedOperationException();
    }
    @Override
    public void add(final int location, final Item object) {
        throw new UnsupportedOperationException();
    }
    @Override
    public boolean add(final Item object) {
        throw new UnsupportedOperationException();
    }
}
