package com.amazon.mobile.error.view;

import android.content.Context;
import android.view.ViewGroup;

import com.amazon.mobile.error.log.AppError;

import java.util.HashMap;
import java.util.Map;

/**
 * AppErrorViewHandler helps to display corresponding error view based on given rule and error.
 * <p>
 * The AppErrorViewHandler class is designed to be used with fluent syntax, just like setters.
 * Calling onAppErrorReceived and then showErrorView is the only two steps for a client to use this Handler.
 * </p>
 * <pre>e.g.
 * appErrorViewHandler
 *     .onAppErrorReceived(new BfsFastValError(), APP_ERROR_VIEW_RULE)
 *     .showErrorView(context, parentViewGroup);
 * </pre>
 */
public final class AppErrorViewHandler {
    private AppErrorView.Inflater inflater = new AppErrorView.Inflater();
    private AppErrorViewConfiguration appErrorViewConfiguration;
    private Context contextForRotate;
    private ViewGroup parentViewForRotate;

    /**
     * Tracks the error view last shown in each parent. containErrorView and removeErrorView rely
     * on it, and an entry stays until removeErrorView is called for that parent.
     */
    private Map<ViewGroup, AppErrorView> parentViewToAppErrorView = new HashMap<>();

    /**
     * When an AppError is received, call this method to specify what kind of error view
     * to display.
     *
     * @param appError             the AppError needs to handle
     * @param appErrorViewRule     the rule to apply for given AppError
     * @return                     the AppErrorViewHandler instance itself
     */
    public AppErrorViewHandler onAppErrorReceived(final AppError appError, final AppErrorViewRule appErrorViewRule) {
        // A null rule leaves any earlier configuration in place, so a later showErrorView shows
        // the previous one.
        if (appErrorViewRule != null) {
            appErrorViewConfiguration = appErrorViewRule.apply(appError);
        }

        return this;
    }

    /**
     * This is an alternative method of
     * {@link #onAppErrorReceived(AppError, AppErrorViewRule)}.
     * You can directly pass in a configuration instead of passing an error and a rule.
     *
     * @param config               the given configuration
     * @return                     the AppErrorViewHandler instance itself
     */
    public AppErrorViewHandler onAppErrorReceived(final AppErrorViewConfiguration config) {
        if (config != null) {
            this.appErrorViewConfiguration = config;
        }

        return this;
    }

    /**
     * This is the second and final step for using AppErrorViewHandler.
     * <p>
     *     If there already has the same type of configuration error view in the parentView, it
     *     will be re-used. On the other hand, if a different type of error view is in the parent
     *     view, it will be replaced by your new error view configuration.
     * </p>
     *
     * @param context                   the context which holds the parentView
     * @param parentView                a ViewGroup which contains or will contain error view
     * @throws AppErrorViewException    raise this exception if not enough args are provided
     */
    public void showErrorView(Context context, ViewGroup parentView) throws AppErrorViewException {
        // Also thrown when the rule returned null and no earlier configuration was ever kept.
        if (appErrorViewConfiguration == null) {
            throw new AppErrorViewException("Error usage of AppErrorViewHandler: need to call onAppErrorReceived first and all parameters not null.");
        }

        AppErrorView errorView = AppErrorView.getErrorViewInstance(context, parentView, appErrorViewConfiguration, inflater);
        if (errorView == null) {
            throw new AppErrorViewException("Cannot get a proper app error view.");
        }

        // The view is rewritten only when its displayed content differs from the configuration. A
        // view that already shows the same texts is reused without rebinding its listener.
        if (!errorView.match(appErrorViewConfiguration)) {
            errorView.updateErrorView(appErrorViewConfiguration, this, parentView);
        }

        // Recorded so that containErrorView reports this parent and rotateErrorView can find it.
        parentViewToAppErrorView.put(parentView, errorView);

        // Only the most recently shown parent is remembered, so rotateErrorView re-shows just that
        // one.
        contextForRotate = context;
        parentViewForRotate = parentView;
    }

    /**
     * Check if the given error view is already in the given parentView
     *
     * @param viewGroup         the parent view to be checked
     * @return                  whether or not the given view contains an error view
     */
    public boolean containErrorView(ViewGroup viewGroup) {
        return parentViewToAppErrorView.containsKey(viewGroup);
    }

    /**
     * Remove the corresponding error view in the given view
     *
     * @param viewGroup         the parent view to be removed
     */
    public void removeErrorView(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return;
        }

        if (containErrorView(viewGroup)) {
            // The view and the map entry are removed together, which keeps containErrorView in
            // step with the screen.
            viewGroup.removeView(parentViewToAppErrorView.get(viewGroup));
            parentViewToAppErrorView.remove(viewGroup);
        }
    }

    /**
     * Call this method when the current view is rotated to re-show the error view
     */
    public void rotateErrorView() {
        // Needs an earlier showErrorView whose view has not been removed since. The view is
        // rebuilt from the current configuration, which may have changed after it was first shown.
        // AppErrorViewException propagates from here.
        if (contextForRotate != null && containErrorView(parentViewForRotate)) {
            removeErrorView(parentViewForRotate);
            showErrorView(contextForRotate, parentViewForRotate);
        }
    }
}
