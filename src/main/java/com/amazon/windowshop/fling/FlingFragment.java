/*
 * Hosts the fling feature's views. onCreateView inflates the layout, caches its children in a
 * ViewHolder, and wires a FlingController to a FlingManager that consumes its flings, with one
 * AnimatorTracker shared by both. onActivityCreated then finds the activity's shared intercept
 * layout, registers the controller as its intercept handler, and moves several tray views into an
 * AnimationLayout attached to that layout, so it depends on onCreateView having run first.
 * onResume restores the manager's state, onPause ends animations and saves state for a logged-in
 * user, and onDestroyView unregisters the controller and drops view references.
 */
package com.amazon.windowshop.fling;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.androidmotion.layout.AnimationLayout;
import com.amazon.androidmotion.lifecycle.AnimatorTracker;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.accessibility.FlingFragmentAccessibilityDelegate;
import com.amazon.windowshop.fling.animators.OverlayAnimators;
import com.amazon.windowshop.fling.dragtarget.DragTargetView;
import com.amazon.windowshop.fling.fling.FlingManager;
import com.amazon.windowshop.fling.fling.FlingStateManager;
import com.amazon.windowshop.fling.tray.TrayListView;
import com.amazon.windowshop.fling.tray.TrayTransitionView;
import com.amazon.windowshop.fling.tray.TrayZeroItemView;
import com.amazon.windowshop.fling.tray.item.TrayItemPlaceholder;
import com.amazon.windowshop.fling.tutorial.popup.PopupTutorialManager;
import com.amazon.windowshop.fling.widget.HorizontalListViewSizer;
import com.amazon.windowshop.fling.widget.SharedInterceptRelativeLayout;

public class FlingFragment extends Fragment
{
    /**
     * Handles touches passed on by the shared intercept layout and hands flings to mFlingManager;
     * getController and getFlingAPI both return this same object.
     */
    private FlingController mFlingController;
    private ViewHolder mViewHolder;
    /**
     * Shared by the manager and the controller, so onPause can end every animation either of them
     * tracked in one call before state is saved.
     */
    private AnimatorTracker mEndOnPauseAnimators;
    private OverlayAnimators mOverlayAnimators;
    /**
     * Lives in the activity, not in this fragment's view; null until onActivityCreated and again
     * after onDestroyView.
     */
    private SharedInterceptRelativeLayout mSharedInterceptLayout;
    private FlingManager mFlingManager;
    /**
     * Found in the inflated layout and handed to the tray list view through setHorizontal.
     */
    private HorizontalListViewSizer mScratchpadHorizontalSizer;
    /**
     * Root view inflated in onCreateView; every view in the holder that this fragment fills is
     * looked up from it.
     */
    private ViewGroup mFragmentLayout;

    /**
     * Plain bag of view references shared with FlingManager and PopupTutorialManager; the fields
     * set in onCreateView are cleared in onDestroyView, so they are valid only between those two
     * calls.
     */
    public static class ViewHolder
    {
        /**
         * Built in code with its own z-index id rather than inflated; it has no host layout until
         * onActivityCreated calls setLayout.
         */
        public AnimationLayout animationLayout;
        public View buttonTray;
        public ImageButton uncollapseButton;
        public TextView itemCounterTextView;
        public ImageButton animatableSingleMenuButton;
        public LinearLayout dragTargetLayout;
        public View tutorialOverlay;
        public View dragOverlay;
        public RelativeLayout removeTargetLayout;
        public View removeTargetAnimatableContainer;
        public DragTargetView removeTarget;
        public RelativeLayout moveWishListTargetLayout;
        public View moveWishListTargetAnimatableContainer;
        public DragTargetView moveWishListTarget;
        public TrayListView trayListView;
        public ImageButton singleMenuButton;
        public View singleMenuButtonBackground;
        public TrayZeroItemView trayZeroItemView;
        public TrayTransitionView trayTransitionView;
        /** The earlier tray's removal views (Tray, RemoveItemAnimators); this layout has none. */
        public View removeOverlay;
        public ImageButton clearButton;
        public ImageButton collapseButton;
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        FragmentActivity activity = getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mFragmentLayout = (ViewGroup)inflater.inflate(R.layout.fling_fragment, container, false);
        mScratchpadHorizontalSizer = (HorizontalListViewSizer)mFragmentLayout.findViewById(R.id.fling_scratchpad_horizontal_sizer);

        mViewHolder = new ViewHolder();
        // The tracker must exist before FlingManager and FlingController are built, since both
        // receive it.
        mEndOnPauseAnimators = new AnimatorTracker();
        mViewHolder.animationLayout = new AnimationLayout(activity, R.id.fling_animation_layout_zindex);
        mViewHolder.buttonTray = mFragmentLayout.findViewById(R.id.fling_scratchpad_button_tray);
        mViewHolder.uncollapseButton = (ImageButton)mFragmentLayout.findViewById(R.id.fling_scratchpad_uncollapse_button);
        mViewHolder.itemCounterTextView = (TextView)mFragmentLayout.findViewById(R.id.fling_scratchpad_item_counter);
        mViewHolder.animatableSingleMenuButton = (ImageButton)mFragmentLayout.findViewById(R.id.fling_scratchpad_single_menu_animatable_button);
        mViewHolder.dragTargetLayout = (LinearLayout) mFragmentLayout.findViewById(R.id.fling_drag_target_layout);
        mViewHolder.tutorialOverlay = mFragmentLayout.findViewById(R.id.fling_tutorial_overlay);
        mViewHolder.dragOverlay = mFragmentLayout.findViewById(R.id.fling_drag_target_overlay);
        mViewHolder.removeTargetLayout = (RelativeLayout) mFragmentLayout.findViewById(R.id.fling_remove_target_layout);
        mViewHolder.removeTargetAnimatableContainer = mFragmentLayout.findViewById(R.id.fling_remove_target_animatable_container);
        mViewHolder.removeTarget = (DragTargetView) mFragmentLayout.findViewById(R.id.fling_remove_target);
        mViewHolder.moveWishListTargetLayout = (RelativeLayout) mFragmentLayout.findViewById(R.id.fling_move_wishlist_target_layout);
        mViewHolder.moveWishListTargetAnimatableContainer = mFragmentLayout.findViewById(R.id.fling_move_wishlist_target_animatable_container);
        mViewHolder.moveWishListTarget = (DragTargetView) mFragmentLayout.findViewById(R.id.fling_move_wishlist_target);
        mViewHolder.trayListView = (TrayListView)mFragmentLayout.findViewById(R.id.fling_tray_list_view);
        mViewHolder.trayListView.setHorizontal(mScratchpadHorizontalSizer);
        mViewHolder.singleMenuButton = (ImageButton)mFragmentLayout.findViewById(R.id.fling_scratchpad_single_menu_button);
        mViewHolder.singleMenuButtonBackground = mFragmentLayout.findViewById(R.id.fling_scratchpad_button_background);
        mViewHolder.trayZeroItemView = (TrayZeroItemView)mFragmentLayout.findViewById(R.id.fling_tray_zero_item_view);
        mViewHolder.trayTransitionView = (TrayTransitionView)mFragmentLayout.findViewById(R.id.fling_tray_transition_view);

        // The overlay animators are given the animation layout before that layout is attached to
        // the shared intercept layout.
        mOverlayAnimators = new OverlayAnimators(activity, mViewHolder.animationLayout);

        // The root takes focus on any touch, but returning false leaves the event unconsumed, so
        // other handlers still see it.
        mFragmentLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Take focus on touch.
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.requestFocus();
                return false;
            }
        });
        // The manager and controller share the same tracker; the controller also gets a
        // placeholder tray item and the singleton state manager.
        mFlingManager = new FlingManager(activity, mViewHolder, mEndOnPauseAnimators);
        mFlingController = new FlingController(getActivity(), mOverlayAnimators, mEndOnPauseAnimators, new TrayItemPlaceholder(getActivity()), FlingStateManager.getInstance());
        // The manager is the consumer that receives the flings the controller detects.
        mFlingController.setFlingConsumer(mFlingManager);
        mFlingController.addFlingListener(new FlingListenerAdapter()
        {
            @Override
            public void onFlingGestureConfirmed(FlingData flingData)
            {
                // Once a fling is confirmed, ancestors of the shared layout are told to stop
                // intercepting the rest of the gesture. This needs mSharedInterceptLayout, which
                // is set in onActivityCreated.
                mSharedInterceptLayout.getParent().requestDisallowInterceptTouchEvent(true);
            }
        });

        mFragmentLayout.setAccessibilityDelegate(new FlingFragmentAccessibilityDelegate());
        return mFragmentLayout;
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The layout id comes from the platform binding's resources because the layout belongs to
        // the host activity.
        int sharedInterceptLayoutId = FlingBindingManager.getInstance().binding().bResources.getResourceIdSharedInterceptLayout();

        mSharedInterceptLayout = (SharedInterceptRelativeLayout)getActivity().findViewById(sharedInterceptLayoutId);
        // From here on the controller sees touches this layout intercepts; onDestroyView undoes
        // the registration.
        mSharedInterceptLayout.addInterceptHandler(mFlingController);
        // Attaches the animation layout to the shared layout before any views are added to it
        // below.
        mViewHolder.animationLayout.setLayout(mSharedInterceptLayout);

        // Move these views from the fragment layout into the animation layout.
        mFragmentLayout.removeView(mViewHolder.animatableSingleMenuButton);
        mFragmentLayout.removeView(mViewHolder.uncollapseButton);
        mFragmentLayout.removeView(mViewHolder.itemCounterTextView);
        mFragmentLayout.removeView(mViewHolder.dragTargetLayout);
        // The second argument is 3 for the single-menu, uncollapse and counter views and 1 for the
        // drag-target layout. These four views are then shown through the animation layout instead
        // of inside the fragment.
        mViewHolder.animationLayout.addView(mViewHolder.animatableSingleMenuButton, 3);
        mViewHolder.animationLayout.addView(mViewHolder.uncollapseButton, 3);
        mViewHolder.animationLayout.addView(mViewHolder.itemCounterTextView, 3);
        mViewHolder.animationLayout.addView(mViewHolder.dragTargetLayout, 1);

        // The tutorial manager needs the manager, views, controller and shared layout, so it can
        // only be set up once all of them exist.
        PopupTutorialManager.getInstance().init(getActivity(), mFlingManager, mViewHolder, mFlingController, mSharedInterceptLayout);

        FragmentActivity activity = getActivity();
        // Authentication and image-download setup are delegated to the platform binding's startup
        // object, with the activity as context.
        FlingBindingManager.getInstance().binding().bStartup.initAuth(activity);
        FlingBindingManager.getInstance().binding().bStartup.initImageDownloader(activity);
    }

    /**
     * Returns null until onCreateView has run.
     */
    public FlingManager getFlingManager()
    {
        return mFlingManager;
    }

    /**
     * Returns null before onCreateView and after onDestroyView.
     */
    public FlingController getController()
    {
        return mFlingController;
    }
    
    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onResume()
     */
    @Override
    public void onResume()
    {
        super.onResume();
        
        // Reloads the manager's state, including whatever onPause last saved.
        mFlingManager.restoreState();
    }
        
    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onPause()
     */
    @Override
    public void onPause()
    {
        super.onPause();
        
        FlingUserManager userManager = FlingUserManager.getInstance();
        FlingUserWrapper user = userManager.getUser();
        
        // If no user is set or the user is logged out, nothing is ended, saved or cancelled on
        // pause.
        if (user != null && user.isLoggedIn())
        {
            // Tracked animators end first, then notifications are dismissed and state is saved;
            // any fling in progress is cancelled last.
            mEndOnPauseAnimators.endAll();
            mFlingManager.dismissAllNotifications();
            mFlingManager.saveState();
            mFlingController.cancel();
        }
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onStop()
     */
    @Override
    public void onStop()
    {
        super.onStop();
        // Lets the manager release memory while the fragment is stopped.
        mFlingManager.trimMemory();
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onDestroyView()
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // The manager is destroyed first, while the holder's view references are still set.
        mFlingManager.destroy();

        // Covers a view destroyed before onActivityCreated set the shared layout.
        if (mSharedInterceptLayout != null && mFlingController != null)
        {
            mSharedInterceptLayout.removeInterceptHandler(mFlingController);
        }
        // The fragment instance can outlive its view, so references are dropped to let the
        // destroyed views be collected.
        mSharedInterceptLayout = null;
        mFragmentLayout = null;
        mScratchpadHorizontalSizer = null;
        mEndOnPauseAnimators = null;
        mViewHolder.animationLayout = null;
        mViewHolder.buttonTray = null;
        mViewHolder.uncollapseButton = null;
        mViewHolder.itemCounterTextView = null;
        mViewHolder.animatableSingleMenuButton = null;
        mViewHolder.dragTargetLayout = null;
        mViewHolder.tutorialOverlay = null;
        mViewHolder.dragOverlay = null;
        mViewHolder.removeTargetLayout = null;
        mViewHolder.removeTargetAnimatableContainer = null;
        mViewHolder.removeTarget = null;
        mViewHolder.moveWishListTargetLayout = null;
        mViewHolder.moveWishListTargetAnimatableContainer = null;
        mViewHolder.moveWishListTarget = null;
        mViewHolder.trayListView = null;
        mViewHolder.singleMenuButton = null;
        mViewHolder.singleMenuButtonBackground = null;
        mViewHolder.trayZeroItemView = null;
        mViewHolder.trayTransitionView = null;

        // The controller and holder are nulled last, so getController and getFlingAPI return null
        // from here on.
        mOverlayAnimators.destroy();
        mOverlayAnimators = null;
        mFlingController = null;
        mViewHolder = null;
    }

    /**
     * Exposes the controller as a FlingAPI, through which callers start flings from their touches;
     * null outside the view's lifetime.
     */
    public FlingAPI getFlingAPI()
    {
        return mFlingController;
    }
}
