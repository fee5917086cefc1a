package com.amazon.windowshop.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * The interface that will interact and respond with the search bar component in the action bar 
 */
public interface ActionBarSearchComponentInterface {

	/**
	 * Initial setup of the search bar
	 */
	void setup();

	/**
	 * Sets the search bar visible
	 */
	void show();

	/**
	 * Entered in search mode 
	 * @param mActivity context
	 */
	void expandSearch(Activity mActivity);

	/**
	 * Exit out of search mode
	 * @param activity context
	 */
	void dismissSearch(GlobalTouchEventPublisher activity);

	/** 
	 * Gets the current layout params of the search bar
	 */
	ViewGroup.LayoutParams getLayoutParams();

	/**
	 * Sets the layout params of the search bar
	 * @param params layout params
	 */
	void setLayoutParams(ViewGroup.LayoutParams params);

	/** 
	 * Gets whether the search bar has focus
	 */
	boolean hasFocus();

	/**
	 * Set the search bar text field to a new (optional) search phrase
	 * @param query search phrase
	 */
	void setQuery(String query);

	/**
	 * Sets the search box zero-query hint phrase.
	 * @param hint Default local search string for the activity to use
	 */
	void setHint(String hint);

	/**
	 * Sets the searh box's search uri
	 * @param searchUri
	 */
	void setSearchUri(String searchUri);
	
	/**
	* Requests focus for the search box
	*/
	void requestSearchBoxFocus();
	
	/**
	* Set the focus listener on the search box
	*/
	void setSearchBoxOnFocusChangeListener(View.OnFocusChangeListener listener);
}
