package com.amazon.windowshop.grid;

import android.content.Context;
import android.os.Bundle;

import com.amazon.windowshop.grid.model.GridRefinementsModel;

import java.io.Serializable;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

/**
 * Newest refinements are on top. The bottom entry is the state to return to, so it is never
 * released.
 */
public final class GridRefinementBackstack {
	private final GridRefinementsController mController;
	private final Deque<GridRefinementsModel> mStack;

	// Creates a blank back stack.
	public GridRefinementBackstack(GridRefinementsController controller) {
		mController = controller;
		mStack = new LinkedList<GridRefinementsModel>();
	}

	// Creates a back stack from the given saved instance state.
	public GridRefinementBackstack(Context context, GridRefinementsController controller, Bundle savedInstanceState) {
		this(controller);

		mStack.addAll((List<GridRefinementsModel>) savedInstanceState.getSerializable("com.amazon.windowshop.grid.backstack"));
	}

	// Saves the back stack to the saved instance state
	public final void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putSerializable("com.amazon.windowshop.grid.backstack", (Serializable) mStack);
	}

	public final boolean hasHistory() {
		// Needs at least two entries because release() drops the top and returns the one beneath
		// it.
		return mStack.size() > 1;
	}

	public final void capture() {
		GridRefinementsModel refinements = mController.mRefinements;
		// Nothing is captured until the user has changed refinements, which also skips states just
		// restored from the stack.
		if (refinements != null && mController.mHasRefinements) {
			// Consecutive equal states are stored once. Pushing a copy keeps later edits to the
			// live model out of the stack.
			if (mStack.isEmpty() || !mStack.peek().equals(refinements)) {
				mStack.push(refinements.copy());
			}
		}
	}

	/**
	 * This will also delete the top state such that the new top state
	 * is the state you need to revert to.
	 */
	public final GridRefinementsModel release() {
		if (!hasHistory()) {
			throw new IllegalStateException("Release cannot be called when there is no history. Call .hasHistory() first");
		}

		mStack.pop();

		// Returns a copy so the caller can change it without altering the entry that stays on the
		// stack.
		GridRefinementsModel result = mStack.peek().copy();

		return result;
	}
}
