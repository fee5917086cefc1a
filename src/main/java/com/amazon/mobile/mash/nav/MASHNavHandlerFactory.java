/*
 * Turns a legacy bridge operation name into a factory whose handlers run one entry of an operation
 * list. A caller picks the factory with getMASHNavHandlerFactoryImpl, asks it for the handler of
 * an index, and then calls navigate. Only then does the handler read that entry. It then moves
 * back in the plugin's web view history, loads a page in that web view, resets the web view
 * through the host's navigation interface, or opens or closes a modal activity. The static helpers
 * turn a missing MASH web view, navigation interface or request URL into MASHNavException.
 */
package com.amazon.mobile.mash.nav;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.api.MASHNavStackBasePlugin;
import com.amazon.mobile.mash.util.MASHUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates the handlers of the legacy bridge's navigation operations. Each runs on the page's own
 * web view: going back moves in its history, a forward loads the page in it, a modal opens the
 * host's modal activity.
 */
public abstract class MASHNavHandlerFactory {

    /**
     * Runs one operation of a sequence.
     */
    public interface MASHNavOperationHandler {
        /**
         * Each handler reads operations.get(index) when called, not when created, so the list must
         * still hold that index at call time.
         */
        void navigate() throws MASHNavException;
    }

    /**
     * @param plugin the plugin that runs the sequence
     * @param operations the whole sequence
     * @param index the position of the operation to run
     */
    public abstract MASHNavOperationHandler createOperationHandler(MASHNavStackBasePlugin plugin,
            List<MASHNavOperation> operations, int index);

    /**
     * @throws MASHNavException for an operation that the bridge does not know
     */
    public static MASHNavHandlerFactory getMASHNavHandlerFactoryImpl(String operation) throws MASHNavException {
        // Comparing on the literal lets a null operation fall through every branch to the
        // exception at the end instead of throwing NullPointerException.
        if ("back".equals(operation)) {
            return new MASHNavHandlerFactory() {
                @Override
                public MASHNavOperationHandler createOperationHandler(final MASHNavStackBasePlugin plugin,
                        final List<MASHNavOperation> operations, final int index) {
                    // mBackAmount is a count of pages; goBack rejects a negative count or one that
                    // runs past the oldest entry.
                    return () -> goBack(plugin, operations.get(index).mBackAmount);
                }
            };
        } else if ("backToBookmark".equals(operation)) {
            return new MASHNavHandlerFactory() {
                @Override
                public MASHNavOperationHandler createOperationHandler(final MASHNavStackBasePlugin plugin,
                        final List<MASHNavOperation> operations, final int index) {
                    return () -> {
                        // The bookmark list and mCurrentIndex are only as fresh as the last
                        // MASHWebBackForwardList.update call made by the web view.
                        final MASHWebBackForwardList history = getWebView(plugin).getMASHWebBackForwardList();
                        final int bookmarkIndex = history.findBookmark(operations.get(index).mBookmark);
                        if (bookmarkIndex < 0) {
                            throw new MASHNavException("No bookmark " + operations.get(index).mBookmark);
                        }
                        // findBookmark only searches from the current entry downward, so the
                        // difference is never negative: with the current entry at 5 and the
                        // bookmark at 2, this goes back 3 pages.
                        goBack(plugin, history.mCurrentIndex - bookmarkIndex);
                    };
                }
            };
        } else if ("backToRoot".equals(operation) || "backToModalRoot".equals(operation)) {
            // Both names go back by the current index, which lands on entry 0: at index 3 it goes
            // back 3. With no history the index is -1, and goBack throws.
            return new MASHNavHandlerFactory() {
                @Override
                public MASHNavOperationHandler createOperationHandler(final MASHNavStackBasePlugin plugin,
                        final List<MASHNavOperation> operations, final int index) {
                    return () -> goBack(plugin, getWebView(plugin).getMASHWebBackForwardList().mCurrentIndex);
                }
            };
        } else if ("forward".equals(operation)) {
            return new MASHNavHandlerFactory() {
                @Override
                public MASHNavOperationHandler createOperationHandler(final MASHNavStackBasePlugin plugin,
                        final List<MASHNavOperation> operations, final int index) {
                    // The page loads in the same web view, so the page that ran the sequence stays
                    // in its history behind it.
                    return () -> load(getWebView(plugin), request(operations.get(index)));
                }
            };
        } else if ("replace".equals(operation)) {
            return new MASHNavHandlerFactory() {
                @Override
                public MASHNavOperationHandler createOperationHandler(final MASHNavStackBasePlugin plugin,
                        final List<MASHNavOperation> operations, final int index) {
                    // Unlike forward, this hands the request to the host, whose resetWebView
                    // contract drops the web view's history.
                    return () -> getNavInterface(plugin).resetWebView(request(operations.get(index)));
                }
            };
        } else if ("modalOpen".equals(operation)) {
            return new MASHNavHandlerFactory() {
                @Override
                public MASHNavOperationHandler createOperationHandler(final MASHNavStackBasePlugin plugin,
                        final List<MASHNavOperation> operations, final int index) {
                    return () -> {
                        final MASHNavOperation.MASHNavRequest request = request(operations.get(index));
                        final Activity activity = plugin.cordova.getActivity();
                        final Intent intent = new Intent(activity, getNavInterface(plugin).getModalActivityClass());
                        // The parameters always go into the query, because the request's method is
                        // not read on this path.
                        intent.setData(Uri.parse(MASHNavUtils.getFullUrlForGetRequest(request.mUrl, request.mParams)));
                        // Cordova delivers the result to this plugin's onActivityResult with
                        // request code 10003.
                        plugin.cordova.startActivityForResult(plugin, intent, 10003);
                    };
                }
            };
        } else if ("modalClose".equals(operation)) {
            return new MASHNavHandlerFactory() {
                @Override
                public MASHNavOperationHandler createOperationHandler(final MASHNavStackBasePlugin plugin,
                        final List<MASHNavOperation> operations, final int index) {
                    return () -> {
                        // The operations after the close run in the page behind the modal.
                        final List<String> remaining = new ArrayList<>();
                        // Collects the entries after this one, so a close that is the last entry
                        // sends an empty array.
                        for (int i = index + 1; i < operations.size(); i++) {
                            remaining.add(toJson(operations.get(i)));
                        }
                        final Activity activity = plugin.cordova.getActivity();
                        // The result must be set before finish for the opening activity to receive
                        // it with result code 10001.
                        activity.setResult(10001, new Intent().putExtra("remainingOperations",
                                remaining.toArray(new String[0])));
                        activity.finish();
                    };
                }
            };
        }
        // Reached when no name matched, including a null name.
        throw new MASHNavException("Unknown navigation operation " + operation);
    }

    static MASHWebView getWebView(MASHNavStackBasePlugin plugin) throws MASHNavException {
        // A missing Cordova web view gives a null view, which fails the instanceof check, so both
        // cases throw the same exception.
        final Object view = plugin.webView == null ? null : plugin.webView.getView();
        if (!(view instanceof MASHWebView)) {
            throw new MASHNavException("No MASH web view");
        }
        return (MASHWebView) view;
    }

    static MASHNavInterface getNavInterface(MASHNavStackBasePlugin plugin) throws MASHNavException {
        final MASHNavInterface navInterface = plugin.getMASHNavInterface();
        if (navInterface == null) {
            throw new MASHNavException("The host has no navigation interface");
        }
        return navInterface;
    }

    /**
     * Only the URL is required; mMethod defaults to GET in MASHNavOperation.
     */
    static MASHNavOperation.MASHNavRequest request(MASHNavOperation operation) throws MASHNavException {
        if (operation.mRequest == null || operation.mRequest.mUrl == null) {
            throw new MASHNavException(operation.mOperation + " needs a url");
        }
        return operation.mRequest;
    }

    static void goBack(MASHNavStackBasePlugin plugin, int steps) throws MASHNavException {
        final WebView webView = getWebView(plugin);
        // For example, steps 2 passes -2, and canGoBackOrForward is false if fewer than 2 entries
        // lie behind the current one.
        if (steps < 0 || !webView.canGoBackOrForward(-steps)) {
            throw new MASHNavException("Cannot go back " + steps + " pages");
        }
        webView.goBackOrForward(-steps);
    }

    static void load(WebView webView, MASHNavOperation.MASHNavRequest request) {
        // The match ignores letter case, and a null method takes the GET path. A POST sends the
        // parameters as the body, and a GET appends them to the query.
        if ("POST".equalsIgnoreCase(request.mMethod)) {
            webView.postUrl(request.mUrl, MASHUtil.getPostDataAsByteArray(request.mParams));
        } else {
            webView.loadUrl(MASHNavUtils.getFullUrlForGetRequest(request.mUrl, request.mParams));
        }
    }

    /**
     * Writes the keys op, backAmount (0 if never set) and, when present, bookmark. With a request
     * it also writes url, method and parameters. modalClose passes these strings back to the page
     * behind the modal.
     */
    static String toJson(MASHNavOperation operation) {
        final JSONObject json = new JSONObject();
        try {
            json.put("op", operation.mOperation);
            if (operation.mBookmark != null) {
                json.put("bookmark", operation.mBookmark);
            }
            json.put("backAmount", operation.mBackAmount);
            if (operation.mRequest != null) {
                json.put("url", operation.mRequest.mUrl);
                json.put("method", operation.mRequest.mMethod);
                if (operation.mRequest.mParams != null) {
                    json.put("parameters", operation.mRequest.mParams);
                }
            }
        } catch (JSONException e) {
            // The checked exception is rethrown unchecked, so the handler loop calling toJson
            // needs no throws clause.
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
