/*
 * Keeps treatment assignments keyed by weblab name, plus the session they were pushed under, and
 * leaves storage to three abstract hooks. pushAll and clear change memory only; clear also sets a
 * flag so that the next flush deletes stored data before writing. Reads pass assignments through
 * the cache policy first.
 */
package com.amazon.weblab.mobile;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A repository to manage treatment assignments. 
 * 
 * Modification made to repository's internal data
 * will be kept in memory until {@link #flush()} is called to persist it.
 * 
 *
 */
public abstract class MobileWeblabRepository
{
	private MobileWeblabSessionInfo mSessionInfo;
	private MobileWeblabCachePolicy mPolicy;
	/**
	 * Lets a clear reach storage on the next flush, which deletes the stored data and then resets
	 * this flag.
	 */
	private boolean mShouldClear = false;

	private ConcurrentHashMap<String, TreatmentAssignment> mTreatments;

	/**
	 * Constructs an instance of the repository. 
	 * @param policy repository cache policy
	 */
	MobileWeblabRepository(MobileWeblabCachePolicy policy)
	{
		mPolicy = policy;
		mTreatments = new ConcurrentHashMap<String, TreatmentAssignment>();
	}

	final MobileWeblabCachePolicy getMobileWeblabCachePolicy()
	{
		return mPolicy;
	}

	final MobileWeblabSessionInfo getSessionKey()
	{
		return mSessionInfo;
	}

	final TreatmentAssignment getTreatmentAssignment(String weblabName)
	{
		TreatmentAssignment treatment = mTreatments.get(weblabName);

		// The cache policy sees the stored assignment before the caller gets it; a name with no
		// entry is passed on as null.
		mPolicy.applyPolicy(treatment);

		return treatment;
	}

	final boolean pushAll(MobileWeblabSessionInfo sessionInfo, Map<? extends String, ? extends TreatmentAssignment> map)
	{
		if (sessionInfo == null)
		{
			throw new IllegalArgumentException("sessionInfo can't be null");
		}
		if (map == null)
		{
			throw new IllegalArgumentException("map can't be null");
		}
		if (map.isEmpty())
		{
			throw new IllegalArgumentException("map can't be empty");
		}

		// Entries with the same weblab name replace earlier ones, names absent from map keep their
		// old assignments, and the session is replaced outright.
		mSessionInfo = sessionInfo;
		mTreatments.putAll(map);

		return true;
	}

	final void clear()
	{
		mSessionInfo = null;
		mTreatments.clear();
		mShouldClear = true;
	}

	final Collection<TreatmentAssignment> getTreatmentAssignments()
	{
		mPolicy.applyPolicy(mTreatments.values());
		return mTreatments.values();
	}

	final void flush() throws IOException
	{
		if (mShouldClear)
		{
			deletePersistedWeblabData();
			mShouldClear = false;
		}

		if (!isEmpty())
		{
			// Reaching here needs both a session and at least one assignment, so a cleared
			// repository deletes stored data without writing a new empty copy.
			this.persistCurrentWeblabData(getSessionKey(), getTreatmentAssignments());
		}
	}

	boolean isEmpty()
	{
		return mTreatments.isEmpty() || (mSessionInfo == null);
	}

	abstract void persistCurrentWeblabData(MobileWeblabSessionInfo sessionInfo, Collection<TreatmentAssignment> treatmentAssignments) throws IOException,
	RuntimeException;

	abstract void loadPersistedWeblabData() throws IOException, RuntimeException;

	abstract void deletePersistedWeblabData() throws IOException;
}
