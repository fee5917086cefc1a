package com.amazon.windowshop.grid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.androidmotion.animator.SimpleTranslationAnimator;
import com.amazon.mShop.android.web.WindowshopWebView;
import com.amazon.windowshop.R;
import com.amazon.windowshop.details.DetailsActivity;
import com.amazon.windowshop.fling.FlingFragment;
import com.amazon.windowshop.fling.FlingIntegration;
import com.amazon.windowshop.fling.util.ViewUtil;
import com.amazon.windowshop.grid.model.GridType;
import com.amazon.windowshop.grid.model.item.Item;
import com.amazon.windowshop.web.WebFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible for handling changes in the view layout and mode between grid and list.
 */
public class GridViewManager extends Fragment
    implements GridWebViewManager.ResponsiveUdpStateListener, WebFragment.OnWebViewReadyListener {

  GridRefLogger mRefLogger;
  GridController mController;

  private GridType mGridType;

  /**
   * GridViewManager uses these defaults, unless activity state data is passed into
   * {@link #onActivityCreated} for restoration
   */
  @SuppressWarnings("visibilitymodifier")
  static GridMode sRememberedListView = GridMode.LIST;
  /**
   * Static, so the remembered preferences are shared by every instance and outlive a recreated
   * fragment. They are also written to the saved state so they come back after the process
   * restarts.
   */
  private static GridMode sRememberedDetailView = GridMode.SPLIT_VIEW;

  GridMode mCurrentMode;
  GridMode mLastMode;

  /**
   * The views that this class manipulates as we transition between the various modes.
   * They are cached during activity creation in 'onActivityCreated'.
   */
  private GridAnimation mAnimation;
  private GridView mGrid;
  private View mShadow;
  private View mHeader;
  private TextView mNoResults;

  /**
   * The 'back to search results' view.
   * Contains three fields (views) which are not independently updated.
   * Their visibility is 'bound' to this, their container.
   */
  View mResultsBack;

  /**
   * The list and grid toggle buttons and their frames.
   */
  private View mListButtonFrame;
  ImageButton mListButton;
  private View mGridButtonFrame;
  ImageButton mGridButton;

  /**
   * In 'detail' mode, an 'expand' button is shown in the top-left corner of the product detail
   * page.  An analogous 'collapse' button is shown in 'split view' mode in the top-left corner of
   * the search results list.
   */
  private ImageButton mExpandButton;
  private ProgressBar mExpandButtonSpinner;
  private ImageButton mCollapseButton;
  private ProgressBar mCollapseButtonSpinner;

  /**
   * Deferred execution support for the 'collapse' and 'expand' buttons.
   */
  private boolean mResponsiveUdpReady;
  private Runnable mPendingExpandCollapse;

  /** An ItemView (view) is an inner piece of the GridView being managed.  It changes depending on
   * the 'mode'.
   */
  private ItemViewProxy mItemViewProxy;

  /** The current screen orientation */
  int mScreenOrientation;

  private boolean mSplitViewEnabled;

  /**
   * The webview
   */
  private GridWebViewManager mWebViewManager;

  /**
   * The mode the layout was last refreshed for; a refresh is skipped while it equals the current
   * mode.
   */
  private GridMode mLastTransition;

  /**
   * The last position moved to in SPLIT_VIEW mode
   */
  private int mSplitViewPosition;

  /**
   * Header visibility to apply once the header view is available, or -1 if none is pending.
   */
  private int mShowHeader = -1;

  /**
   * Add the 'GridViewManager' to the activity, reusing an existing instance if one was already
   * added.
   * @param manager the FragmentManager
   * @param gridController the grid data controller
   * @param itemViewProxy Override GridViewManager's cell(item)-building logic
   * @param splitViewEnabled whether split view is enabled
   * @return The GridViewManager
   */
  public static GridViewManager add(FragmentManager manager,
      GridController gridController, ItemViewProxy itemViewProxy, boolean splitViewEnabled) {

    GridViewManager g;

    // The fragment is looked up by its class-name tag, so after a configuration change the
    // instance the FragmentManager recreated is reused rather than a second one being added.
    if (manager.findFragmentByTag(GridViewManager.class.getName()) != null) {
      g = (GridViewManager)manager.findFragmentByTag(GridViewManager.class.getName());
    } else {
      g = new GridViewManager();
      // commit() is asynchronous, so onActivityCreated runs later, after the fields below have
      // been assigned.
      manager.beginTransaction().add(g, GridViewManager.class.getName()).commit();
    }

    // These fields are set on every call, even for a reused instance, because a recreated fragment
    // comes back without them. They must be set before onActivityCreated, which reads mController
    // and mRefLogger.
    g.mController = gridController;
    g.mItemViewProxy = itemViewProxy;
    g.mGridType = gridController.mRequest.getType();
    g.mSplitViewEnabled =  splitViewEnabled;
    g.mRefLogger = new GridRefLogger(gridController.mRequest.getType());

    return g;
  }

  /**
   * Caches the views, restores the saved modes and sets up the listeners and the webview.
   * @param savedInstanceState the saved state, or null
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    Activity activity = getActivity();

    mGrid = (GridView)activity.findViewById(R.id.results_grid);
    mHeader = activity.findViewById(R.id.header);
    mResultsBack = activity.findViewById(R.id.results_back);
    mListButtonFrame = activity.findViewById(R.id.toggle_list_frame);
    mListButton = (ImageButton)activity.findViewById(R.id.toggle_list);
    mGridButtonFrame = activity.findViewById(R.id.toggle_grid_frame);
    mGridButton = (ImageButton)activity.findViewById(R.id.toggle_grid);
    mCollapseButton = (ImageButton)activity.findViewById(R.id.collapse_splitview);
    mCollapseButtonSpinner = (ProgressBar)activity.findViewById(R.id.collapse_splitview_spinner);

    mExpandButton = (ImageButton)activity.findViewById(R.id.expand_splitview);
    mExpandButtonSpinner = (ProgressBar)activity.findViewById(R.id.expand_splitview_spinner);

    mShadow = activity.findViewById(R.id.results_grid_shadow);
    mNoResults = (TextView)activity.findViewById(R.id.results_not_found);
    mScreenOrientation = getResources().getConfiguration().orientation;
    mResponsiveUdpReady = false;
    mPendingExpandCollapse = null;


    // Fresh start: open in the remembered list mode, with no item loaded into the detail view
    // (position -1).
    if (savedInstanceState == null) {
      mCurrentMode = sRememberedListView;
      mLastMode = null;
      mSplitViewPosition = -1;
    } else {
      sRememberedListView = (GridMode)savedInstanceState.getSerializable(
          "com.amazon.windowshop.grid.mode.remembered.list");
      sRememberedDetailView = (GridMode)savedInstanceState.getSerializable(
          "com.amazon.windowshop.grid.mode.remembered.detail");
      mCurrentMode = (GridMode)savedInstanceState.getSerializable(
          "com.amazon.windowshop.grid.mode.current");
      mLastMode = (GridMode)savedInstanceState.getSerializable(
          "com.amazon.windowshop.grid.mode.last");
      // getInt returns 0 when the key is absent.
      mSplitViewPosition = savedInstanceState.getInt("com.amazon.windowshop.grid.mode.position");
    }

    mGrid.setGridViewManager(this);
    mGrid.setVisibility(View.VISIBLE);
    if (mNoResults != null) {
      mNoResults.setVisibility(View.GONE);
    }

    mGrid.setNumColumns(getNumColumns());

    mResultsBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        if (mCurrentMode == GridMode.SPLIT_VIEW) {
          if (sRememberedListView == GridMode.GRID) {
            // The mode change runs just before the next draw rather than inside the click
            // callback.
            ViewUtil.runBeforeNextDrawPass(mResultsBack, new Runnable() {
              @Override
              public void run() {
                sRememberedListView = GridMode.GRID;
                mLastMode = mCurrentMode;
                mCurrentMode = GridMode.GRID;
                refreshLayout(true);
                mRefLogger.logViewToggled(mCurrentMode, mScreenOrientation);
              }
              });
          } else {
            ViewUtil.runBeforeNextDrawPass(mResultsBack, new Runnable() {
              @Override
              public void run() {
                sRememberedListView = GridMode.LIST;
                mLastMode = mCurrentMode;
                mCurrentMode = GridMode.LIST;
                refreshLayout(true);
                mRefLogger.logViewToggled(mCurrentMode, mScreenOrientation);
              }
            });
          }
        }
      }
    });

    mListButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Toggling between list and grid is ignored while the results are empty.
        if (mController.mItems.getUnmodifiableList().getTotalItems() > 0) {
          ViewUtil.runBeforeNextDrawPass(mListButton, new Runnable() {
            @Override
            public void run() {
              sRememberedListView = GridMode.LIST;
              mLastMode = mCurrentMode;
              mCurrentMode = GridMode.LIST;
              refreshLayout(true);
              mRefLogger.logViewToggled(mCurrentMode, mScreenOrientation);
            }
          });
        }
      }
    });

    mGridButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mController.mItems.getUnmodifiableList().getTotalItems() > 0) {
          ViewUtil.runBeforeNextDrawPass(mGridButton, new Runnable() {
            @Override
            public void run() {
              sRememberedListView = GridMode.GRID;
              mLastMode = mCurrentMode;
              mCurrentMode = GridMode.GRID;
              refreshLayout(true);
              mRefLogger.logViewToggled(mCurrentMode, mScreenOrientation);
            }
          });
        }
      }
    });

    wireUpExpandCollapse(mExpandButton, mExpandButtonSpinner);
    wireUpExpandCollapse(mCollapseButton, mCollapseButtonSpinner);

    mRefLogger.logResultPresented(mCurrentMode, getResources().getConfiguration().orientation);

    // The webview manager must exist before setFinalOpenState or setFinalClosedState below, which
    // both call into it.
    mWebViewManager = GridWebViewManager.add(getFragmentManager(), R.id.web_fragment);
    mWebViewManager.setOnWebViewReadyListener(this);
    mWebViewManager.setResponsiveUdpStateListener(this);

    // Cleared so the next refreshLayout is never skipped as a repeat of the last transition.
    mLastTransition = null;

    if (mCurrentMode == GridMode.SPLIT_VIEW) {
      // A restored split view records the list mode as the last mode, so a later refresh takes the
      // "entering split view" path.
      mLastMode = sRememberedListView;
      mGrid.setSelectionEnabled(false);
      setFinalOpenState();
    } else {
      setFinalClosedState();
    }

    // Applies a header visibility that onItemsLoaded stored before the header view was cached.
    // View visibilities are never negative, so -1 means nothing is pending.
    if (mShowHeader >= 0) {
      mHeader.setVisibility(mShowHeader);
      mShowHeader = -1;
    }

  }


  @Override
  public void onResume() {
    super.onResume();
    // attach and detach are paired with the fragment's resume and pause.
    mWebViewManager.attach();
  }


  @Override
  public void onPause() {
    super.onPause();
    mWebViewManager.detach();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable("com.amazon.windowshop.grid.mode.remembered.list", sRememberedListView);
    outState.putSerializable("com.amazon.windowshop.grid.mode.remembered.detail", sRememberedDetailView);
    outState.putSerializable("com.amazon.windowshop.grid.mode.current", mCurrentMode);
    outState.putSerializable("com.amazon.windowshop.grid.mode.last", mLastMode);
    outState.putInt("com.amazon.windowshop.grid.mode.position", mSplitViewPosition);
  }

  public final void logDetailPageClicked(int orientation, int position) {
    mRefLogger.logDetailPageClicked(mCurrentMode, orientation, position);
  }

  /**
   * @param screenOrientation the new orientation
   */
  public final void onRotation(int screenOrientation) {
    // Rotation drops any deferred expand or collapse and hides both spinners. The refreshLayout at
    // the end then resets the button visibilities.
    mPendingExpandCollapse = null;
    mExpandButtonSpinner.setVisibility(View.GONE);
    mCollapseButtonSpinner.setVisibility(View.GONE);

    // mScreenOrientation still holds the orientation being left at this point. Leaving landscape
    // turns split view into detail; leaving portrait turns detail into split view when split view
    // is enabled, the webview is ready and split view is the remembered detail mode.
    if (isLandscape()) {
      if (mCurrentMode == GridMode.SPLIT_VIEW) {
        // remember is false so the user's remembered detail mode is kept. updateUI is false
        // because the refreshLayout below redraws once with the new orientation.
        changeToDetailMode(false, false);
      }
    } else {
      if (mCurrentMode == GridMode.DETAIL &&
          mSplitViewEnabled &&
          mResponsiveUdpReady &&
          sRememberedDetailView == GridMode.SPLIT_VIEW) {
        changeToSplitViewMode(false, false);
      }
    }

    // Update the screenOrientation before refreshLayout()
    mScreenOrientation = screenOrientation;

    // Now setup the transitions and forcing a refreshLayout()
    mLastTransition = null;
    // Not animated: the layout snaps to the new orientation.
    refreshLayout(false);
  }

  /**
   * OnBackPressed event handler.  Using a webview in detail mode is analagous to using the web.
   *
   * @return {@code true} when the GridViewManager decided to handle the event
   */
  public final boolean handleBackPressed() {

    // In list and grid modes the back press is left to the activity.
    if (mCurrentMode == GridMode.LIST || mCurrentMode == GridMode.GRID) {
      return false;
    }

    // Webview history is consumed first, as in a browser.
    if (mWebViewManager.back()) {
      return true;
    }

    // If the webview has no history left, return to the remembered list mode
    mWebViewManager.clear();
    // Clearing the position makes the next showDetails reload even if it is for the same item.
    mSplitViewPosition = -1;
    mLastMode = mCurrentMode;
    mCurrentMode = sRememberedListView;
    refreshLayout(true);

    return true;
  }

  /**
   * Called when the items of the results have been loaded.
   * @param total the total number of items in the results
   */
  public final void onItemsLoaded(int total) {
    // The header is hidden in detail mode whatever the result count.
    int headerVisibility = View.VISIBLE;

    if (mCurrentMode == GridMode.DETAIL) {
      headerVisibility = View.GONE;
    }

    if (total == 0) {
      if (mGrid != null) {
        // With no results nothing can stay selected.
        mGrid.setSelectedItemPosition(-1);
      }
      // With zero results the header stays visible only when the controller has refinements.
      if (!mController.mHasRefinements) {
        headerVisibility = View.GONE;
      }
    } else {
      if (mCurrentMode == GridMode.SPLIT_VIEW || mCurrentMode == GridMode.DETAIL) {
        // In split view and detail mode the first new result is shown at once. Resetting the
        // position to -1 forces a reload even when position 0 was already showing.
        Item item = (Item)mGrid.getItemAtPosition(0);
        if (item != null) {
          mGrid.setSelectionEnabled(true);
          mSplitViewPosition = -1;
          showDetails(item, 0);
        }
      }
    }

    // mHeader might be null at this point; onActivityCreated might not have been
    // called yet.  mShowHeader holds what the header visibility should be until
    // onActivityCreated sets the header.
    if (mHeader != null) {
      mHeader.setVisibility(headerVisibility);
    } else {
      mShowHeader = headerVisibility;
    }

  }

  /**
   * Display one of the items, switch to detail mode if not already.
   * @param item the item to display
   * @param position the position in the list
   */
  public final void showDetails(Item item, int position) {

    // Not yet showing details: use split view only when it is enabled, the screen is in
    // landscape and split view is the remembered detail mode, otherwise use detail mode.
    if (mCurrentMode != GridMode.SPLIT_VIEW && mCurrentMode != GridMode.DETAIL) {

      // Split view is used only when it is enabled, the screen is landscape and split view is the
      // remembered detail mode; in every other case detail mode is used.
      if (!mSplitViewEnabled || !isLandscape() || sRememberedDetailView != GridMode.SPLIT_VIEW) {
        changeToDetailMode(false, false);
      } else {
        changeToSplitViewMode(false, false);
      }

    }

    // An item is reloaded only when its position differs from the one showing. -1 never equals a
    // real position, so it always forces a load.
    if (mSplitViewPosition != position) {
      // The intent takes a one-based position: list position 0 is passed as 1.
      Intent intent = DetailsActivity.getDetailsActivityIntent(getActivity(), item, position + 1);
      mWebViewManager.clear();
      mWebViewManager.load(intent, mSplitViewEnabled, mCurrentMode);
      mSplitViewPosition = position;
      mGrid.setSelectedItemPosition(position);
    }

    // This does nothing if the mode has not changed since the last transition.
    refreshLayout(true);
  }


  public final void itemRemoved(int position) {
    // Only removing the item currently shown in the webview clears it.
    if (mSplitViewPosition != -1) {
      if (mSplitViewPosition == position) {
        mSplitViewPosition = -1;
        mWebViewManager.clear();
      }
    }
  }


  /**
   * @return the mode of display, grid, list, detail or split view
   */
  public final GridMode getGridMode() {
    return mCurrentMode;
  }

  /** Is the orientation eligible for split view mode? */
  private boolean isLandscape() {
    return (mScreenOrientation == Configuration.ORIENTATION_LANDSCAPE);
  }

  /**
   * Based on the current mode, choose the number of columns
   * @return the number of columns
   */
  private int getNumColumns() {

    int ret;

    // Both LIST and DETAIL fall through to the list column count.
    switch (mCurrentMode) {
    case GRID:
      ret = getResources().getInteger(R.integer.grid_view_column_count_grid);
      break;
    case SPLIT_VIEW:
      ret = getResources().getInteger(R.integer.grid_view_column_count_splitview);
      break;
    default:
      ret = getResources().getInteger(R.integer.grid_view_column_count_list);
    break;
    }

    return ret;

  }

  /**
   * The 'expand' and 'collapse' buttons take similar actions in terms of changing the layout
   * mode, (enter or exit 'split view') So wire them them up in a similar fashion.
   * Handles the case when the buttons get pressed before the webview is ready.
   *
   * @param button the expand/collapse button for the current view
   * @param spinner An animated spinner that covers the 'expand/collapse' button.
   *                          Used in case the button is pressed when the webView is not ready
   */
  private void wireUpExpandCollapse(final ImageButton button, final ProgressBar spinner) {

    // Expand and collapse are told apart by button identity, so mExpandButton must already be
    // cached when this runs.
    final boolean isExpand = (button == mExpandButton);
    View.OnClickListener listener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // If the webview isn't ready yet, show a progress bar and defer the action
        // until it is
        if (!mResponsiveUdpReady && isLandscape()) {

          spinner.setVisibility(View.VISIBLE);
          button.setVisibility(View.GONE);
          mPendingExpandCollapse = new Runnable() {
            @Override
            public void run() {
              spinner.setVisibility(View.GONE);
              // Orientation is checked again when the deferred action runs. If the screen is no
              // longer landscape, the mode is left as it is.
              if (isLandscape()) {
                button.setVisibility(View.VISIBLE);
                if (isExpand) {
                  // remember is true here, because the check above has passed.
                  changeToSplitViewMode(isLandscape(), true);
                  mRefLogger.logExpandResult(mScreenOrientation);
                } else {
                  changeToDetailMode(isLandscape(), true);
                  mRefLogger.logCollapseResult(mScreenOrientation);
                }
              }
            }
          };
        } else {
          if (isExpand) {
            // remember follows the orientation, so a choice made in portrait is not stored as the
            // preferred detail mode.
            changeToSplitViewMode(isLandscape(), true);
            mRefLogger.logExpandResult(mScreenOrientation);
          } else {
            changeToDetailMode(isLandscape(), true);
            mRefLogger.logCollapseResult(mScreenOrientation);
          }
        }

      }
    };

    button.setOnClickListener(listener);
  }

  @Override
  public final void onResponsiveUdpStateChanged(boolean state) {
    // The pending action runs on any state change, including one to not ready, and runs only once.
    mResponsiveUdpReady = state;
    if (mPendingExpandCollapse != null) {
      mPendingExpandCollapse.run();
      mPendingExpandCollapse = null;
    }

  }

  /**
   * Enter 'split view' mode. If remember is true, also remember it as a user preference
   * @param remember true to remember this as a user preference
   * @param updateUI true to update the UI, the result of transitions
   */
  private void changeToSplitViewMode(boolean remember, boolean updateUI) {
    // The previous mode is recorded first because refreshLayout picks its animation from the pair
    // of last and current mode.
    mLastMode = mCurrentMode;
    mCurrentMode = GridMode.SPLIT_VIEW;
    if (remember) {
      sRememberedDetailView = GridMode.SPLIT_VIEW;
    }
    if (updateUI) {
      refreshLayout(true);
    }

  }

  /**
   * Enter 'detail' mode. If remember is true, also remember it as a user preference
   * @param remember true to remember this as a user preference
   * @param updateUI true to update the UI, the result of transitions
   */
  private void changeToDetailMode(boolean remember, boolean updateUI) {
    mLastMode = mCurrentMode;
    mCurrentMode = GridMode.DETAIL;
    if (remember) {
      sRememberedDetailView = GridMode.DETAIL;
    }
    if (updateUI) {
      refreshLayout(true);
    }
  }

  /**
   * Scroll to and select the item at the given position.
   *
   * @param position the position to goto
   * @param scroll boolean indicating whether to scroll
   */
  private void showItemSelectedAtPosition(int position, boolean scroll) {
    mGrid.setSelection(position);
    mGrid.setSelectedItemPosition(position);
  }


  /**
   * Translate from the cached, last mode, to the current mode,
   * <pre>
   * LIST   -&gt; GRID
   * GRID   -&gt; LIST
   * *      -&gt; DETAIL
   * *      -&gt; SPLITVIEW
   * </pre>
   *
   * @param animate true to animate the transition
   */
  final void refreshLayout(boolean animate) {

    // A refresh runs only when the mode differs from the one last laid out. Setting
    // mLastTransition to null forces it to run.
    if (mLastTransition != mCurrentMode) {

      mLastTransition = mCurrentMode;

      if (mCurrentMode == GridMode.DETAIL) {
        // Without animation the activity's split view flag is cleared right away. With an
        // animation it is cleared in onDone, after the animation ends.
        boolean immediate = !animate;
        mHeader.setVisibility(View.GONE);
        mGrid.setVisibility(View.GONE);
        mShadow.setVisibility(View.GONE);
        mWebViewManager.setVisible(true);
        mWebViewManager.setSplitViewEnabled(false);
        refreshExpandCollapseButtons();
        if (immediate) {
          setActivitySplitViewEnabled(false);
        }

        if (animate && (isLandscape() || mLastMode == GridMode.SPLIT_VIEW)) {
          // mAnimation exists only after onWebViewReady has run.
          final GridAnimation gridAnimation = mAnimation;
          boolean landscape = isLandscape();
          boolean fromSplitView = mLastMode == GridMode.SPLIT_VIEW;
          final Runnable onDone = new Runnable() {
            @Override public void run() { setActivitySplitViewEnabled(false); }
          };
          if (fromSplitView) {
            // refreshExpandCollapseButtons has just hidden the collapse button; it is shown again
            // while the animation plays.
            gridAnimation.mCollapseButton.setVisibility(View.VISIBLE);
          }
          if (landscape) {
            // Fade the grid out
            gridAnimation.mGrid.setVisibility(View.VISIBLE);
            gridAnimation.mHeader.setVisibility(View.VISIBLE);
            AlphaAnimation fade = new AlphaAnimation(1.0F, 0.0F);
            fade.setDuration(300L);
            fade.setAnimationListener(new Animation.AnimationListener() {
              @Override public void onAnimationStart(Animation a) { }
              @Override public void onAnimationEnd(Animation a) {
                gridAnimation.mGrid.setVisibility(View.GONE);
                gridAnimation.mHeader.setVisibility(View.GONE);
                onDone.run();
              }
              @Override public void onAnimationRepeat(Animation a) { }
            });
            gridAnimation.mGrid.startAnimation(fade);
            // The same animation instance drives both views, and its listener fires for it.
            gridAnimation.mHeader.startAnimation(fade);
          } else {
            // Slide the grid out to the left
            gridAnimation.mGrid.setVisibility(View.VISIBLE);
            gridAnimation.mHeader.setVisibility(View.VISIBLE);
            gridAnimation.mShadow.setVisibility(View.VISIBLE);
            final List<View> views = new ArrayList<>();
            views.add(gridAnimation.mGrid);
            views.add(gridAnimation.mHeader);
            views.add(gridAnimation.mShadow);
            // The views animate by the grid's current width. When the animation ends they are
            // hidden and put back at x = 0.
            int width = gridAnimation.mGrid.getWidth();
            SimpleTranslationAnimator animator = new SimpleTranslationAnimator(views, -width, 0, 300L);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
              @Override public void onAnimationEnd(Animator a) {
                for (View view : views) {
                  view.setVisibility(View.GONE);
                  // Resetting x keeps the next slide-in starting from the normal position.
                  view.setX(0);
                }
                onDone.run();
              }
            });
            animator.start();
          }
        }

      } else if (mCurrentMode == GridMode.SPLIT_VIEW) {
        if (mLastMode != GridMode.SPLIT_VIEW) {
          // The final open layout is applied first, and the animation then plays on top of it.
          setFinalOpenState();
          if (mSplitViewPosition != -1) {
            showItemSelectedAtPosition(mSplitViewPosition, true);
          }
          if (animate) {
            final GridAnimation gridAnimation = mAnimation;
            if (isLandscape()) {
              // Fade the grid in
              gridAnimation.mGrid.setVisibility(View.INVISIBLE);
              gridAnimation.mHeader.setVisibility(View.INVISIBLE);
              gridAnimation.mExpandButton.setVisibility(View.INVISIBLE);
              gridAnimation.mWebView.setVisibility(View.VISIBLE);
              AlphaAnimation fade = new AlphaAnimation(0.0F, 1.0F);
              fade.setStartOffset(100L);
              fade.setDuration(300L);
              fade.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation a) {
                  gridAnimation.mGrid.setVisibility(View.VISIBLE);
                  gridAnimation.mHeader.setVisibility(View.VISIBLE);
                }
                @Override public void onAnimationEnd(Animation a) { }
                @Override public void onAnimationRepeat(Animation a) { }
              });
              gridAnimation.mGrid.startAnimation(fade);
              gridAnimation.mHeader.startAnimation(fade);
              gridAnimation.mExpandButton.startAnimation(fade);
            } else {
              // Slide the grid in from the left
              int width = gridAnimation.mGrid.getWidth();
              // The views start one grid width off the left edge, for example at x = -400 for a
              // 400 px grid, and slide in to x = 0.
              gridAnimation.mGrid.setX(-width);
              gridAnimation.mHeader.setX(-width);
              gridAnimation.mShadow.setX(-width);
              List<View> views = new ArrayList<>();
              views.add(gridAnimation.mGrid);
              views.add(gridAnimation.mHeader);
              views.add(gridAnimation.mShadow);
              SimpleTranslationAnimator animator = new SimpleTranslationAnimator(views, 0, 0, 300L);
              animator.setInterpolator(new DecelerateInterpolator());
              animator.start();
            }
          }
        } else {
          // Already in split view, so only the selected item is moved.
          showItemSelectedAtPosition(mSplitViewPosition, true);
        }
      } else {
        // If we're exiting from split view, fade the grid back in
        if (mLastMode == GridMode.SPLIT_VIEW && animate) {
          final GridAnimation gridAnimation = mAnimation;
          // Hidden until the fade starts, after its 100 ms offset.
          gridAnimation.mGrid.setVisibility(View.GONE);
          gridAnimation.mHeader.setVisibility(View.GONE);
          AlphaAnimation fade = new AlphaAnimation(0.0F, 1.0F);
          fade.setStartOffset(100L);
          fade.setDuration(300L);
          fade.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation a) {
              gridAnimation.mGrid.setVisibility(View.VISIBLE);
              gridAnimation.mHeader.setVisibility(View.VISIBLE);
            }
            @Override public void onAnimationEnd(Animation a) { }
            @Override public void onAnimationRepeat(Animation a) { }
          });
          gridAnimation.mGrid.startAnimation(fade);
          // The webview shares the same fade-in.
          gridAnimation.mWebView.startAnimation(fade);
          gridAnimation.mHeader.startAnimation(fade);
          // The closed layout is applied at once while the fade runs.
          setFinalClosedState();
        } else {
          if ((mCurrentMode == GridMode.LIST && mLastMode == GridMode.GRID) ||
              (mCurrentMode == GridMode.GRID && mLastMode == GridMode.LIST)) {
            final GridAnimation gridAnimation = mAnimation;
            // The first visible position is captured before the column count changes and restored
            // when the fade starts. For example, item 12 at the top of the list stays in view
            // after switching to the grid.
            final int firstVisiblePosition = mGrid.getFirstVisiblePosition();
            gridAnimation.mGrid.setVisibility(View.GONE);
            AlphaAnimation fade = new AlphaAnimation(0.0F, 1.0F);
            fade.setStartOffset(100L);
            fade.setDuration(300L);
            fade.setAnimationListener(new Animation.AnimationListener() {
              @Override public void onAnimationStart(Animation a) {
                gridAnimation.mGrid.setVisibility(View.VISIBLE);
                mGrid.setSelection(firstVisiblePosition);
              }
              @Override public void onAnimationEnd(Animation a) { }
              @Override public void onAnimationRepeat(Animation a) { }
            });
            gridAnimation.mGrid.startAnimation(fade);
          }
          setFinalClosedState();
        }
      }
    }

  }

  /**
   * Convienience method, set the state of views in the view hierarchy to show the
   * results grid next to the details
   */
  private void setFinalOpenState() {
    mHeader.setVisibility(View.VISIBLE);
    mGridButtonFrame.setVisibility(View.GONE);
    mGridButton.setVisibility(View.GONE);
    mListButtonFrame.setVisibility(View.GONE);
    mListButton.setVisibility(View.GONE);
    refreshExpandCollapseButtons();
    mResultsBack.setVisibility(View.VISIBLE);
    mWebViewManager.setVisible(true);
    setActivitySplitViewEnabled(true);
    mGrid.setVisibility(View.VISIBLE);
    setGridFullScreen(false);

    // In landscape the webview shares the screen; in portrait the grid overlays it with a shadow
    if (isLandscape()) {
      mShadow.setVisibility(View.GONE);
      mWebViewManager.setSplitViewEnabled(true);
    } else {
      mShadow.setVisibility(View.VISIBLE);
      mWebViewManager.setSplitViewEnabled(false);
    }

    refreshItemViews();

  }

  /**
   * Update the view heirarchy so that the final state is for the result grid's presence to
   * be 'closed'.
   */
  private void setFinalClosedState() {
    // The header is hidden when there are no results at all.
    if (mController.mItems.getUnmodifiableList().getTotalItems() == 0) {
      mHeader.setVisibility(View.GONE);
    } else {
      mHeader.setVisibility(View.VISIBLE);
    }
    mGridButtonFrame.setVisibility(View.VISIBLE);
    mGridButton.setVisibility(View.VISIBLE);
    mListButtonFrame.setVisibility(View.VISIBLE);
    mListButton.setVisibility(View.VISIBLE);
    refreshExpandCollapseButtons();
    mResultsBack.setVisibility(View.GONE);
    mGrid.setVisibility(View.VISIBLE);
    mShadow.setVisibility(View.GONE);
    setGridFullScreen(true);
    mWebViewManager.setVisible(false);
    setActivitySplitViewEnabled(false);
    refreshItemViews();
  }

  /**
   * Update the visibility of the expand and collapse buttons based on the current mode
   */
  private void refreshExpandCollapseButtons() {
    // Neither button is ever shown unless split view is enabled.
    mCollapseButton.setVisibility((mSplitViewEnabled && mCurrentMode == GridMode.SPLIT_VIEW)
        ? View.VISIBLE : View.GONE);
    mExpandButton.setVisibility((mSplitViewEnabled && mCurrentMode == GridMode.DETAIL)
        ? View.VISIBLE : View.GONE);
  }

  /**
   * Refresh the layout and item being used to decorate each cell
   * based on the current grid mode.
   *
   * For each {@code mCurrentMode} instance,
   * <ul>
   * <li>Determine the layout resource id</li>
   * <li>Determine the max lines</li>
   * <li>Determine the item selection state</li>
   * </ul>
   */
  private void refreshItemViews() {

    // if the grid view is controlling the detail view, then click to select
    boolean selection = false;

    // Format of the review count
    String format = getString(R.string.modal_title_reviews_short);

    // Recommendation grids use their own item layouts
    boolean showAttribute = (mGridType == GridType.RECOMMENDATIONS);

    // -1 marks a value as unset. Only positive values overwrite the proxy, so otherwise it keeps
    // what it had.
    int titleLines = -1;
    int displayLines = -1;
    int layout;

    if (mCurrentMode == GridMode.GRID) {
      layout = showAttribute
          ? R.layout.grid_item_view_grid_recs
          : R.layout.grid_item_view_grid;
      titleLines = getResources().getInteger(R.integer.item_row_max_title_lines_grid);
      displayLines = getResources().getInteger(R.integer.item_row_max_display_lines_grid);
    } else {
      titleLines = getResources().getInteger(R.integer.item_row_max_title_lines_list);
      displayLines = getResources().getInteger(R.integer.item_row_max_display_lines_list);
      if (mCurrentMode == GridMode.SPLIT_VIEW) {
        layout = showAttribute
            ? R.layout.grid_item_view_split_recs
            : R.layout.grid_item_view_split;
        // Cells are selectable only in split view, where the grid drives the detail view.
        selection = true;
      } else {
        layout = showAttribute
            ? R.layout.grid_item_view_list_recs
            : R.layout.grid_item_view_list;
        // The full review-count format is used only in list mode; grid and split view use the
        // short one.
        format = getString(R.string.modal_title_reviews);
      }
    }

    mGrid.setSelectionEnabled(selection);
    if (displayLines > 0) {
      mItemViewProxy.mMaxTotalLines = displayLines;
    }
    if (titleLines > 0) {
      mItemViewProxy.mMaxTitleLines = titleLines;
    }
    mItemViewProxy.mItemViewResourceId = layout;
    mItemViewProxy.mReviewCountFormat = format;

    // The toggle images follow the remembered list mode, not the current mode, so in split view or
    // detail mode they still show the last list choice.
    if (sRememberedListView == GridMode.LIST) {
      mListButton.setImageResource(R.drawable.button_list_pressed);
      mGridButton.setImageResource(R.drawable.grid_grid_button_on);
      mListButton.setContentDescription(getString(R.string.access_list_view_enabled));
      mGridButton.setContentDescription(getString(R.string.access_grid_view_disabled));
    } else {
      mListButton.setImageResource(R.drawable.grid_list_button_on);
      mGridButton.setImageResource(R.drawable.button_grid_pressed);
      mGridButton.setContentDescription(getString(R.string.access_grid_view_enabled));
      mListButton.setContentDescription(getString(R.string.access_list_view_disabled));
    }

    // Cells are rebuilt with the new layout, and the column count is applied for the current mode.
    mGrid.invalidateViews();
    mGrid.setNumColumns(getNumColumns());
  }

  /**
   * Anchor the grid to the parent's right edge when full screen, or release it otherwise.
   * @param isFullScreen if true, then full screen, else, small left side
   */
  private void setGridFullScreen(boolean isFullScreen) {
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGrid.getLayoutParams();
    // Any non-zero value turns the rule on; 0 removes it, so the grid's right edge is left free
    // for the webview.
    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, isFullScreen ? 1 : 0);
    mGrid.setLayoutParams(params);
  }

  /**
   * Update the {@link GridActivity} splitview enabled flag.
   * @param splitViewEnabled true to enable split view in the activity
   */
  private void setActivitySplitViewEnabled(boolean splitViewEnabled) {
    ((GridActivity)getActivity()).setSplitviewEnabled(splitViewEnabled);
  }

  @Override
  public void onWebViewReady(WindowshopWebView webView) {
    // Built here because it needs the webview. The animated paths of refreshLayout read it.
    mAnimation = new GridAnimation(mGrid, mWebViewManager.getWebView(), mHeader,
        mExpandButton, mCollapseButton, mShadow);

    mWebViewManager.getWebView().setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        // In portrait split view a touch on the webview switches to detail mode and is consumed.
        // Otherwise the touch passes through to the webview.
        if (!isLandscape() && mCurrentMode == GridMode.SPLIT_VIEW) {
          changeToDetailMode(false, true);
          return true;
        }

        return false;
      }
    });

    FlingIntegration.hookUpAppWebActivity(
        (FlingFragment)((android.support.v4.app.FragmentActivity) getActivity()).getSupportFragmentManager().findFragmentById(R.id.fling_fragment),
        mWebViewManager);

  }

  /**
   * Load a url into the webview.
   * @param url the url to load
   */
  public final void loadUrl(String url) {
    mWebViewManager.loadUrl(url);
  }

}
