/*
 * Drives a three-pane navigation menu in which a top-level list (NAV) can open a department pane
 * (SBD1), and a category in that pane can open a subcategory pane (SBD2). mGnoState records which
 * pane is showing. The transition methods swap pane visibility, start the slide animations, bring
 * the new pane to the front of mParent and move focus, while canGoBack, goBack and resetPosition
 * step back through those same transitions. onCreateView builds all three panes in order, and the
 * row click listeners fill the next pane from the LinkTreeModel. Clicks that leave the menu are
 * wrapped as Runnables and passed to run(), which hands them to an OnActionListener when one is
 * set, or else to the activity's drawer.
 */
package com.amazon.mShop.navigationmenu.gno;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.gno.FontUtils;
import com.amazon.mShop.gno.GNOTabletFragment;
import com.amazon.mShop.navigationmenu.R;
import com.amazon.mShop.navigationmenu.linktree.LinkTreeModel;
import com.amazon.mShop.navigationmenu.linktree.LinkTreeNode;
import com.amazon.mShop.navigationmenu.linktree.LinkTreeNodeUriNavigator;
import com.amazon.mShop.navigationmenu.menu.MenuItemSelectedUtil;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.startup.BaseActivity;
import com.amazon.retailsearch.android.api.log.CategoryBrowseLogger;
import com.amazon.retailsearch.android.api.log.RetailSearchLoggingProvider;

public class GNOFragment extends GNOTabletFragment {

    /**
     * NAV is the top-level list, SBD1 the department pane and SBD2 the subcategory pane; canGoBack
     * is true for the last two only.
     */
    public enum GNOState {NAV, SBD1, SBD2}

    /**
     * Argument key under which newInstance stores the starting GNOState and onCreate reads it
     * back.
     */
    private static final String STATE_KEY = "StartingState";
    /**
     * Pane currently showing; every transition method sets it before swapping views, and onCreate
     * replaces this default with the argument value.
     */
    private GNOState mGnoState = GNOState.NAV;

    /**
     * Top-level pane: a scroll container whose inner layout gets one row per mNavAdapter entry,
     * built once in initTier0.
     */
    private ScrollView mNavMenu;
    private ViewGroup mNavLayout;
    private GNONavListAdapter mNavAdapter;
    /**
     * Department pane; populateSbdMenu clears its rows and refills them from mLinkTreeAdapter1
     * each time a tree is chosen.
     */
    private ScrollView mLinkTreeMenu1;
    private ViewGroup mLinkTreeLayout1;
    private GNOLinkTreeAdapter mLinkTreeAdapter1;
    private TextView mLinkTreeMenu1SbdText;
    /**
     * Subcategory pane; the tier-1 click listener rebuilds its rows from the chosen node's entries
     * in mLinkTreeAdapter2.
     */
    private ScrollView mLinkTreeMenu2;
    private ViewGroup mLinkTreeLayout2;
    private GNOLinkTreeAdapter mLinkTreeAdapter2;
    /**
     * Ad image in the subcategory pane; its click navigates to mAdImageNode's ad URL only when
     * that node is non-null.
     */
    private ImageView mAdImageView;
    private TextView mLinkTreeMenu2SbdText;
    private TextView mLinkTreeMenu2CatText;
    /**
     * Root layout holding the overlapping panes; bringChildToFront decides which pane is drawn on
     * top.
     */
    private RelativeLayout mParent;

    private LinkTreeModel mLinkTree;
    private GNOAnimations mAnimations;
    /**
     * Shared by every row of the department and subcategory panes; attached as the rows are built.
     */
    private View.OnClickListener mTier1ClickListener;
    private View.OnClickListener mTier2ClickListener;
    private LinkTreeNode mAdImageNode;

    /**
     * Gets the title of the pane being entered (the department title or the chosen category's
     * text).
     */
    private TextView mAnimationText;
    private ViewGroup mAnimationPanel;
    private Typeface mNormalTypeface;
    /**
     * Child position in mLinkTreeLayout1 of the last tier-1 row clicked, taken from the row's view
     * id; used to reset that row's alpha and restore focus when leaving SBD2.
     */
    private int mLastSelectedTier1Index;
    /**
     * Tag of the last tier-0 row clicked, used directly as the child index in mNavLayout when
     * focus and alpha are restored on return to NAV.
     */
    private int mLastSelectedTier0Index;

    /**
     * Fixed in the constructor and used to record each department-menu click.
     */
    private final CategoryBrowseLogger mRetailSearchBrowseLogger;
    /**
     * Optional; when set, run() passes actions to it instead of closing the drawer.
     */
    private OnActionListener mOnActionListener;

    /**
     * Sets the focus on the top of the container so the first item is highlighted.
     */
    @Override
    public void resetPosition() {
        // Reset the nav menu back to tier0.
        if (canGoBack()) {
            // From a deeper pane, return straight to NAV without animation, so focus lands on the
            // last tier-0 row at once.
            if (mGnoState == GNOState.SBD2) {
                transitionSbd2toNav(false);
            } else if (mGnoState == GNOState.SBD1) {
                transitionSbd1toNav(false);
            }
        } else {
            // Already at NAV; the null check covers a call made before onCreateView has built the
            // rows.
            if (mNavLayout != null) {
                // Select the first tier0 item.
                putFocusOnChild(mNavLayout.getChildAt(0));
            }
        }
    }

    /**
     * Initializes the retail-search logging provider with the application context, then takes its
     * category-browse logger, so every click in this fragment is logged through that one logger.
     */
    public GNOFragment() {
        RetailSearchLoggingProvider.init(AndroidPlatform.getInstance().getApplicationContext());
        mRetailSearchBrowseLogger = RetailSearchLoggingProvider.getInstance().getCategoryBrowseLogger();
    }

    /**
     * Stores the starting pane in the fragment arguments so that the framework can rebuild the
     * fragment with the same state after recreation, since it restores arguments but not fields.
     */
    public static final GNOFragment newInstance(GNOState state) {
        GNOFragment frag = new GNOFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(STATE_KEY, state);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLinkTree = LinkTreeModel.getInstance(getActivity());
        // Requires creation through newInstance; with the bare constructor getArguments() returns
        // null here.
        mGnoState = (GNOState) getArguments().getSerializable(STATE_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mParent = (RelativeLayout) inflater.inflate(R.layout.gno_fragment, container, false);
        // Loaded before the init calls, because each of them applies this typeface to its text
        // views.
        mNormalTypeface = FontUtils.getAmazonEmberRegularFont().get();

        // Each init looks its views up in mParent; the tier-1 click listener uses tier-2 fields
        // only when clicked, so initTier2 running after initTier1 is enough.
        initAnimations();
        initTier0();
        initTier1();
        initTier2();
        return mParent;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Activity recreation support; if we recreate in GNO mode, restore appropriate pane visibility.
        if (mGnoState == GNOState.SBD1) {
            // Recreated in SBD1: the department pane is refilled from the SHOP_ALL tree and
            // raised.
            mLinkTreeMenu1.setVisibility(View.VISIBLE);
            populateSbdMenu(LinkTreeModel.LinkTreeType.SHOP_ALL);
            mParent.bringChildToFront(mLinkTreeMenu1);
        } else {
            // Any other state shows and raises the top-level list.
            mNavMenu.setVisibility(View.VISIBLE);
            mParent.bringChildToFront(mNavMenu);
        }
    }

    @Override
    public void onResume() {
        // Get new model and fill in, in case it changed
        mLinkTree = LinkTreeModel.getInstance(getActivity());
        // The model instance is fetched again and reloaded because onPause cleared its listeners
        // and saved its images.
        mLinkTree.loadLinkTrees(true);

        // Restores full opacity of the whole menu each time it resumes.
        mParent.setAlpha(1.0f);

        // Re-get the category images from the model
        if (mGnoState != GNOState.NAV) {
            // Only the link-tree panes show category images, so NAV skips the refresh.
            restoreCategoryImages();
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        // We need to destroy all listeners so things cleanup properly.
        if (mLinkTree != null) {
            // Clearing listeners stops a pending tree load from rebuilding rows while paused;
            // images are written to disk before the pause completes.
            mLinkTree.clearListeners();
            mLinkTree.putAllImagesOnDisk();
        }
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The tier-2 text width is read again from resources because that dimension can differ per
        // configuration.
        updateLevel2PanelSizes();
    }


    public boolean canGoBack() {
        return (mGnoState == GNOState.SBD2 || mGnoState == GNOState.SBD1);
    }

    /**
     * Steps back one pane: SBD2 goes to SBD1, SBD1 goes to NAV with animation, and NAV does
     * nothing.
     */
    public void goBack() {
        if (mGnoState == GNOState.SBD2) {
            transitionSbd2toSbd1();
        } else if (mGnoState == GNOState.SBD1) {
            transitionSbd1toNav(true);
        }
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    // ################################ Private Methods ################################ //

    private void populateSbdMenu(final LinkTreeModel.LinkTreeType tree) {
        // The adapter gets the cached root, which can be null; in that case a listener for this
        // tree type refills the rows once the model loads it. transitionSbd1toNav and onPause
        // clear that listener, so a late load after leaving does not rebuild the pane.
        final String text = getString(tree.getTitleId());
        LinkTreeNode root = mLinkTree.getRoot(tree);
        mLinkTreeAdapter1.updateParentNode(root, tree);
        if (root == null) {
            // If we don't have a cached value notify the adapter when we get it
            mLinkTree.setListener(new LinkTreeModel.LinkTreeListener() {
                @Override
                public void onLinkTreeLoaded(LinkTreeNode node) {
                    mLinkTreeAdapter1.updateParentNode(node, tree);
                    populateLinkTreeLayout1();
                }
            }, tree);
        }
        mLinkTreeMenu1SbdText.setText(text);
        mAnimationText.setText(text);

        // Clear out the old views and repopulate
        mLinkTreeLayout1.removeViews(0, mLinkTreeLayout1.getChildCount());
        populateLinkTreeLayout1();
    }

    /**
     * Relies on mNormalTypeface already being set by onCreateView.
     */
    private void initAnimations() {
        mAnimations = new GNOAnimations();
        mAnimationPanel = (ViewGroup) mParent.findViewById(R.id.gno_animation_panel);
        mAnimationText = (TextView) mAnimationPanel.findViewById(R.id.gno_animation_panel_text);
        mAnimationText.setTypeface(mNormalTypeface);
    }

    private void initTier0() {
        mNavMenu = (ScrollView) mParent.findViewById(R.id.gno_nav_list);
        mNavLayout = (ViewGroup) mNavMenu.findViewById(R.id.gno_nav_layout);
        mNavAdapter = new GNONavListAdapter(getActivity());

        // The shop-all and Kindle rows each fill the department pane with their own tree and slide
        // to it; any other row id is handed to MenuItemSelectedUtil through run(). The tag is
        // stored before branching so that returning to NAV can focus and restore this row.
        View.OnClickListener tier0ClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Integer menuId = view.getId();

                mLastSelectedTier0Index = (Integer) view.getTag();

                if (menuId == R.id.menu_sbd) {
                    populateSbdMenu(LinkTreeModel.LinkTreeType.SHOP_ALL);
                    transitionNavtoSbd1();
                } else if (menuId == R.id.menu_kindle) {
                    populateSbdMenu(LinkTreeModel.LinkTreeType.EXPLORE_FIRE);
                    transitionNavtoSbd1();
                } else {

                    // Captured at click time and passed into the Runnable, which may run later.
                    final BaseActivity activity = (BaseActivity)getActivity();
                    run(new Runnable() {
                        @Override public void run() {
                            MenuItemSelectedUtil.onMenuItemSelected(menuId, activity);
                        }
                    });
                }
            }
        };
        // Rows are built once, and each one gets the shared listener.
        for (int i = 0; i < mNavAdapter.getCount(); i += 1) {
            ViewGroup layout = (ViewGroup) mNavAdapter.getView(i, null, mNavLayout);
            layout.setOnClickListener(tier0ClickListener);
            mNavLayout.addView(layout);
        }
    }

    /**
     * Appends one row per adapter entry without clearing, so callers remove old rows first; row i
     * matches adapter item i, which restoreCategoryImages depends on.
     */
    private void populateLinkTreeLayout1() {
        for (int i = 0; i < mLinkTreeAdapter1.getCount(); i++) {
            ViewGroup layout = (ViewGroup)mLinkTreeAdapter1.getView(i, null, mLinkTreeLayout1);
            layout.setOnClickListener(mTier1ClickListener);
            mLinkTreeLayout1.addView(layout);
        }
    }

    /**
     * The pane's back label returns to NAV with animation.
     */
    private void initTier1() {
        mLinkTreeMenu1 = (ScrollView) mParent.findViewById(R.id.gno_linktree_1);
        mLinkTreeLayout1 = (ViewGroup) mLinkTreeMenu1.findViewById(R.id.gno_linktree_layout_1);
        mLinkTreeAdapter1 = new GNOLinkTreeAdapter(getActivity());
        TextView navText = (TextView) mLinkTreeMenu1.findViewById(R.id.gno_linktree_layout_1_nav);
        navText.setTypeface(mNormalTypeface);
        navText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transitionSbd1toNav(true);
            }
        });

        mLinkTreeMenu1SbdText = (TextView) mLinkTreeMenu1.findViewById(R.id.gno_linktree_layout_1_sbd_text);
        mLinkTreeMenu1SbdText.setTypeface(mNormalTypeface);

        mTier1ClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked row's view id serves both as the adapter position and as the stored
                // tier-1 index.
                mLastSelectedTier1Index = v.getId();
                final LinkTreeNode lastSelectedNode = mLinkTreeAdapter1.getItem(mLastSelectedTier1Index);
                if (lastSelectedNode != null) {
                    // A node with an app intent launches it; one with only a URL navigates there;
                    // a node with neither opens the subcategory pane listing its children.
                    if (lastSelectedNode.getAppIntent() != null) {
                        run(new Runnable() {
                            @Override public void run() {
                                lastSelectedNode.launchAppIntent(getActivity());
                            }
                        });
                    } else if (lastSelectedNode.getUrl() != null) {
                        // Same id, so this is the same node; it is captured as final for the
                        // Runnable.
                        final LinkTreeNode selectedNode = mLinkTreeAdapter1.getItem(v.getId());
                        if (selectedNode != null) {
                            // Log that the Menu link was clicked
                            mRetailSearchBrowseLogger.recordDeparmentMenuClickInNav();
                            final Activity activity = getActivity();
                            run(new Runnable() {
                                @Override public void run() {
                                    (new LinkTreeNodeUriNavigator(activity)).navigateToUri(selectedNode.getUrl());
                                }
                            });
                        }
                    } else {
                        // Log that the Menu link was clicked
                        mRetailSearchBrowseLogger.recordDeparmentMenuClickInNav();
                        // The subcategory header copies the department title from tier 1 and adds
                        // the chosen category's text.
                        mLinkTreeMenu2SbdText.setText(mLinkTreeMenu1SbdText.getText());
                        mLinkTreeMenu2CatText.setText(lastSelectedNode.getText());
                        mAnimationText.setText(lastSelectedNode.getText());

                        // No tree type is passed, since these rows come from a node and not from a
                        // tree root.
                        mLinkTreeAdapter2.updateParentNode(lastSelectedNode, null);
                        // The old subcategory rows are cleared and new ones built before the
                        // transition, so the focus step at the end of the animation finds them.
                        mLinkTreeLayout2.removeViews(0, mLinkTreeLayout2.getChildCount());
                        for (int i = 0; i < mLinkTreeAdapter2.getCount(); i += 1) {
                            ViewGroup layout = (ViewGroup)mLinkTreeAdapter2.getView(i, null, mLinkTreeLayout2);
                            layout.setOnClickListener(mTier2ClickListener);
                            mLinkTreeLayout2.addView(layout);
                        }
                        transitionSbd1toSbd2();
                    }
                }
            }
        };
    }

    /**
     * Builds the subcategory pane: ad image, two back labels (to NAV and to SBD1), its adapter and
     * its row listener.
     */
    private void initTier2() {
        mLinkTreeMenu2 = (ScrollView) mParent.findViewById(R.id.gno_linktree_2);
        mLinkTreeLayout2 = (ViewGroup) mLinkTreeMenu2.findViewById(R.id.gno_linktree_layout_2);
        mLinkTreeMenu2CatText = (TextView) mLinkTreeMenu2.findViewById(R.id.gno_linktree_layout_2_cat_text);
        mAdImageView = (ImageView) mLinkTreeMenu2.findViewById(R.id.gno_background_ad);
        mAdImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AmazonActivity activity = (AmazonActivity) getActivity();
                run(new Runnable() {
                    @Override public void run() {
                        if (mAdImageNode != null) {
                            (new LinkTreeNodeUriNavigator(activity)).navigateToUri(
                                    mAdImageNode.getAdDestUrl());

                            // After navigating to the ad target, the drawer is closed explicitly.
                            activity.getGNODrawer().close();
                        }
                    }
                });
            }
        });

        // The first label jumps two levels, straight back to NAV.
        TextView navText = (TextView) mLinkTreeMenu2.findViewById(R.id.gno_linktree_layout_2_nav);
        navText.setTypeface(mNormalTypeface);
        navText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transitionSbd2toNav(true);
            }
        });

        mLinkTreeMenu2SbdText = (TextView) mLinkTreeMenu2.findViewById(R.id.gno_linktree_layout_2_sbd);
        mLinkTreeMenu2SbdText.setTypeface(mNormalTypeface);
        // The department label goes back one level, to SBD1.
        mLinkTreeMenu2SbdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transitionSbd2toSbd1();
            }
        });
        mLinkTreeMenu2SbdText.setTypeface(mNormalTypeface);
        mLinkTreeMenu2CatText.setTypeface(mNormalTypeface);
        // Created here; the tier-1 listener fills it only at click time.
        mLinkTreeAdapter2 = new GNOLinkTreeAdapter(getActivity());

        mTier2ClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subcategory rows are leaves: each one logs the click and navigates to its node's
                // URL.
                final LinkTreeNode selectedNode = mLinkTreeAdapter2.getItem(v.getId());
                if (selectedNode != null) {
                    // Log that the Menu link was clicked
                    mRetailSearchBrowseLogger.recordDeparmentMenuClickInNav();
                    final Activity activity = getActivity();
                    run(new Runnable() {
                        @Override public void run() {
                            (new LinkTreeNodeUriNavigator(activity)).navigateToUri(selectedNode.getUrl());
                        }
                    });
                }
            }
        };
    }

    /**
     * The state is set first; visibility switches at once, so the slide-out and slide-in are
     * visual only. Focus moves to the first focusable department row when the slide-in ends.
     */
    private void transitionNavtoSbd1() {
        mGnoState = GNOState.SBD1;
        Animation fadeOutAnimation = mAnimations.getFadeOutLeft();
        fadeOutAnimation.setAnimationListener(new GNOAnimationListener(mNavMenu));
        mNavMenu.startAnimation(fadeOutAnimation);
        mNavMenu.setVisibility(View.GONE);

        mLinkTreeMenu1.setVisibility(View.VISIBLE);
        Animation fadeInAnimation = mAnimations.getFadeInRight();
        fadeInAnimation.setAnimationListener(new GNOAnimationListener(mLinkTreeMenu1) {
            @Override public void doExtrasOnEnd() {
                if (mLinkTreeLayout1 != null) {
                    putFocusOnFirstFocusableChild(mLinkTreeLayout1, 0);
                }
            }
        });
        mLinkTreeMenu1.startAnimation(fadeInAnimation);
        // The panes overlap in mParent, so the new pane must be raised to receive touches.
        mParent.bringChildToFront(mLinkTreeMenu1);
    }

    /**
     * Same pattern as entering SBD1: the department pane slides out left, the subcategory pane
     * slides in from the right, and focus goes to its first focusable row at the end.
     */
    protected void transitionSbd1toSbd2() {
        mGnoState = GNOState.SBD2;
        Animation fadeOutAnimation = mAnimations.getFadeOutLeft();
        fadeOutAnimation.setAnimationListener(new GNOAnimationListener(mLinkTreeMenu1));
        mLinkTreeMenu1.startAnimation(fadeOutAnimation);
        mLinkTreeMenu1.setVisibility(View.GONE);

        mLinkTreeMenu2.setVisibility(View.VISIBLE);
        Animation fadeInAnimation = mAnimations.getFadeInRight();
        fadeInAnimation.setAnimationListener(new GNOAnimationListener(mLinkTreeMenu2) {
            @Override public void doExtrasOnEnd() {
                putFocusOnFirstFocusableChild(mLinkTreeLayout2, 0);
            }
        });
        mLinkTreeMenu2.startAnimation(fadeInAnimation);
        mParent.bringChildToFront(mLinkTreeMenu2);
    }

    /**
     * Clears the model listeners before leaving, so that a tree still loading from populateSbdMenu
     * cannot refill the hidden pane.
     */
    private void transitionSbd1toNav(boolean animate) {
        mLinkTree.clearListeners();
        animateSbd1ToNav(animate);
    }

    /**
     * Views switch immediately. With animate, focus on the last tier-0 row waits for the slide-in
     * to end; without it, focus moves now. That row's text alpha is set back to 1.0 either way.
     */
    private void animateSbd1ToNav(boolean animate) {
        mGnoState = GNOState.NAV;
        mLinkTreeMenu1.setVisibility(View.GONE);
        mNavMenu.setVisibility(View.VISIBLE);
        mParent.bringChildToFront(mNavMenu);
        if (animate) {
            Animation fadeOutAnimation = mAnimations.getFadeOutRight();
            fadeOutAnimation.setAnimationListener(new GNOAnimationListener(mLinkTreeMenu1));
            mLinkTreeMenu1.startAnimation(fadeOutAnimation);

            Animation fadeInAnimation = mAnimations.getFadeInLeft();
            fadeInAnimation.setAnimationListener(new GNOAnimationListener(mNavMenu) {
                @Override public void doExtrasOnEnd() {
                    putFocusOnChild(mNavLayout.getChildAt(mLastSelectedTier0Index));
                }
            });
            mNavMenu.startAnimation(fadeInAnimation);
        } else {
            putFocusOnChild(mNavLayout.getChildAt(mLastSelectedTier0Index));
        }
        ((ViewGroup) mNavLayout.getChildAt(mLastSelectedTier0Index)).findViewById(R.id.gno_panel_text).setAlpha(1.0f);
    }

    /**
     * Skips SBD1 and goes straight to NAV, resetting the alpha of the tier-0 row and of the last
     * tier-1 row. The subcategory slide-out always runs; only the nav slide-in and deferred focus
     * depend on animate. Ad image listeners are cleared at the end.
     */
    private void transitionSbd2toNav(boolean animate) {
        mGnoState = GNOState.NAV;
        Animation fadeOutAnimation = mAnimations.getFadeOutRight();
        fadeOutAnimation.setAnimationListener(new GNOAnimationListener(mLinkTreeMenu2));
        mLinkTreeMenu2.startAnimation(fadeOutAnimation);
        mLinkTreeMenu2.setVisibility(View.GONE);
        ((ViewGroup) mNavLayout.getChildAt(mLastSelectedTier0Index)).findViewById(R.id.gno_panel_text).setAlpha(1.0f);
        mNavMenu.setVisibility(View.VISIBLE);
        mParent.bringChildToFront(mNavMenu);

        ViewGroup lastSelectedView = (ViewGroup) mLinkTreeLayout1.getChildAt(mLastSelectedTier1Index);
        // Some tier-1 rows have no image view, so the image alpha is reset only when one is found.
        if (lastSelectedView.findViewById(R.id.gno_panel_image) != null) {
            lastSelectedView.findViewById(R.id.gno_panel_image).setAlpha(1.0f);
        }
        lastSelectedView.findViewById(R.id.gno_panel_text).setAlpha(1.0f);

        if (animate) {
            Animation fadeInAnimation = mAnimations.getFadeInLeft();
            fadeInAnimation.setAnimationListener(new GNOAnimationListener(mNavMenu) {
                @Override public void doExtrasOnEnd() {
                    putFocusOnChild(mNavLayout.getChildAt(mLastSelectedTier0Index));
                }
            });
            mNavMenu.startAnimation(fadeInAnimation);
        } else {
            putFocusOnChild(mNavLayout.getChildAt(mLastSelectedTier0Index));
        }

        if (mAdImageNode != null) {
            mAdImageNode.clearAdImageChangedListeners();
        }
    }

    /**
     * Ad image listeners are cleared after the pane change, whichever control triggered it.
     */
    private void transitionSbd2toSbd1() {
        animateSbd2ToSbd1();
        if (mAdImageNode != null) {
            mAdImageNode.clearAdImageChangedListeners();
        }
    }

    /**
     * Goes back to SBD1 with the last tier-1 row's text alpha reset; the subcategory slide-out has
     * no listener, and focus returns to that row when the department pane's slide-in ends.
     */
    private void animateSbd2ToSbd1() {
        mGnoState = GNOState.SBD1;
        ViewGroup lastSelectedSbd1View = (ViewGroup) mLinkTreeLayout1.getChildAt(mLastSelectedTier1Index);
        lastSelectedSbd1View.findViewById(R.id.gno_panel_text).setAlpha(1.0f);
        mLinkTreeMenu2.startAnimation(mAnimations.getFadeOutRight());
        mLinkTreeMenu2.setVisibility(View.GONE);
        mLinkTreeMenu1.setVisibility(View.VISIBLE);

        mParent.bringChildToFront(mLinkTreeMenu1);

        Animation fadeInAnimation = mAnimations.getFadeInLeft();
        fadeInAnimation.setAnimationListener(new GNOAnimationListener(mLinkTreeMenu1) {
            @Override public void doExtrasOnEnd() {
                // The focus target is the row at the recorded tier-1 index. If that index is
                // past the end, getChildAt returns null and putFocusOnChild does nothing, so no
                // focus moves.
                putFocusOnChild(mLinkTreeLayout1.getChildAt(mLastSelectedTier1Index));
            }
        });
        mLinkTreeMenu1.startAnimation(fadeInAnimation);
    }

    /**
     * Runs only in SBD2; each subcategory row's text view, where present, gets the width from the
     * current resources.
     */
    private void updateLevel2PanelSizes() {
        if (mGnoState == GNOState.SBD2) {
            View text;
            for (int i = 0; i < mLinkTreeLayout2.getChildCount(); i++) {
                text = mLinkTreeLayout2.getChildAt(i).findViewById(R.id.gno_panel_text);
                if (text != null) {
                    ViewGroup.LayoutParams params = text.getLayoutParams();
                    params.width = getResources().getDimensionPixelSize(R.dimen.gno_linktree_panel_level_2_text_area);
                    text.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * For each department row that has an image view, the adapter item at the same position
     * supplies the drawable. If the drawable is not ready yet, a listener on the node sets it when
     * the image changes.
     */
    private void restoreCategoryImages() {
        // Re-set images (that maybe has been changed)
        if (mLinkTreeLayout1 != null) {
            for (int i = 0; i < mLinkTreeLayout1.getChildCount(); i++) {
                final ImageView imageView = (ImageView) mLinkTreeLayout1.getChildAt(i).findViewById(
                        R.id.gno_panel_image);
                if (imageView != null) {
                    final LinkTreeNode node = mLinkTreeAdapter1.getItem(i);
                    Drawable drawable = node.getCategoryDrawable();
                    if (drawable != null) {
                        imageView.setImageDrawable(drawable);
                    } else {
                        // Update the image once the node reports it has changed
                        node.addCategoryImageChangedListener(new LinkTreeNode.GNOImageListener() {
                            @Override
                            public void onGNOImageChanged(Drawable drawable) {
                                imageView.setImageDrawable(drawable);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Accepts null and does nothing then. When touch exploration is on, it sends a focused
     * accessibility event so the screen reader announces the view, then requests focus; the lint
     * warning is suppressed because the SDK check guards the call.
     */
    @SuppressLint ("NewApi")
    private void putFocusOnChild(final View v) {
        if (v != null && getActivity() != null) {
            AccessibilityManager accessibilityManager = (AccessibilityManager)getActivity().getSystemService(
                    Context.ACCESSIBILITY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
                    && accessibilityManager.isTouchExplorationEnabled()) {
                v.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
            v.requestFocus();
        }
    }

    /**
     * Scans the children from index onward and focuses the first focusable one; if none is
     * focusable, nothing moves.
     */
    private void putFocusOnFirstFocusableChild(final ViewGroup parent, int index) {
        if (parent != null) {
            View v;
            for (int i=index; i < parent.getChildCount(); i++) {
                v = parent.getChildAt(i);
                if (v.isFocusable() == true) {
                    putFocusOnChild(v);
                    break;
                }
            }
        }
    }

    /**
     * Prefers the host's listener. Without one, the activity must be an AmazonActivity, which
     * closes the drawer and then executes the action.
     */
    private void run(Runnable toBeRun) {
        if (mOnActionListener != null) {
            mOnActionListener.onAction(toBeRun);
        } else {
            ((AmazonActivity)getActivity()).closeDrawerAndExecute(false, toBeRun);
        }
    }

    /**
     * Lets a host decide when and how a menu action runs, in place of the drawer's
     * close-and-execute.
     */
    public interface OnActionListener {
        void onAction(Runnable r);
    }
}
