/*
 * A single shared instance holds the one presented sheet: a weak reference to its view, its
 * fragment and its config. isPresented is worked out from whether that view still exists and is
 * attached. A view removed or collected outside dismissBottomSheet therefore counts as not
 * presented, and a new sheet may be presented. presentBottomSheet checks the state and attaches
 * the container, wires the position, animation, scroll and gesture controllers for a SavX sheet,
 * then adds the fragment and records the three fields. dismissBottomSheet removes the fragment and
 * view and clears the fields.
 */
package com.amazon.mShop.appCX.bottomsheet;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.appCX.bottomsheet.config.AppCXBottomSheetConfig;
import com.amazon.mShop.appCX.bottomsheet.config.AppCXSavXBottomSheetConfig;
import com.amazon.mShop.appCX.bottomsheet.controllers.AppCXBottomSheetAnimationController;
import com.amazon.mShop.appCX.bottomsheet.controllers.AppCXBottomSheetGestureController;
import com.amazon.mShop.appCX.bottomsheet.controllers.AppCXBottomSheetPositionController;
import com.amazon.mShop.appCX.bottomsheet.controllers.AppCXBottomSheetPositionType;
import com.amazon.mShop.appCX.bottomsheet.controllers.AppCXBottomSheetScrollableController;
import com.amazon.mShop.appCX.bottomsheet.views.AppCXBottomSheetView;
import com.amazon.platform.service.ShopKitProvider;

import java.lang.ref.WeakReference;

/**
 * Presents one bottom sheet at a time over the current activity's content: a container at the
 * bottom of the screen holding the fragment of the config's generator. A SavX sheet fills the
 * screen and is moved (dragged, snapped) to its peek position by its controllers.
 */
public class AppCXBottomSheetController {

    private static final AppCXBottomSheetController INSTANCE = new AppCXBottomSheetController();

    /**
     * Weak, so the long-lived singleton does not keep a detached sheet view, and with it the
     * activity, in memory. It starts empty, so isPresented is false.
     */
    private WeakReference<AppCXBottomSheetView> mPresentedView = new WeakReference<>(null);
    private Fragment mPresentedFragment;
    private AppCXBottomSheetConfig mPresentedConfig;

    public static AppCXBottomSheetController getInstance() {
        return INSTANCE;
    }

    /**
     * @return the config of the sheet on screen, null when none is
     */
    public AppCXBottomSheetConfig getPresentedConfig() {
        // The stored config can outlive an attached view, so it is returned only while isPresented
        // holds.
        return isPresented() ? mPresentedConfig : null;
    }

    public boolean isPresented() {
        final AppCXBottomSheetView view = mPresentedView.get();
        return view != null && view.getParent() != null;
    }

    /**
     * @throws IllegalStateException if a sheet is already presented, or no activity can show one
     */
    public void presentBottomSheet(final AppCXBottomSheetConfig config) {
        presentBottomSheet(config, null);
    }

    /**
     * @param heightPx the sheet's height, or null for the config's default height
     * @throws IllegalStateException if a sheet is already presented, or no activity can show one
     */
    public void presentBottomSheet(final AppCXBottomSheetConfig config, final Integer heightPx) {
        if (isPresented()) {
            throw new IllegalStateException("A bottom sheet is already presented");
        }
        // The sheet needs a FragmentActivity because its fragment goes through the support
        // fragment manager. A finishing activity is refused.
        final Activity activity = ShopKitProvider.getService(ContextService.class).getCurrentActivity();
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            throw new IllegalStateException("No activity to present the bottom sheet in");
        }
        // The sheet is added to the activity's content root, so it draws over the activity's own
        // views.
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

        final AppCXBottomSheetView view = new AppCXBottomSheetView(activity);
        // A generated id is needed because the fragment transaction finds its container by id.
        view.setId(View.generateViewId());
        final FrameLayout.LayoutParams params;
        if (config instanceof AppCXSavXBottomSheetConfig) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            // An explicit heightPx wins. Otherwise the height is the screen height times the
            // config's fraction, or 0.5 when it has none: a 2000px screen gives 1000px, anchored
            // to the bottom. The int cast truncates.
            final int height = heightPx != null ? heightPx
                    : (int) (screenHeight * (config.getDefaultHeight() != null ? config.getDefaultHeight().getHeightFraction() : 0.5f));
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM);
        }
        // The container is attached before the fragment transaction targets its id.
        content.addView(view, params);

        if (config instanceof AppCXSavXBottomSheetConfig) {
            final AppCXSavXBottomSheetConfig savXConfig = (AppCXSavXBottomSheetConfig) config;
            final AppCXBottomSheetPositionController positionController = new AppCXBottomSheetPositionController(savXConfig, view);
            // The position controller works in full-screen terms, matching the MATCH_PARENT
            // container of a SavX sheet.
            positionController.setContainerHeight(screenHeight);
            final AppCXBottomSheetAnimationController animationController = new AppCXBottomSheetAnimationController(positionController, savXConfig);
            final AppCXBottomSheetScrollableController scrollableController = new AppCXBottomSheetScrollableController();
            scrollableController.setContentView(view);
            view.setGestureController(new AppCXBottomSheetGestureController(positionController, animationController,
                    scrollableController, savXConfig, view));
            // A SavX sheet starts at its peek position.
            positionController.setPosition(positionController.getPositionForType(AppCXBottomSheetPositionType.PEEK));
        }

        // A fresh fragment is made on each present. commitAllowingStateLoss lets the add go
        // through even after the activity has saved its state.
        final Fragment fragment = config.getFragmentGenerator().newInstance();
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(view.getId(), fragment)
                .commitAllowingStateLoss();
        // The sheet is recorded only after the view and fragment are in place.
        mPresentedView = new WeakReference<>(view);
        mPresentedFragment = fragment;
        mPresentedConfig = config;
    }

    /**
     * @throws IllegalStateException if no sheet is presented
     */
    public void dismissBottomSheet() {
        if (!isPresented()) {
            throw new IllegalStateException("No bottom sheet is presented");
        }
        final AppCXBottomSheetView view = mPresentedView.get();
        // The fragment is removed only while it is attached to a fragment manager.
        if (mPresentedFragment != null && mPresentedFragment.getFragmentManager() != null) {
            mPresentedFragment.getFragmentManager().beginTransaction()
                    .remove(mPresentedFragment)
                    .commitAllowingStateLoss();
        }
        ((ViewGroup) view.getParent()).removeView(view);
        // Resetting all three makes isPresented false and getPresentedConfig return null.
        mPresentedView = new WeakReference<>(null);
        mPresentedFragment = null;
        mPresentedConfig = null;
    }
}
