package com.amazon.mobile.error.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * View to be shown when the app runs into an error. All app error views extend this class.
 */
public abstract class AppErrorView extends FrameLayout {
    /**
     * Helper class which load the layout and finds a view used to show actual error configurations. 
     * Make it overridable to make this functionality mockable.
     *
     */
    static class Inflater {
        /**
         * With a non-null parent, View.inflate attaches the layout and returns the parent. The
         * caller's findViewById then searches the whole parent.
         */
        View inflate(Context context, int layoutId, ViewGroup viewGroup) {
            return View.inflate(context, layoutId, viewGroup);
        }
    }
    
    /**
     * Id of this view's root node. Used to find an existing instance inside the parent.
     */
    public abstract int getRootResourceId();

    /**
     * Test whether current view could handle the error specified by errorConfiguration.
     * 
     * @param errorConfiguration
     *            Configuration used to show the error.
     * @return  {@code true} if the view could handle the error. {@code false} otherwise.
     */
    public abstract boolean match(AppErrorViewConfiguration errorConfiguration);

    /**
     * Update the UI according to errorConfiguration to show the error.
     * 
     * @param errorConfiguration
     *            configuration of the error to show.
     * @param handler
     *            handler to receive user actions from UI.
     * @param parentView
     *            the view in which the AppErrorView is created.
     */
    public abstract void updateErrorView(AppErrorViewConfiguration errorConfiguration, AppErrorViewHandler handler,
            ViewGroup parentView);

    /**
     * get new instance of error view with the help of inflater and find it as a direct root of layout.
     * 
     * @param parent
     *            parent view
     * @param context
     *            context
     * @param errorViewConfiguration
     *            configuration to create the error view
     * @param inflater
     *            helper used to get error view instance.
     * @return instance of error view
     * @throws AppErrorViewException
     *             if lack of field
     */
    public static AppErrorView getErrorViewInstance(Context context, ViewGroup parent, 
            AppErrorViewConfiguration errorViewConfiguration, Inflater inflater) 
                    throws AppErrorViewException {
        // All four inputs are required. Any null throws before anything is inflated.
        if ((parent == null) || (context == null) || errorViewConfiguration == null || inflater == null) {
            throw new AppErrorViewException(String.format(AppErrorViewException.FORMAT_DOUBLE_STRING, 
                    AppErrorViewException.NULL_INPUTS,
                    "parentView or context or configuration or inflater"));
        }

        // The NONE type means no view is shown, so null is returned.
        if (errorViewConfiguration.getErrorViewType() == AppErrorViewType.NONE) {
            return null;
        }

        // An error view already in the parent is reused, so repeated calls do not inflate a second
        // copy.
        AppErrorView view = (AppErrorView) parent
                .findViewById(errorViewConfiguration.getErrorViewRootResourceId());
        if (view == null) {
            // not created yet, inflate it
            view = (AppErrorView) inflater.inflate(context, 
                    errorViewConfiguration.getErrorViewLayoutId(), parent)
                    .findViewById(errorViewConfiguration.getErrorViewRootResourceId());
        }
        return view;
    }

    public AppErrorView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
