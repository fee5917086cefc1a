package com.amazon.windowshop.fling.tray;

import com.amazon.rio.j2me.client.services.mShop.ListList;

/**
 * Lets the tray show and hide its zero item view and transition view.
 *
 */
public class TrayStatusHandler {
	private TrayZeroItemView mTrayZeroItemView;
	private TrayTransitionView mTrayTransitionView;

  /**
   * Creates the handler for the given zero item view and transition view.
   *
   */
	public TrayStatusHandler(TrayZeroItemView trayZeroItemView, TrayTransitionView trayTransitionView){
		mTrayZeroItemView = trayZeroItemView;
		mTrayTransitionView = trayTransitionView;
	}

  /**
   * Releases the references to both views.
   *
   */
	public void destroy(){
		// After destroy() every show and hide method throws NullPointerException, because the
		// fields are used without a null check.
		mTrayZeroItemView = null;
		
		mTrayTransitionView = null;
	}

  /**
   * Shows the tray zero item view for the given wish list.
   * @param wishList     the wish list whose title and privacy are shown, or null
   *
   */
	public void showTrayZeroItemView(ListList wishList) {
		// A null wish list is passed on unchanged. The zero item view then puts the empty text
		// into both the title and the subtitle.
		mTrayZeroItemView.show(wishList);		
	}

  /**
   * Hides the TrayZeroItem View.
   * 
   *
   */
	public void hideTrayZeroItemView() {
		mTrayZeroItemView.hide();   	
	}

  /**
   * This shows the TrayTransition View with a provided message
   * @param message        a message to display while transitioning to another activity 
   *
   */
	 public void showTrayTransitionView(String message) {
		 mTrayTransitionView.show(message);
	}

  /**
   * This is the opposite of showTrayTransitionView, hiding the TrayTransitionView
   * 
   *
   */
	 public void hideTrayTransitionView() {
		 mTrayTransitionView.hide();
	 }
}
