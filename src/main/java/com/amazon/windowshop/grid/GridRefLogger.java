/*
 * Builds reference-tag strings from the grid type, the view mode and the screen orientation, and
 * sends each one to UrlLogger with the current locale. Every public method starts the tag with the
 * type prefix, adds an event-specific part, and adds "_land" only in landscape.
 */
package com.amazon.windowshop.grid;

import android.content.res.Configuration;
import android.util.Log;

import com.amazon.mShop.android.net.UrlLogger;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.windowshop.grid.model.GridType;

public class GridRefLogger {
	private static final String TAG = GridRefLogger.class.getSimpleName();

	/**
	 * Set once in the constructor and used as the prefix of every tag this instance logs.
	 */
	private final GridType mGridType;

	public GridRefLogger(GridType gridType) {
		mGridType = gridType;
	}

	public final void logResultPresented(GridMode mode, int orientation) {
		// For example, SEARCH in GRID mode in portrait gives "sr_grid".
		String refTag = getTypeTag(mGridType) + "_" + getModeTag(mode);

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Only ORIENTATION_LANDSCAPE adds this suffix; portrait and any other orientation
			// value add nothing.
			refTag += "_land";
		}

		UrlLogger.logRefTag(refTag, WindowshopLocale.getCurrent());
	}

	public final void logViewToggled(GridMode mode, int orientation) {
		// "_vc_" marks a view change; for example, POPUP_BROWSE switched to LIST in landscape
		// gives "pbr_vc_list_land".
		String refTag = getTypeTag(mGridType) + "_vc_" + getModeTag(mode);

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			refTag += "_land";
		}

		UrlLogger.logRefTag(refTag, WindowshopLocale.getCurrent());
	}

	public final void logCollapseResult(int orientation) {
		String collapseTag = "col";
		// No mode is used here, so the tag is fixed per type and orientation, for example
		// "recs_vc_col".
		String refTag = getTypeTag(mGridType) + "_vc_" + collapseTag;

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			refTag += "_land";
		}

		UrlLogger.logRefTag(refTag, WindowshopLocale.getCurrent());
	}

	public final void logExpandResult(int orientation) {
		String expandTag = "exp";
		String refTag = getTypeTag(mGridType) + "_vc_" + expandTag;

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			refTag += "_land";
		}

		UrlLogger.logRefTag(refTag, WindowshopLocale.getCurrent());
	}

	public final void logDetailPageClicked(GridMode mode, int orientation, int position) {
		String detailPageTag = "dp";
		String modeTag = getModeTag(mode);
		String rankTag;
		// Positions are bucketed so the number of tags stays small: below 10 the exact value is
		// used, 10 to 99 is rounded down to tens (37 gives "gt30"), 100 to 499 to hundreds (250
		// gives "gt200"), and 500 or more gives "gt500"; a negative position falls into the first
		// branch, giving e.g. "-1".
		if (position < 10) {
			rankTag = String.valueOf(position);
		} else if (position < 100) {
			rankTag = "gt" + (position - position % 10);
		} else if (position < 500) {
			rankTag = "gt" + (position - position % 100);
		} else {
			rankTag = "gt500";
		}
		// For example, SEARCH in SPLIT_VIEW at position 37 gives "sr_dp_split_gt30".
		String refTag = getTypeTag(mGridType) + "_" + detailPageTag + "_" + modeTag + "_" + rankTag;

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			refTag += "_land";
		}

		UrlLogger.logRefTag(refTag, WindowshopLocale.getCurrent());
	}

	private static String getTypeTag(GridType mType) {
		String typeTag;
		switch (mType) {
			case SEARCH:
				typeTag = "sr";
				break;
			case POPUP_SEARCH:
				typeTag = "psr";
				break;
			case BROWSE_LEGACY:
				typeTag = "br";
				break;
			case POPUP_BROWSE:
				typeTag = "pbr";
				break;
			case RECOMMENDATIONS:
				typeTag = "recs";
				break;
			default:
				// An unlisted type yields "xx" and a warning rather than an exception; a null type
				// throws NullPointerException at the switch.
				typeTag = "xx";
				Log.w(TAG, "Unhandled GridType: " + mType.name());
				break;
		}
		return typeTag;
	}

	private static String getModeTag(GridMode mode) {
		String modeTag;
		switch (mode) {
			// DETAIL and SPLIT_VIEW both map to "split", so their tags cannot be told apart.
			case DETAIL:
				modeTag = "split";
				break;
			case GRID:
				modeTag = "grid";
				break;
			case LIST:
				modeTag = "list";
				break;
			case SPLIT_VIEW:
				modeTag = "split";
				break;
			default:
				modeTag = "xx";
				Log.w(TAG, "Unhandled GridMode: " + mode.name());
				break;
		}
		return modeTag;
	}
}
