package com.amazon.mShop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ViewAnimator;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.chrome.extensions.ChromeExtensionManagerActivity;
import com.amazon.mShop.contentdecorator.service.ContentDecoratorService;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mobile.error.view.AppErrorViewHandler;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.mShop.gno.GNODrawer;
import com.amazon.mShop.gno.GNODrawerFactoryUtil;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.mShop.partner.ActivityLifecycleEventSupplier;
import com.amazon.mShop.partner.AmazonActivityLifecycleEventListener;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.startup.BaseActivity;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.AmazonErrorUtils;
import com.amazon.mShop.util.DetailsPageLauncher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the phone app's screens. It shows a stack of views (the top one is the current view),
 * owns the navigation drawer, tells registered listeners of new intents and configuration
 * changes, reports its lifecycle, and remembers the top-most resumed instance.
 */
public class AmazonActivity extends BaseActivity implements ContentTypeProvider, UserSubscriber.Callback {

    private static WeakReference<AmazonActivity> sTopMostActivity = new WeakReference<>(null);

    /**
     * Told when a new intent reaches the activity.
     */
    public interface NewIntentListener {
        void handleNewIntent(Intent intent);
    }

    /**
     * Told when the activity's configuration changes.
     */
    public interface OnConfigurationChangedListener {
        void handleConfigurationChanged(Configuration newConfig);
    }

    /**
     * Told when views are pushed onto or popped off the activity's view stack.
     */
    public interface AmazonActivityViewObserver {
        void onViewPushed(View view);

        void onViewPopped(View oldTopView, View newTopView);
    }

    /**
     * The lifecycle listeners of one activity.
     */
    protected static final class LifecycleListeners {
        private final List<AmazonActivityLifecycleEventListener> mListeners = new CopyOnWriteArrayList<>();

        public void add(AmazonActivityLifecycleEventListener listener) {
            mListeners.add(listener);
        }

        public void remove(AmazonActivityLifecycleEventListener listener) {
            mListeners.remove(listener);
        }

        public void fireOnCreate(Activity activity) {
            for (AmazonActivityLifecycleEventListener listener : mListeners) {
                listener.onCreate(activity);
            }
        }

        public void fireOnResume(Activity activity) {
            for (AmazonActivityLifecycleEventListener listener : mListeners) {
                listener.onResume(activity);
            }
        }

        public void fireOnPause(Activity activity) {
            for (AmazonActivityLifecycleEventListener listener : mListeners) {
                listener.onPause(activity);
            }
        }

        public void fireOnDestroy(Activity activity) {
            for (AmazonActivityLifecycleEventListener listener : mListeners) {
                listener.onDestroy(activity);
            }
        }

        public void fireOnBackPressed(Activity activity) {
            for (AmazonActivityLifecycleEventListener listener : mListeners) {
                listener.onBackPressed(activity);
            }
        }
    }

    protected final LifecycleListeners mLifecycleListeners = new LifecycleListeners();

    private final List<View> mViewStack = new ArrayList<>();
    private final List<NewIntentListener> mNewIntentListeners = new CopyOnWriteArrayList<>();
    private final List<OnConfigurationChangedListener> mConfigChangedListeners = new CopyOnWriteArrayList<>();
    private final List<AmazonActivityViewObserver> mViewObservers = new CopyOnWriteArrayList<>();

    /** What onStop does by default: dismiss the screen's dialog. */
    public static final int STOP_BEHAVIOR_CLEAR_DIALOG = 1;
    /** onStop leaves the screen as it is. */
    public static final int STOP_BEHAVIOR_NONE = 0;

    private ViewAnimator mContentView;
    private View mDecoratedContentView;
    private int mStopBehavior = STOP_BEHAVIOR_CLEAR_DIALOG;
    private boolean mSkipStopBehavior;
    private boolean mPushAnimationInProgress;
    private final AppErrorViewHandler mAppErrorViewHandler = new AppErrorViewHandler();
    private UserSubscriber.Callback mSignInCallback;
    private UserListener mSignInUserListener;
    private View mTemporaryBlankView;
    private GNODrawer mGNODrawer;
    private Dialog mDialog;
    private String mClickStreamOrigin;

    /**
     * The top-most AmazonActivity that was resumed last and still lives, or null.
     */
    public static AmazonActivity getTopMostBaseActivity() {
        return sTopMostActivity.get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mClickStreamOrigin == null && getIntent() != null) {
            mClickStreamOrigin = getIntent().getStringExtra("clickStreamOrigin");
        }
        mLifecycleListeners.fireOnCreate(this);
        AmazonApplication.getActivityLifecycleEventSupplier().fireOnCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AmazonApplication.getActivityLifecycleEventSupplier().fireOnStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AmazonApplication.getActivityLifecycleEventSupplier().fireOnRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sTopMostActivity = new WeakReference<>(this);
        mLifecycleListeners.fireOnResume(this);
        AmazonApplication.getActivityLifecycleEventSupplier().fireOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLifecycleListeners.fireOnPause(this);
        AmazonApplication.getActivityLifecycleEventSupplier().fireOnPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mSkipStopBehavior) {
            mSkipStopBehavior = false;
        } else if (mStopBehavior == STOP_BEHAVIOR_CLEAR_DIALOG) {
            clearDialog();
        }
        AmazonApplication.getActivityLifecycleEventSupplier().fireOnStop(this);
    }

    @Override
    protected void onDestroy() {
        clearDialog();
        removeSignInUserListener();
        if (mGNODrawer != null) {
            mGNODrawer.destroy();
        }
        if (sTopMostActivity.get() == this) {
            sTopMostActivity = new WeakReference<>(null);
        }
        super.onDestroy();
        mLifecycleListeners.fireOnDestroy(this);
        AmazonApplication.getActivityLifecycleEventSupplier().fireOnDestroy(this);
    }

    @Override
    public void onBackPressed() {
        mLifecycleListeners.fireOnBackPressed(this);
        AmazonApplication.getActivityLifecycleEventSupplier().fireOnBackPressed(this);
        if (mGNODrawer != null && mGNODrawer.isOpen()) {
            mGNODrawer.close();
        } else if (!popView()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (OnConfigurationChangedListener listener : mConfigChangedListeners) {
            listener.handleConfigurationChanged(newConfig);
        }
        AmazonApplication.getActivityLifecycleEventSupplier().fireOnConfigurationChanged(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (NewIntentListener listener : mNewIntentListeners) {
            listener.handleNewIntent(intent);
        }
    }

    /**
     * Shows the view as the registered content decorators (navigation drawer, action bar, bars)
     * wrap it for this screen's content type.
     */
    @Override
    public void setContentView(View view) {
        // A chrome extension manager's screen (MainActivity) gets its chrome from its extensions.
        mDecoratedContentView = this instanceof ChromeExtensionManagerActivity ? view
                : ShopKitProvider.getService(ContentDecoratorService.class).decorateContentView(this, view, getContentType());
        super.setContentView(mDecoratedContentView);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    /**
     * The content type of the screen, for chrome and metrics; by default the activity's name.
     */
    @Override
    public String getContentType() {
        return getClass().getSimpleName();
    }

    public void registerNewIntentListener(NewIntentListener listener) {
        if (!mNewIntentListeners.contains(listener)) {
            mNewIntentListeners.add(listener);
        }
    }

    public void unregisterNewIntentListener(NewIntentListener listener) {
        mNewIntentListeners.remove(listener);
    }

    public void registerConfigChangedListener(OnConfigurationChangedListener listener) {
        if (!mConfigChangedListeners.contains(listener)) {
            mConfigChangedListeners.add(listener);
        }
    }

    public void unregisterConfigChangedListener(OnConfigurationChangedListener listener) {
        mConfigChangedListeners.remove(listener);
    }

    public void addViewObserver(AmazonActivityViewObserver observer) {
        mViewObservers.add(observer);
    }

    public void removeViewObserver(AmazonActivityViewObserver observer) {
        mViewObservers.remove(observer);
    }

    /**
     * The navigation drawer of this activity, created on first use.
     */
    public GNODrawer getGNODrawer() {
        if (mGNODrawer == null) {
            mGNODrawer = GNODrawerFactoryUtil.createGNODrawerInstance(this);
        }
        return mGNODrawer;
    }

    /**
     * Closes the drawer, if one is open, then runs the action.
     *
     * @param animate false to close the drawer at once
     */
    public void closeDrawerAndExecute(boolean animate, Runnable action) {
        if (mGNODrawer != null && mGNODrawer.isOpen()) {
            if (animate) {
                mGNODrawer.closeAndExecute(action);
                return;
            }
            mGNODrawer.close();
        }
        action.run();
    }

    /**
     * Whether tapping the logo in the action bar may start the home screen from here.
     */
    public boolean canLaunchHomeFromActionBar() {
        return true;
    }

    /**
     * Whether the action bar's search icon fades while the drawer opens.
     */
    public boolean isActionBarSearchIconFadeable() {
        return false;
    }

    /**
     * Hook for screens that show the lower navigation bar; called when their content resumes.
     */
    public void onResumeLowerNaviBar() {
    }

    /**
     * Lets a screen's menu handle a key event first.
     *
     * @return true when the event was handled
     */
    public boolean menuDispatchedKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * Starts a search with an initial query.
     *
     * @return true when a search was started
     */
    public boolean onSearchRequested(String initialQuery, boolean selectInitialQuery) {
        startSearch(initialQuery, selectInitialQuery, null, false);
        return true;
    }

    public void closeSoftKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    public String getClickStreamOrigin() {
        return mClickStreamOrigin;
    }

    public void setClickStreamOrigin(String clickStreamOrigin) {
        mClickStreamOrigin = clickStreamOrigin;
    }

    /**
     * Signs the user in, then tells the callback; at once when the user is signed in already.
     *
     * @param signInRefMarker the ref marker of the sign-in, or null
     */
    public void authenticateUser(final UserSubscriber.Callback callback, String signInRefMarker) {
        if (User.isLoggedIn()) {
            if (callback != null) {
                callback.userSuccessfullySignedIn();
            }
            return;
        }
        mSignInCallback = callback;
        removeSignInUserListener();
        if (callback != null) {
            mSignInUserListener = new UserListener() {
                @Override
                public void userSignedIn(User user) {
                    User.removeUserListener(this);
                    userSuccessfullySignedIn();
                }

                @Override
                public void userSignedOut() {
                }

                @Override
                public void userUpdated(User user) {
                }
            };
            User.addUserListener(mSignInUserListener);
        }
        ActivityUtils.startSigninPromptActivity(this);
    }

    /**
     * The sign-in that this activity asked for succeeded: its callback is told, once.
     */
    @Override
    public void userSuccessfullySignedIn() {
        removeSignInUserListener();
        UserSubscriber.Callback callback = mSignInCallback;
        mSignInCallback = null;
        if (callback != null) {
            callback.userSuccessfullySignedIn();
        }
    }

    /**
     * The user gave up the sign-in that this activity asked for: its callback is told, once.
     */
    @Override
    public void userCancelledSignIn() {
        removeSignInUserListener();
        UserSubscriber.Callback callback = mSignInCallback;
        mSignInCallback = null;
        if (callback != null) {
            callback.userCancelledSignIn();
        }
    }

    private void removeSignInUserListener() {
        if (mSignInUserListener != null) {
            User.removeUserListener(mSignInUserListener);
            mSignInUserListener = null;
        }
    }

    public AppErrorViewHandler getAppErrorViewHandler() {
        return mAppErrorViewHandler;
    }

    /**
     * Removes the error views and error boxes that cover the container.
     */
    public void clearErrorOnView(ViewGroup container) {
        mAppErrorViewHandler.removeErrorView(container);
        AmazonErrorUtils.clearErrorBox(container);
    }

    /**
     * Opens the detail page of the controller's product.
     */
    public void forward(ProductController productController) {
        DetailsPageLauncher.launch(this, DetailsPageLauncher.getDetailsUrl(this, productController, null),
                productController.getClickStreamTag(), -1, null);
    }

    public Dialog getDialog() {
        return mDialog;
    }

    /**
     * Shows the dialog in place of the one shown before.
     */
    public void setDialog(Dialog dialog) {
        clearDialog();
        mDialog = dialog;
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void clearDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * What onStop does, {@link #STOP_BEHAVIOR_CLEAR_DIALOG} unless set.
     */
    public void setStopBehavior(int stopBehavior) {
        mStopBehavior = stopBehavior;
    }

    /**
     * When set, the next onStop leaves out the stop behavior.
     */
    public void setSkipStopBehavior(boolean skipStopBehavior) {
        mSkipStopBehavior = skipStopBehavior;
    }

    /**
     * Logs the orientation in which the screen is shown.
     */
    public void recordOrientationMetric(int orientation) {
        MetricsDcmWrapper wrapper = MetricsDcmWrapper.getInstance();
        MetricEvent event = wrapper.createMetricEvent(getClass().getSimpleName());
        event.addCounter(orientation == Configuration.ORIENTATION_LANDSCAPE ? "Landscape" : "Portrait", 1);
        wrapper.logMetricEvent(event);
    }

    // ----- the view stack -----

    /**
     * The animator that shows the top view of the stack, created on first use.
     */
    public ViewAnimator getViewAnimator() {
        if (mContentView == null) {
            mContentView = new ViewAnimator(this);
            // The decorators add the content to their layouts as it is: it fills the screen as setContentView's would.
            mContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(mContentView);
        }
        return mContentView;
    }

    /**
     * The content as set, with the chrome that the decorators put around it; null before any is set.
     */
    public View getContentView() {
        return mDecoratedContentView;
    }

    /**
     * True while a pushed view slides in.
     */
    public boolean isPushAnimationInProgress() {
        return mPushAnimationInProgress;
    }

    /**
     * The top view of the stack, or null.
     */
    public View getCurrentView() {
        return mViewStack.isEmpty() ? null : mViewStack.get(mViewStack.size() - 1);
    }

    /**
     * Replaces the whole stack with this view.
     */
    public void setRootView(View view) {
        setRootView(view, false);
        onViewPushed(view);
    }

    /**
     * Replaces the whole stack with this view, fading it in when asked. The view observers are not
     * told; {@link #onViewPushed} tells them.
     */
    public void setRootView(View view, boolean needAnimation) {
        mViewStack.clear();
        mViewStack.add(view);
        showTopView();
        if (needAnimation) {
            view.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        }
    }

    /**
     * Tells the view observers that the view is now on top of the stack.
     */
    protected void onViewPushed(View view) {
        for (AmazonActivityViewObserver observer : mViewObservers) {
            observer.onViewPushed(view);
        }
    }

    public void pushView(int layoutId) {
        pushView(LayoutInflater.from(this).inflate(layoutId, getViewAnimator(), false));
    }

    public void pushView(View view) {
        pushView(view, true);
    }

    public void pushView(View view, boolean needAnimation) {
        mViewStack.remove(view);
        mViewStack.add(view);
        showTopView();
        if (needAnimation && mViewStack.size() > 1) {
            Animation slideIn = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
            slideIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mPushAnimationInProgress = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mPushAnimationInProgress = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(slideIn);
        }
        onViewPushed(view);
    }

    /**
     * Pops the top view; the activity finishes when no view is left.
     *
     * @return true when a view was popped
     */
    public boolean popView() {
        return popView(true, true);
    }

    /**
     * @return true when a view was popped
     */
    public boolean popView(boolean finishIfNoMoreView, boolean needAnimation) {
        if (mViewStack.isEmpty()) {
            return false;
        }
        View old = mViewStack.remove(mViewStack.size() - 1);
        if (mViewStack.isEmpty() && finishIfNoMoreView) {
            finish();
        } else {
            showTopView();
        }
        for (AmazonActivityViewObserver observer : mViewObservers) {
            observer.onViewPopped(old, getCurrentView());
        }
        return true;
    }

    /**
     * Pops every view but the first.
     */
    public void popToRoot() {
        while (mViewStack.size() > 1) {
            popView(false, false);
        }
    }

    /**
     * Removes a view from anywhere in the stack.
     */
    public void removeView(View view, boolean finishIfNoMoreView) {
        if (view == getCurrentView()) {
            popView(finishIfNoMoreView, false);
        } else {
            mViewStack.remove(view);
        }
    }

    /**
     * Empties the view stack and the screen.
     */
    public void removeAllViews() {
        mViewStack.clear();
        showTopView();
    }

    /**
     * Shows a blank view over the current one, for example while the next screen starts.
     */
    public void pushTemporaryBlankView() {
        if (mTemporaryBlankView == null) {
            mTemporaryBlankView = new View(this);
            pushView(mTemporaryBlankView, false);
        }
    }

    public void removeTemporaryBlankView() {
        if (mTemporaryBlankView != null) {
            removeView(mTemporaryBlankView, false);
            mTemporaryBlankView = null;
        }
    }

    private void showTopView() {
        ViewGroup content = getViewAnimator();
        content.removeAllViews();
        View top = getCurrentView();
        if (top != null) {
            if (top.getParent() instanceof ViewGroup) {
                ((ViewGroup) top.getParent()).removeView(top);
            }
            content.addView(top);
        }
    }

    /**
     * Finishes without the extra steps that a subclass's finish() adds.
     */
    public void superFinish() {
        super.finish();
    }

    /**
     * Whether the screen was opened from a public URL, a link from outside the app
     * (the intent's "Launch_From_Public_Url" extra).
     */
    protected boolean isLaunchedFromPublicUrl() {
        return getIntent().getBooleanExtra("Launch_From_Public_Url", false);
    }

    /**
     * Asks the user to sign in before the screen shows, for screens that need it; none by default.
     */
    protected void handleForceSignIn() {
    }
}
