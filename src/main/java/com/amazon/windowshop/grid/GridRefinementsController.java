/*
 * Holds the current grid request and refinements model, records whether the user has changed
 * refinements, and writes all three to a Bundle. User changes arrive through setRefinements, which
 * merges them and notifies the listener. updateRequest rebuilds the request from the refinements.
 * setRefinementsFromBackstack swaps in a stored model, rebuilds the request and clears the changed
 * flag.
 */
package com.amazon.windowshop.grid;

import android.os.Bundle;

import com.amazon.windowshop.grid.model.AllDepartmentsRefinement;
import com.amazon.windowshop.grid.model.GridRefinementsModel;
import com.amazon.windowshop.grid.model.GridRequest;

public class GridRefinementsController {
	public interface RefinementsChangedListener {
		void onRefinementsChanged();
	}

	public GridRequest mRequest;
	public GridRefinementsModel mRefinements;
	/**
	 * True after a user merge, false after a restore from the backstack.
	 */
	boolean mHasRefinements;
	public transient RefinementsChangedListener mListener;

	public GridRefinementsController(GridRefinementsModel refinements, GridRequest request) {
		mRequest = request;
		mRefinements = refinements;
		if (request != null) {
			// A null department is not an AllDepartmentsRefinement, so it leaves AllDepartments in
			// place; a non-null one is then copied over it. mRefinements must be non-null whenever
			// request is.
			if (!(request.getCurrentDepartment() instanceof AllDepartmentsRefinement)) {
				mRefinements.setCurrentDepartment(new AllDepartmentsRefinement());
			}
			if (request.getCurrentDepartment() != null) {
				mRefinements.setCurrentDepartment(request.getCurrentDepartment());
			}
		}
	}

	public final void updateRequest() {
		if (mRequest == null) { throw new IllegalStateException("The initial request has not yet been created"); }
		mRequest = mRequest.newRequest(mRefinements);
	}

	public final void setRefinements(GridRefinementsModel refinements) {
		// The first model is adopted as is, without setting the flag or calling the listener.
		if (mRefinements == null) {
			mRefinements = refinements;
		} else {
			mRefinements = mRefinements.merge(refinements);
			// Refinements were changed by the user
			// so we need to set hasRefinements to true
			// if previous to this, there were none.
			mHasRefinements = true;
			// The listener is called on the calling thread, which must be the foreground thread.
			ThreadUtil.ASSERT_FOREGROUND();
			if (mListener != null) {
				mListener.onRefinementsChanged();
			}
		}
	}

	public GridRefinementsController(Bundle savedInstanceState) {
		mRequest = (GridRequest) savedInstanceState.getSerializable("com.amazon.windowshop.grid.request");
		mRefinements = (GridRefinementsModel) savedInstanceState.getSerializable("com.amazon.windowshop.grid.refinements");
		mHasRefinements = savedInstanceState.getBoolean("com.amazon.windowshop.grid.hasRefinements");
	}

	public final void setRefinementsFromBackstack(GridRefinementsModel refinements) {
		// When we pop from the backstack we need to set hasRefinements back
		// to false.
		mRefinements = refinements;
		// If mRequest is null this throws after mRefinements has been replaced, leaving the flag
		// unchanged.
		updateRequest();
		mHasRefinements = false;
	}

	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putSerializable("com.amazon.windowshop.grid.request", mRequest);
		savedInstanceState.putSerializable("com.amazon.windowshop.grid.refinements", mRefinements);
		savedInstanceState.putBoolean("com.amazon.windowshop.grid.hasRefinements", mHasRefinements);
	}
}
