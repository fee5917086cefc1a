package com.amazon.mShop;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Snapshots an arbitrary string source.  This is used to check if a bit of
 * state has changed.  This data is saved to a parcel so it can be persisted
 * beyond activity restarts.
 */
public abstract class StringSnapshot implements Parcelable {

	/** The value of the state source's last call to takeSnapshot(). */
	private String mStoredValue;

	/** True if this snapshot has already been checked since the last snapshot. */
	private boolean mCheckedSinceLastSnapshot;

	public StringSnapshot() {
	}

	/**
	 * Check the value of the source's state and return true if it has changed since
	 * the last call to takeSnapshot()
	 * @return True if there are any changes.
	 */
	public boolean hasValueChanged() {
		boolean hasChanges = false;
		// Once checked, every later call returns false until takeSnapshot runs again, so a change
		// is reported at most once per snapshot.
		if (!mCheckedSinceLastSnapshot) {
			// Only a stored value that differs from the current value counts as a change.
			hasChanges = (mStoredValue != null)
			&& !mStoredValue.equals(getValue());
		}
		mCheckedSinceLastSnapshot = true;
		return hasChanges;
	}

	/**
	 * Collect a snapshot of the data provided by subclasses. The collected data can later
	 * be diffed against new information by calling {@link #hasValueChanged()}.
	 */
	public void takeSnapshot() {
		mStoredValue = getValue();
		mCheckedSinceLastSnapshot = false;
	}

	/**
	 * Create a state snapshot based on the information stored in the Parcel.
	 * @param in
	 *            A parcel containing a previously snapshotted state.
	 */
	protected StringSnapshot(Parcel in) {
		// mCheckedSinceLastSnapshot is not written to the parcel. A restored snapshot therefore
		// starts unchecked and can report the same change again.
		mStoredValue = in.readString();
	}
	
	/**
	 * Implementation of write to parcel
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mStoredValue);
	}

	/**
	 * Implementation of describe contents.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Implementors must implement this method in order to retrieve their current
	 * state value so it can be compared to the last known state.
	 * @return
	 * 	The current string value the subclass is running with.
	 */
	protected abstract String getValue();
}
