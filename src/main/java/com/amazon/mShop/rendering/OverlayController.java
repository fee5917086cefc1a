/*
 * Stacks transparent fullscreen pages as overlays above the main content of the activity.
 * showOverlay pushes one entry per overlay page. The first page goes into the bound root
 * container, and each later page goes into a newly added FrameLayout one elevation step higher.
 * setVisible pops the top entry, removes its fragment and detaches its generated container, and
 * clearOverlay repeats this until the stack is empty. attachToRoot must run first, because it sets
 * the fragment manager, the baseline elevation and the stack that the other methods use.
 */
package com.amazon.mShop.rendering;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.extensions.ChromeExtensionActivityCallbacks;
import com.amazon.mShop.chrome.extensions.RootViewBindable;
import com.amazon.mShop.chrome.extensions.StandardChromeExtension;
import com.amazon.mShop.chrome.extensions.VisibleChromeExtension;
import com.amazon.mShop.rendering.api.UiContentStyle;
import com.amazon.mShop.rendering.api.UiParams;
import com.amazon.platform.navigation.api.state.Navigable;
import com.amazon.platform.navigation.api.state.NavigationLocation;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;

import java.util.Stack;

public class OverlayController
        implements RootViewBindable,
                ChromeExtensionActivityCallbacks.ShowOverlay,
                ChromeExtensionActivityCallbacks.ClearOverlay,
                ChromeExtensionActivityCallbacks.GetCurrentFragment,
                VisibleChromeExtension {

    private FragmentManager mFragmentManager;
    private FrameLayout mRootView;
    private Context mContext;
    /**
     * Container that the next overlay is placed into: the root view until an overlay is showing,
     * then the most recently generated container.
     */
    private FrameLayout mNewOverlayFragmentContainer;
    /**
     * Elevation of mNewOverlayFragmentContainer; it starts at the root's elevation and rises by
     * 1.0 for each generated container.
     */
    private float mCurrentElevation;
    /**
     * Set by the first push and cleared when the last entry is popped; showOverlay reads it to
     * decide whether the next push needs a new container.
     */
    private boolean mVisible;
    private Fragment fragment;
    private FragmentGenerator mCurrentFragmentGeneratorReference;
    private NavigationLocation mNavigationLocation;
    /**
     * Looked up lazily by createNewOverlayFragmentContainer and null until a second overlay is
     * stacked, which lets the removal step skip detaching.
     */
    private ViewGroup mParentRootView;
    private Stack<OverlayContainerCompoundObject> mOverlayContainerCompoundObjectStack;

    @Override
    public int getRootViewId() {
        return R.id.overlay_container;
    }

    @Override
    public void attachToRoot(ViewGroup rootView, Context context) {
        // Both casts assume the host is a FragmentActivity and the root view a FrameLayout; any
        // other type throws ClassCastException.
        mContext = context;
        FragmentManager fragmentManager =
                ((FragmentActivity) mContext).getSupportFragmentManager();
        mFragmentManager = fragmentManager;
        mRootView = (FrameLayout) rootView;
        mCurrentElevation = mRootView.getElevation();
        // Rebinding replaces the stack, so entries from a previous root are dropped.
        mOverlayContainerCompoundObjectStack = new Stack<>();
        mParentRootView = null;
        mNewOverlayFragmentContainer = mRootView;
    }

    @Override
    public boolean showOverlay(NavigationStateChangeEvent event) {
        NavigationLocation navigationLocation =
                event.getFinalNavigationState().getLocation();
        Navigable navigable = navigationLocation.getNavigable();
        if (navigable instanceof FragmentGenerator) {
            FragmentGenerator fragmentGenerator = ((FragmentGenerator) navigable);
            UiContentStyle contentStyle =
                    UiParams.getStyle(fragmentGenerator.getParameters(), UiContentStyle.PAGE);

            if (UiContentStyle.TRANSPARENT_FULLSCREEN.equals(contentStyle)) {
                // Push an overlay
                if (mVisible) {
                    // The first overlay reuses the root container. Only when an overlay is already
                    // showing does a new, higher container get created, so the new page draws
                    // above the old one instead of replacing it in the same container.
                    createNewOverlayFragmentContainer();
                }
                SwitchTransaction transaction =
                        new SwitchTransaction(mFragmentManager, mNewOverlayFragmentContainer.getId());
                mCurrentFragmentGeneratorReference = fragmentGenerator;
                mNavigationLocation = navigationLocation;
                OverlayContainerCompoundObject container =
                        new OverlayContainerCompoundObject(
                                mCurrentFragmentGeneratorReference,
                                mNavigationLocation,
                                true,
                                mCurrentElevation,
                                mNewOverlayFragmentContainer);
                // This activates the fragment into the transaction and sets mVisible. Running it
                // before the push is harmless, because only the hide branch reads the stack.
                setVisibleInternal(true, transaction, container);
                // push new values
                mOverlayContainerCompoundObjectStack.push(container);
                transaction.commitAllowingStateLoss();

                // Returning true tells the navigation listener that the overlay took the page, so
                // the listener skips clearing overlays and calling updateUI.
                return true;
            }
        }
        return false;
    }

    private void createNewOverlayFragmentContainer() {
        mNewOverlayFragmentContainer = new FrameLayout(mContext);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
        // View.generateViewId exists from API 17, so older devices use the ViewCompat version; the
        // fragment transaction targets this id.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mNewOverlayFragmentContainer.setId(ViewCompat.generateViewId());
        } else {
            mNewOverlayFragmentContainer.setId(View.generateViewId());
        }
        mNewOverlayFragmentContainer.setLayoutParams(layoutParams);
        // Example: with the root at elevation 0, the first overlay sits in the root, the second
        // gets a container at 1.0 and the third one at 2.0.
        mCurrentElevation += 1.0f;
        mNewOverlayFragmentContainer.setElevation(mCurrentElevation);
        mNewOverlayFragmentContainer.setVisibility(View.VISIBLE);
        if (mParentRootView == null) {
            // Resolved once and cached; this assumes the activity's root_container is a
            // CoordinatorLayout.
            mParentRootView =
                    (CoordinatorLayout) ((FragmentActivity) mContext).findViewById(R.id.root_container);
        }
        mParentRootView.addView(mNewOverlayFragmentContainer);
        mNewOverlayFragmentContainer.getRootView().invalidate();
    }

    @Override
    public void clearOverlay() {
        // The stack is null before attachToRoot. Each setVisible(false) pops exactly one entry, so
        // the loop runs once per entry.
        if (mOverlayContainerCompoundObjectStack != null
                && !mOverlayContainerCompoundObjectStack.isEmpty()) {
            while (!mOverlayContainerCompoundObjectStack.isEmpty()) {
                setVisible(false);
            }
        }
        // Resets the same state that setVisibleInternal restores on the last pop, so clearing
        // always ends at the root baseline.
        mCurrentFragmentGeneratorReference = null;
        mNavigationLocation = null;
        mCurrentElevation = mRootView.getElevation();
        mVisible = false;
        mNewOverlayFragmentContainer = mRootView;
    }

    public boolean couldBeHidden() {
        return true;
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    @Override
    public void setVisible(boolean visible) {
        // The entry is popped before the comparison, so it leaves the stack even when nothing else
        // changes. Entries are always pushed with visible true, so setVisible(true) only discards
        // the top entry. An empty stack throws EmptyStackException.
        OverlayContainerCompoundObject container = mOverlayContainerCompoundObjectStack.pop();
        if (visible == container.visible) {
            return;
        }

        // Targets the popped entry's own container id, not the controller's current one, so the
        // fragment is removed from the container it was added to.
        SwitchTransaction transaction =
                new SwitchTransaction(mFragmentManager, container.newOverlayFragmentContainer.getId());
        setVisibleInternal(visible, transaction, container);
        transaction.commitAllowingStateLoss();
        removeNewOverlayContainerFromRootContainer(container);
    }

    private void removeNewOverlayContainerFromRootContainer(
            OverlayContainerCompoundObject container) {
        if (mParentRootView == null) {
            return;
        }

        // A container with the overlay_container id, which getRootViewId reports, stays in place;
        // generated containers have ids from generateViewId and are removed.
        if (container.newOverlayFragmentContainer.getId() != R.id.overlay_container) {
            mParentRootView.removeView(container.newOverlayFragmentContainer);
        }
    }

    @Override
    public Fragment getCurrentFragment() {
        // The fragment last activated by a push; it becomes null after any pop, even when lower
        // overlays remain.
        return fragment;
    }

    @Override
    public String toString() {
        return StandardChromeExtension.OVERLAY_CONTROLLER.toString();
    }

    private void setVisibleInternal(
            final boolean visible,
            final SwitchTransaction transaction,
            final OverlayContainerCompoundObject container) {
        final FragmentGenerator fragmentGenerator = container.fragmentGenerator;
        final NavigationLocation navigationLocation = container.navigationLocation;

        // A null generator skips the fragment work but still updates the visibility state. A show
        // without a location leaves the fragment field unchanged.
        if (fragmentGenerator != null) {
            if (visible) {
                if (navigationLocation != null) {
                    this.fragment =
                            fragmentGenerator.activate(
                                    mContext, transaction, navigationLocation);
                }
            } else {
                fragmentGenerator.remove(transaction, false);
                this.fragment = null;
            }
        }

        // Switches visibility on with the first overlay and off once the last one is popped, when
        // the current container and elevation return to the root baseline.
        if (visible && !mVisible) {
            // The hide branch below sees the stack after setVisible has already popped, so popping
            // the last entry triggers the reset to the root baseline.
            mVisible = true;
        } else if (!visible && mOverlayContainerCompoundObjectStack.isEmpty()) {
            mVisible = false;
            mCurrentElevation = mRootView.getElevation();
            mNewOverlayFragmentContainer = mRootView;
        }
    }

    /**
     * Snapshot of one pushed overlay: the generator and location used to activate and later remove
     * its fragment, and the container it went into. A pop can act on that entry even after later
     * pushes have changed the controller's fields.
     */
    private class OverlayContainerCompoundObject {
        private boolean visible;
        private float currentElevation;
        private FrameLayout newOverlayFragmentContainer;
        private FragmentGenerator fragmentGenerator;
        private NavigationLocation navigationLocation;

        OverlayContainerCompoundObject(
                FragmentGenerator fragmentGenerator,
                NavigationLocation navigationLocation,
                boolean visible,
                float currentElevation,
                FrameLayout newOverlayFragmentContainer) {
            this.fragmentGenerator = fragmentGenerator;
            this.navigationLocation = navigationLocation;
            this.visible = visible;
            this.currentElevation = currentElevation;
            this.newOverlayFragmentContainer = newOverlayFragmentContainer;
        }
    }
}
