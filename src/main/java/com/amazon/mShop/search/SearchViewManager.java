/*
 * Serves the Jungo view-manager messages for the search screen over the shared ViewRegistry. A tag
 * lookup always answers with a new token for the helper's floating image view. An
 * entering-transition request always answers with an error. Its transition manager is a
 * SearchTransitionManager built on the same registry and helper.
 */
package com.amazon.mShop.search;

import com.amazon.mobile.mash.jungo.MessageEvent;
import com.amazon.mobile.mash.jungo.MessageSender;
import com.amazon.mobile.mash.transition.AbsViewManager;
import com.amazon.mobile.mash.transition.ExistingView;
import com.amazon.mobile.mash.transition.Transition;
import com.amazon.mobile.mash.transition.TransitionFactory;
import com.amazon.mobile.mash.transition.TransitionManager;
import com.amazon.mobile.mash.transition.TransitionType;
import com.amazon.mobile.mash.transition.ViewRegistry;
import com.amazon.mobile.mash.transition.ViewToken;

import org.json.JSONException;

public class SearchViewManager extends AbsViewManager {

    private SearchTransitionHelper mSearchTransitionHelper;

    public SearchViewManager(SearchTransitionHelper searchTransitionHelper, ViewRegistry viewRegistry) {
        super(viewRegistry);
        mSearchTransitionHelper = searchTransitionHelper;
    }

    @Override
    public void findViewByTag(MessageSender messageSender, MessageEvent messageEvent) throws JSONException {
        // The message's contents are not read here. Every call adds a new registry entry for the
        // same floating view, which is null if the helper's init() has not run.
        ViewToken viewToken = addView(new ExistingView<>(mSearchTransitionHelper.getAnimationView()));
        MessageEvent responseMessageEvent = messageEvent.reply();
        responseMessageEvent.put("id", viewToken.toString());
        messageSender.send(responseMessageEvent);
    }

    @Override
    public void getEnteringTransition(MessageSender messageSender, MessageEvent messageEvent) throws JSONException {
        MessageEvent responseMessageEvent = messageEvent.reply();
        // The search screen offers no entering transition, so the reply is always an error.
        responseMessageEvent.putError("No entering transition manager");
        messageSender.send(responseMessageEvent);
    }

    @Override
    protected TransitionManager createTransitionManager() {
        return new SearchTransitionManager(getRegistry(), mSearchTransitionHelper);
    }

    @Override
    protected TransitionFactory getTransitionFactory() {
        // Returns null for every transition type, so this manager supplies no Transition objects
        // of its own.
        return new TransitionFactory() {
            public Transition newInstance(final TransitionType type) {
                return null;
            }
        };
    }

}
