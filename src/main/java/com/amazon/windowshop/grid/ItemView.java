package com.amazon.windowshop.grid;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.amazon.windowshop.sipflow.Sippable;
import com.amazon.windowshop.sipflow.SmartCard;
import com.amazon.windowshop.sipflow.SmartCardFetcher;

/**
 * View which represents an {@link Item}
 */
public class ItemView extends RelativeLayout implements Sippable {
	/**
	 * -1 means not yet set, for both the layout id and the position.
	 */
	private int mLayoutResourceId = -1;

	private int mPosition = -1;
	private ViewHolder mViewHolder = null;
	private SmartCard mSmartCard;
	private SmartCardFetcher mSmartCardFetcher;

	public ItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the resource id of the layout for this ItemView
	 *
	 * @param layoutResourceId the resource id
	 */
	public void setLayoutResourceId(int layoutResourceId) {
		mLayoutResourceId = layoutResourceId;
	}

	/**
	 * Gets the layout resource id of the ItemView in context to available {@link GridMode}'s.
	 */
	public int getLayoutResourceId() {
		return mLayoutResourceId;
	}

	/**
	 * Returns the position of this ItemView (used when setting the highlight)
	 * in its parent's dataset.
	 */
	public int getPosition() {
		// Compared against the selected position to decide which view is highlighted.
		return mPosition;
	}

	/**
	 * Sets the position of this ItemView in its parent's dataset.
	 */
	public void setPosition(int position) {
		mPosition = position;
	}

	/**
	 * Sets the {@link ViewHolder}
	 * @param viewHolder the ViewHolder
	 */
	public void setViewHolder(ViewHolder viewHolder) {
		mViewHolder = viewHolder;
	}

	/**
	 * Returns the {@link ViewHolder}
	 */
	public ViewHolder getViewHolder() {
		return mViewHolder;
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public SmartCard getSmartCard() {
        return mSmartCard;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSmartCard(SmartCard smartCard) {
        mSmartCard = smartCard;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView() {
        // Returns this view itself as the Sippable's view.
        return this;
    }

    /**
     * Returns whether a smart card request is pending.
     */
    public final boolean isSmartCardRequestPending() {
        // True while a fetcher is set and has not finished, including one that has not started
        // yet. False when no fetcher is set.
        boolean fetching = mSmartCardFetcher != null
                        && mSmartCardFetcher.getStatus() != AsyncTask.Status.FINISHED;
        return fetching;
    }

    /**
     * Sets the SmartCardFetcher that is mostly likely fetching a smart card for this ItemView.
     */
    public void setSmartCardFetcher(SmartCardFetcher fetcher) {
        // Replaces any earlier fetcher. Only the latest one decides whether a request is pending.
        mSmartCardFetcher = fetcher;
    }

    /**
     * Returns the SmartCardFetcher for this ItemView.
     */
    public SmartCardFetcher getSmartCardFetcher() {
        return mSmartCardFetcher;
    }
}
