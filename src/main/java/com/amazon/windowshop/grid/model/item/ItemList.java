package com.amazon.windowshop.grid.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.util.ParcelUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A class which represents a list of items fetched for the Window Shop grid.
 * This class is parcelable.
 */
public class ItemList extends ArrayList<Item> implements Parcelable,
        ItemsModel {
    /**
     * Required {@link ItemList} Parcelable Interface requirement.
     */
    public static final Parcelable.Creator<ItemsModel> CREATOR =
            new Parcelable.Creator<ItemsModel>() {
                /**
                 * Required {@link ItemList} Parcelable Interface requirement.
                 */
                @Override
                public ItemsModel createFromParcel(Parcel source) {
                    // Unmarshalled lists are always ItemList instances, even though the creator is
                    // typed to ItemsModel.
                    return new ItemList(source);
                }

                /**
                 * Required {@link ItemList} Parcelable Interface requirement.
                 */
                @Override
                public ItemsModel[] newArray(int size) {
                    return new ItemsModel[size];
                }
            };

    private UUID mRequestId;

    private int mTotalItems;

    private String mQueryId;

    private boolean mHasMore;

    /**
     * Every new list gets a fresh random request ID. The Parcel constructor overwrites it with the
     * marshalled value, which may be null.
     */
    public ItemList() {
        super();

        // need to do the following in case of parcelable and
        // in case of default constructor call by parcelable
        // to reset fields to default values.
        this.mRequestId = UUID.randomUUID();
        this.mTotalItems = 0;
        this.mQueryId = ""; //$NON-NLS-1$
        this.mHasMore = false;
    }

    /**
     * Returns the request ID associated with this ItemList.
     */
    @Override
    public final UUID getRequestId() {
        return mRequestId;
    }

    /**
     * Sets the request ID associated with this ItemList.
     */
    public final void setRequestId(UUID requestId) {
        this.mRequestId = requestId;
    }

    /**
     * Returns the total number of items found by the service.
     */
    @Override
    public final int getTotalItems() {
        return mTotalItems;
    }

    /**
     * Sets the total number of items found by the service.
     */
    public final void setTotalItems(int total) {
        this.mTotalItems = total;
    }

    /**
     * Returns the query metrics ID associated with this ItemList.
     */
    @Override
    public final String getQueryMetricsId() {
        return mQueryId;
    }

    /**
     * Sets the query metrics ID associated with this ItemList.
     */
    public final void setQueryMetricsId(String queryId) {
        this.mQueryId = queryId;
    }

    /**
     * Returns whether or not the ItemList has more items that can be fetched
     * from the service.
     */
    @Override
    public final boolean getHasMore() {
        return this.mHasMore;
    }

    /**
     * Sets whether or not the ItemList has more items that can be fetched.
     */
    public final void setHasMore(boolean hasMore) {
        this.mHasMore = hasMore;
    }

    /**
     * Tags the items in the list with the clickStreamTag.
     */
    public final void tagItems(ClickStreamTag clickStreamTag) {
        // Every item receives the same ClickStreamTag instance. An empty list is left unchanged.
        for (Item item : this) {
            item.setClickStreamTag(clickStreamTag);
        }
    }

    public final UnmodifiableItemList getUnmodifiableList() {
        return new UnmodifiableItemList(this);
    }

    /**
     * copies all the fields from the source ItemsModel object to this object
     *
     * @param itemModel the source ItemsModel object to be copied
     */
    public final void copy(ItemsModel itemModel) {
        // Clearing first makes this a replacement, not an append. The Item instances themselves
        // are shared with itemModel, not copied.
        super.clear();
        super.addAll(itemModel);

        this.mRequestId = itemModel.getRequestId();
        this.mTotalItems = itemModel.getTotalItems();
        this.mQueryId = itemModel.getQueryMetricsId();
        this.mHasMore = itemModel.getHasMore();
    }

    /**
     * Deserialization constructor. Required {@link ItemList} Parcelable
     * Interface requirement.
     */
    private ItemList(Parcel in) {
        // Runs the default constructor first, so all fields start at their defaults before the
        // Parcel values overwrite them.
        this();
        // The read order must match writeToParcel: request-ID presence byte and string, total,
        // query ID, has-more flag, then the item array.
        this.mRequestId = (in.readByte() == 0) ? null
                : UUID.fromString(in.readString());

        this.mTotalItems = ParcelUtils.readInteger(in);
        this.mQueryId = ParcelUtils.readString(in);
        this.mHasMore = ParcelUtils.readBoolean(in);

        // Items are written as ParcelableItems, so read them with that class
        // loader.
        final ClassLoader classLoader = ParcelableItem.class.getClassLoader();
        final Object[] parcelableItems = (in.readByte() == 0) ? null
                : in.readArray(classLoader);
        // Each element comes back as a ParcelableItem, so an item's original subclass, such as
        // JsonableItem, is not restored.
        for (Object o : parcelableItems) {
            add((Item) o);
        }
    }

    /**
     * Required {@link ItemList} Parcelable Interface requirement.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required {@link ItemList} Parcelable Interface requirement.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Elements written through writeArray must be Parcelable. Plain Items are therefore
        // wrapped in a ParcelableItem copy, and items that are already ParcelableItems are written
        // as they are.
        final List<Item> parcelableItems = new ArrayList<Item>();
        for (final Item i : this) {
            parcelableItems
                    .add((i instanceof ParcelableItem) ? i : new ParcelableItem(
                            i));
        }

        // A presence byte of 0 stands for a null request ID. The reader checks this byte before
        // reading the string.
        if (this.mRequestId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(this.mRequestId.toString());
        }

        ParcelUtils.writeInteger(dest, this.mTotalItems);
        ParcelUtils.writeString(dest, this.mQueryId);
        ParcelUtils.writeBoolean(dest, this.mHasMore);

        final Object[] array = parcelableItems.toArray();
        if (array == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeArray(array);
        }
    }

}
