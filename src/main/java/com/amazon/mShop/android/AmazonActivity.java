package com.amazon.mShop.android;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ViewAnimator;


/**
 * A tablet screen that shows one view of a stack at a time (pushing a view shows it, popping goes
 * back to the one below, and the back key pops while there is one; the stack is the children of the
 * screen's view animator), and one dialog at a time (the dialog set last is the open one, and it
 * goes away with the screen).
 */
public abstract class AmazonActivity extends BaseActivity {

    /** Where the app's shared screens send the user: the app decides which of its screens serves each step. */
    public interface GlobalNavigationController {
        /** The intent that starts the app's checkout (order placement). */
        Intent getIntentToOpl(Context context);
    }

    private static GlobalNavigationController sGlobalNavigationController;

    public static GlobalNavigationController getGlobalNavigationController() {
        return sGlobalNavigationController;
    }

    public static void setGlobalNavigationController(GlobalNavigationController controller) {
        sGlobalNavigationController = controller;
    }

    private ViewAnimator mViewAnimator;
    private Dialog mDialog;

    /** What onStop does by default: dismiss the screen's dialog. */
    public static final int STOP_BEHAVIOR_CLEAR_DIALOG = 1;

    /** What the screen asks of onStop (set by the screens, e.g. the order screen's 3). */
    protected int stopBehavior = STOP_BEHAVIOR_CLEAR_DIALOG;
    private boolean mSkipNextStopBehavior;

    /** The animator that holds the stack of views (its children, the top one shown). */
    public ViewAnimator getViewAnimator() {
        if (mViewAnimator == null) {
            setViewAnimator(new ViewAnimator(this));
        }
        return mViewAnimator;
    }

    /** Holds the stack in this animator (its animations show the pushes and pops) from now on. */
    public void setViewAnimator(ViewAnimator viewAnimator) {
        mViewAnimator = viewAnimator;
        setContentView(viewAnimator);
    }

    /** Shows the view on top of the ones pushed before. */
    public void pushView(View view) {
        final ViewAnimator animator = getViewAnimator();
        animator.addView(view);
        animator.setDisplayedChild(animator.getChildCount() - 1);
    }

    /** Makes the view the only one of the stack (the screen's root view). */
    public void setRootView(View view) {
        getViewAnimator().removeAllViews();
        pushView(view);
    }

    /** Goes back to the root view, dropping the views pushed over it. */
    public void popToRoot() {
        final ViewAnimator animator = getViewAnimator();
        animator.setDisplayedChild(0);
        while (animator.getChildCount() > 1) {
            animator.removeViewAt(animator.getChildCount() - 1);
        }
    }

    /** Goes back to the view below the top one; with none below, the screen closes. */
    public void popView() {
        popView(true);
    }

    /** As popView(), with or without the animator's animation. */
    public void popView(boolean animate) {
        final ViewAnimator animator = getViewAnimator();
        if (animator.getChildCount() <= 1) {
            animator.removeAllViews();
            finish();
            return;
        }
        final Animation in = animator.getInAnimation();
        final Animation out = animator.getOutAnimation();
        if (!animate) {
            animator.setInAnimation(null);
            animator.setOutAnimation(null);
        }
        animator.setDisplayedChild(animator.getChildCount() - 2);
        animator.removeViewAt(animator.getChildCount() - 1);
        animator.setInAnimation(in);
        animator.setOutAnimation(out);
    }

    /** Puts the view in place of the top one. */
    public void swapView(View view) {
        final ViewAnimator animator = getViewAnimator();
        final int top = animator.getChildCount() - 1;
        pushView(view);
        if (top >= 0) {
            animator.removeViewAt(top);
        }
    }

    /** Puts the view in place of the bottom one (the screen's base view), keeping those above it. */
    public void swapWithBaseView(View view) {
        final ViewAnimator animator = getViewAnimator();
        if (animator.getChildCount() == 0) {
            pushView(view);
            return;
        }
        animator.removeViewAt(0);
        animator.addView(view, 0);
        animator.setDisplayedChild(animator.getChildCount() - 1);
    }

    /** The view on top, or null before any was pushed. */
    public View getCurrentView() {
        final int count = mViewAnimator == null ? 0 : mViewAnimator.getChildCount();
        return count == 0 ? null : mViewAnimator.getChildAt(count - 1);
    }

    @Override
    public void onBackPressed() {
        if (mViewAnimator != null && mViewAnimator.getChildCount() > 1) {
            popView();
        } else {
            super.onBackPressed();
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }

    /** Makes the dialog the screen's open one, closing the one it replaces. */
    public void setDialog(Dialog dialog) {
        if (mDialog != null && mDialog != dialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = dialog;
    }

    /** Closes the screen's open dialog, if any. */
    public void clearDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    /** The next onStop leaves the screen as it is (e.g. while the screen it starts is shown over it). */
    public void skipNextStopBehavior() {
        mSkipNextStopBehavior = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mSkipNextStopBehavior) {
            mSkipNextStopBehavior = false;
        } else if (stopBehavior == STOP_BEHAVIOR_CLEAR_DIALOG) {
            clearDialog();
        }
    }

    @Override
    protected void onDestroy() {
        clearDialog();
        super.onDestroy();
    }
}
