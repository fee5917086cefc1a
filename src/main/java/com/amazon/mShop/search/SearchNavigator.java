/*
 * Answers a Jungo "open" message by registering two views in the shared ViewRegistry: the helper's
 * current search view as the source, and a FutureWebView for the message's targetUrl as the
 * destination. It then replies to the sender with both tokens as strings, so the other side can
 * refer to these views in later transition messages.
 */
package com.amazon.mShop.search;

import android.net.Uri;

import com.amazon.mobile.mash.jungo.MessageEvent;
import com.amazon.mobile.mash.jungo.MessageSender;
import com.amazon.mobile.mash.transition.ExistingView;
import com.amazon.mobile.mash.transition.FutureWebView;
import com.amazon.mobile.mash.transition.Navigator;
import com.amazon.mobile.mash.transition.ViewRegistry;
import com.amazon.mobile.mash.transition.ViewToken;

import org.json.JSONException;

public class SearchNavigator implements Navigator {

    private SearchTransitionHelper mSearchTransitionHelper;
    private final ViewRegistry mViewRegistry;

    public SearchNavigator(final SearchTransitionHelper searchTransitionHelper,
            final ViewRegistry viewRegistry) {
        mSearchTransitionHelper = searchTransitionHelper;
        mViewRegistry = viewRegistry;
    }

    @Override
    public void open(MessageSender messageSender, MessageEvent messageEvent) throws JSONException {
        // With no event or no registry it returns without replying, so the sender never gets
        // tokens.
        if (messageEvent == null || mViewRegistry == null) {
            return;
        }
        Uri targetUri = messageEvent.getUri("targetUrl");
        // The source is registered before the destination, and both tokens come from the same
        // registry the view manager uses.
        ViewToken sourceViewToken = mViewRegistry.addView(getExistingView());
        ViewToken destinationViewToken = mViewRegistry.addView(new FutureWebView(targetUri));

        MessageEvent responseMessageEvent = messageEvent.reply();
        responseMessageEvent.put("sourceView", sourceViewToken.toString());
        responseMessageEvent.put("destinationView", destinationViewToken.toString());
        messageSender.send(responseMessageEvent);
    }

    /**
     * The wrapped view is whatever the helper holds now, which is null after the helper's
     * destroy().
     */
    private ExistingView getExistingView() {
        return new ExistingView<>(mSearchTransitionHelper.getSearchView());
    }

}
