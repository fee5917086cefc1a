package com.amazon.mobile.error.view;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.lang.reflect.Method;

/**
 * {@link GotoHomePageAction} removes error view and goto home page.
 */
public class GotoHomePageAction implements AppErrorAction {
    /**
     * The class is resolved by name at runtime, so this module does not compile against it. If the
     * class is absent, loadClass throws AppErrorViewException.
     */
    private static final String ACTIVITY_UTILS_CLASS_NAME = "com.amazon.mShop.util.ActivityUtils";
    private static final String START_HOME_ACTIVITY_METHOD_NAME = "startHomeActivity";

    private Context context;
    private WebView webView;

    public GotoHomePageAction(final Context context, final WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /**
     * Goto the home page when primary action is clicked.
     *
     * @param errorViewHandler the handler to deal with the error view
     * @param parentView parent view to host the error view.
     * @throws AppErrorViewException if the home activity cannot be found or started
     */
    @Override
    public void onClicked(final AppErrorViewHandler errorViewHandler, final ViewGroup parentView) throws AppErrorViewException {
        // If any piece is missing, the click silently does nothing.
        if (errorViewHandler == null || context == null || webView == null) {
            return;
        }

        try {
            // Call: com.amazon.mShop.util.ActivityUtils.startHomeActivity(context);
            final Class<?> clazz = loadClass(ACTIVITY_UTILS_CLASS_NAME);
            // The target must be a public static method taking a single Context, since it is
            // invoked with a null receiver.
            final Method startHomeActivity = clazz.getMethod(START_HOME_ACTIVITY_METHOD_NAME, Context.class);
            webView.clearView();
            startHomeActivity.invoke(null, context);
            // The error view is removed only after the home activity started, so on any failure it
            // stays visible.
            errorViewHandler.removeErrorView(parentView);
        } catch (AppErrorViewException ex) {
            throw ex;
        } catch (NoSuchMethodException ex) {
            String formatErrorMessage = String.format("%s: %s.", "Cannot find method with name", START_HOME_ACTIVITY_METHOD_NAME);
            throw new AppErrorViewException(formatErrorMessage, ex);
        } catch (Exception ex) {
            String formatErrorMessage = String.format("%s: %s.", "Fail to invoke method", START_HOME_ACTIVITY_METHOD_NAME);
            throw new AppErrorViewException(formatErrorMessage, ex);
        }
    }

    // Wrapper method to easier unit test.
    Class<?> loadClass(final String className) throws AppErrorViewException {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            String formatErrorMessage = String.format("%s: %s.", "Cannot find class with name", className);
            throw new AppErrorViewException(formatErrorMessage, ex);
        }
    }
}
