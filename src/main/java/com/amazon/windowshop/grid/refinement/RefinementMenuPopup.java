package com.amazon.windowshop.grid.refinement;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.util.ViewUtil;
import com.amazon.windowshop.grid.model.GridRefinementsModel;
import com.amazon.windowshop.grid.model.Refinement;
import com.amazon.windowshop.grid.model.SearchRefinements;
import com.amazon.windowshop.widget.fragment.PopupDialogFragment;

/**
 * Provide access to popup refinements menu. Requires an {@link Activity} context.
 */
public final class RefinementMenuPopup {
  /** The Activity used to show Popup */
  private final Activity mActivity;

  /** The refinement menu layout */
  public final RefinementMenu mLayout;

  /** Dialog that holds the layout */
  public final PopupDialogFragment mDialog;

  /** Listener for events in the refinement menu */
  public RefinementMenuListener mListener;

  /** The anchor view for popup */
  private View mAnchor;

  /** The popup position */
  private PopupDialogFragment.Position mPosition = PopupDialogFragment.Position.BELOW_RIGHT;

  /** Enabled state */
  public boolean mEnabled = true;

  /** true when setRefinements() has been called */
  private boolean mRefinementsSet = false;

  /**
   * Subtracted from the anchor's left padding to form the horizontal offset given to the dialog,
   * e.g. padding 16 and shadow padding 6 give an offset of 10.
   */
  private final int mPopupBackgroundShadowPaddingLeft;

  /** Callback for RefinementMenu close and refinement click events */
  public static interface RefinementMenuListener {
    /** Called when refinements have been set */
    public void onAvailable();

    public void onUnavailable();

    /** Called when menu is closed */
    public void onClose();

    /** Called when a refinement is selected */
    public void onClick(Refinement refinement);
  }

  /** Constructs a RefinementMenuPopup. context may only be an Activity. */
  public RefinementMenuPopup(Context context) {
    // The popup is shown through the Activity's fragment manager in show(), so any other context
    // is rejected here.
    if (context instanceof Activity) {
      mActivity = (Activity) context;
    } else {
      throw new IllegalArgumentException("RefinementMenu can only be used with an Activity Context.");
    }

    // Create the dialog fragment
    mDialog = new PopupDialogFragment();
    mDialog.setOnCloseListener(new PopupDialogFragment.OnCloseListener() {
      @Override
      public void onClose() {
        // Collapse all headers when the popup closes
        mLayout.collapseAllHeaders();

        if (mListener != null) {
          mListener.onClose();
        }
      }
    });
    mDialog.setOnSizeChangedListener(new PopupDialogFragment.OnSizeChangedListener() {
      @Override
      public void onSizeChanged() {
        // Waits for the next layout pass so the expanded header is measured against the new size.
        ViewUtil.runAfterNextLayoutPass(mLayout, new Runnable() {
          @Override
          public void run() {
            mLayout.maximizeVisibilityOfExpandedHeader();
          }
        });
      }
    });

    // Create the layout view
    mLayout = (RefinementMenu) LayoutInflater.from(context).inflate(R.layout.refinement_menu, null);
    mLayout.setPosition(mPosition);
    mLayout.setOnRefinementSelectedListener(new RefinementMenuListView.OnRefinementSelectedListener() {
      @Override
      public void onRefinementSelected(Refinement refinement) {
        if (mListener != null) {
          mListener.onClick(refinement);
        }
      }
    });

    // Clicking below the list of refinements closes the popup
    mLayout.getAreaBelowListViewTarget().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mDialog.dismiss();
      }
    });

    mPopupBackgroundShadowPaddingLeft =
        context.getResources().getDimensionPixelSize(R.dimen.refinement_menu_popup_shadow_padding_left);
  }

  /**
   * Sets the anchor view for popup.
   */
  public void setAnchor(View anchor) {
    // Clears the old anchor's listener so clicking it no longer opens this popup.
    if (mAnchor != null) {
      mAnchor.setOnClickListener(null);
    }
    // The anchor must not be null, because the listener registration below uses it.
    mAnchor = anchor;

    // Register the anchor view
    mAnchor.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        show();
      }
    });
  }

  /**
   * Set the position of the popup relative to the Anchor View
   */
  public void setPopupPosition(PopupDialogFragment.Position position) {
    mPosition = position;
    mLayout.setPosition(position);

    // The dialog has an anchor only after it has been shown. Before then, show() applies the
    // stored mPosition.
    if (mDialog.getAnchor() != null) {
      mDialog.setPosition(position,
          mDialog.getAnchor().getPaddingLeft() - mPopupBackgroundShadowPaddingLeft, 0 /*errorOffsetTop*/);
    }
  }

  /** Show the popup. */
  public void show() {
    // The visibility check stops repeated anchor clicks from showing the dialog again. While
    // disabled, clicks do nothing.
    if (mEnabled && mAnchor != null && !mDialog.isVisible()) {
      mDialog.show(mActivity.getFragmentManager(), mAnchor, mLayout, mPosition,
          mAnchor.getPaddingLeft() - mPopupBackgroundShadowPaddingLeft, 0 /*errorOffsetTop*/);

      // Ensure that we start off by being scrolled to the top.
      mLayout.post(new Runnable() {
        @Override
        public void run() {
          mLayout.scrollMenuToTop();
        }
      });

      // Expand the last open header.
      mLayout.expandLastOpenHeader();
    }
  }

  /** Hide the popup */
  public void hide() {
    if (mDialog.isVisible()) {
      mDialog.dismiss();
    }
  }

  /**
   * Sets the refinements, choosing the menu mode from the refinements type.
   */
  public void updateRefinements(GridRefinementsModel refinements) {
    // Only SearchRefinements get the full menu. Any other model, including null, gets departments
    // only.
    if (refinements instanceof SearchRefinements) {
      updateRefinements(refinements, RefinementMenuMode.REFINEMENTS);
    } else {
      updateRefinements(refinements, RefinementMenuMode.DEPARTMENTS_ONLY);
    }
  }

  /** Private interface that also specifies mode */
  private void updateRefinements(GridRefinementsModel refinements, RefinementMenuMode mode) {
    mLayout.setMode(mode);
    // Lets the layout know whether the menu is on screen while its contents change.
    final boolean isShowing = mDialog.isVisible();
    mLayout.setRefinements(refinements, isShowing);
    mRefinementsSet = true;

    // Fires on every update, not just the first, and is suppressed while disabled.
    if (mEnabled && mListener != null) {
      mListener.onAvailable();
    }
  }
}
