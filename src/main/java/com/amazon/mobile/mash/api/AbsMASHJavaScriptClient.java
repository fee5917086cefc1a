/*
 * Exposes native UI and navigation actions to page JavaScript through methods annotated with
 * JavascriptInterface. Each entry point normalises its string arguments with fixParameter, fills
 * in a Command object and passes it to enqueue. enqueue logs a metric, attaches the adapter that
 * the subclass supplies for the callback id, and then enqueues the command. Subclasses decide how
 * command results are routed back to the page by implementing getCommandAdapter.
 */
package com.amazon.mobile.mash.api;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.amazon.mobile.mash.api.command.GoBackCommand;
import com.amazon.mobile.mash.api.command.NavigationCommand;
import com.amazon.mobile.mash.api.command.NotSupportedCommand;
import com.amazon.mobile.mash.api.command.OpenInExternalBrowserCommand;
import com.amazon.mobile.mash.api.command.ShareCommand;
import com.amazon.mobile.mash.api.command.ShowAlertCommand;
import com.amazon.mobile.mash.api.command.ShowChooserCommand;
import com.amazon.mobile.mash.api.command.VibrateCommand;
import com.amazon.mobile.mash.metrics.MetricSender;
import com.amazon.mobile.mash.metrics.MetricSenderProvider;
import com.amazon.mobile.mash.transition.TransitionType;

public abstract class AbsMASHJavaScriptClient<V extends WebView> {

    private final V mWebView;
    /**
     * Obtained once in the constructor from the WebView's context, so the WebView passed in must
     * not be null.
     */
    private final MetricSender mMetricSender;

    public AbsMASHJavaScriptClient(V webView) {
        mWebView = webView;

        MetricSenderProvider metricSenderProvider = new MetricSenderProvider();
        mMetricSender = metricSenderProvider.get(webView.getContext());
    }

    protected V getWebView() {
        return mWebView;
    }

    /**
     * Called once per enqueued command; callbackId is null for entry points that take no callback.
     */
    protected abstract CommandAdapter getCommandAdapter(String callbackId);

    protected void logMetric(final String simpleCommandName, final String typeName) {
        mMetricSender.sendEvent(mMetricSender.obtainEvent()
                .setServiceName("MASH.JavascriptInvocation")
                .setMethodName("@WebClient." + simpleCommandName)
                .setMetricValue(typeName));
    }

    protected void enqueue(String simpleCommandName, Command command, String callbackId) {
        logMetric(simpleCommandName, "MASH.JavascriptInvocation");
        // The adapter must be set before enqueue so that the command has somewhere to report its
        // result.
        command.setAdapter(getCommandAdapter(callbackId));
        command.enqueue();
    }

    /**
     * Turns null, the empty string and "undefined" in any letter case into null. For example,
     * "Undefined" gives null and "Hi" is returned unchanged.
     */
    protected static String fixParameter(String p) {
        return (p == null || p.length() == 0 || "undefined".equalsIgnoreCase(p)) ? null : p;
    }

    @JavascriptInterface
    public void showChooser(String title, String[] actions, String cancel, String callbackId) {
        ShowChooserCommand c = new ShowChooserCommand();
        c.setTitle(fixParameter(title));
        // The action titles are passed through as given; fixParameter is not applied to them.
        c.setButtonTitles(actions);
        c.setCancelButtonTitle(fixParameter(cancel));
        enqueue("showChooser", c, callbackId);
    }

    @JavascriptInterface
    public void showAlert(
            String title, String message, String cancel, String[] actions, String callbackId) {
        ShowAlertCommand command = new ShowAlertCommand();
        command.setTitle(fixParameter(title));
        command.setMessage(fixParameter(message));
        command.setCancelButtonTitle(fixParameter(cancel));
        command.setButtonTitles(actions);
        enqueue("showAlert", command, callbackId);
    }

    @JavascriptInterface
    public void openInExternalBrowser(String url) {
        OpenInExternalBrowserCommand command = new OpenInExternalBrowserCommand();
        command.setUrl(url);
        enqueue("openInExternalBrowser", command, null);
    }

    @JavascriptInterface
    public void share(String subject, String message) {
        ShareCommand command = new ShareCommand();
        command.setSubject(fixParameter(subject));
        command.setMessagePlain(fixParameter(message));
        enqueue("share", command, null);
    }

    @JavascriptInterface
    public void share_1_3_0(String mailBody160, String mailBody140, String mailBodyHtml, String mailBodyPlain,
            String mailSubject, String mailImageURL, String mailUrl) {
        ShareCommand command = new ShareCommand();
        command.setMessagePlain(fixParameter(mailBodyPlain));
        command.setSubject(fixParameter(mailSubject));
        command.setImageUrl(fixParameter(mailImageURL));
        command.setUrl(fixParameter(mailUrl));
        enqueue("share_1_3_0", command, null);
    }

    @JavascriptInterface
    public void vibrate(int duration) {
        VibrateCommand command = new VibrateCommand();
        // The duration is passed on without any range check.
        command.setDuration(duration);
        enqueue("vibrate", command, null);
    }

    @JavascriptInterface
    public void navigate(String url) {
        // Delegates with no transition effect and no callback id, so both reach the command path
        // as null.
        navigate(url, null, null);
    }

    @JavascriptInterface
    public void navigate(String url, String transitionEffect, String callbackId) {
        NavigationCommand command = new NavigationCommand();
        command.setUrl(fixParameter(url));
        // TransitionType.parse receives null when the effect is missing, empty or "undefined".
        command.setTransitionEffect(TransitionType.parse(fixParameter(transitionEffect)));
        enqueue("navigate", command, callbackId);
    }

    @JavascriptInterface
    public void goBack() {
        GoBackCommand command = new GoBackCommand();
        enqueue("goBack", command, null);
    }

    @JavascriptInterface
    public void registerForNotifications(String callbackId) {
        // Still enqueued through the normal path, so the metric is logged and the callback adapter
        // is attached.
        NotSupportedCommand command = new NotSupportedCommand();
        enqueue("registerForNotifications", command, callbackId);
    }
}
