package com.amazon.mobile.mash.transition;

import com.amazon.mobile.mash.jungo.Contract;
import com.amazon.mobile.mash.jungo.Implements;
import com.amazon.mobile.mash.jungo.MessageEvent;
import com.amazon.mobile.mash.jungo.MessageSender;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Jungo contract through which a web app finds the views of the page and animates them.
 */
@Implements("com.amazon.mash.viewmanager")
public abstract class AbsViewManager implements Contract {
    private final ViewRegistry mViewRegistry;

    protected AbsViewManager(ViewRegistry viewRegistry) {
        mViewRegistry = viewRegistry;
    }

    protected ViewRegistry getRegistry() {
        return mViewRegistry;
    }

    protected ViewToken addView(FutureView view) {
        return mViewRegistry.addView(view);
    }

    /** Answers the token of the view with the message's tag. */
    public abstract void findViewByTag(MessageSender messageSender, MessageEvent messageEvent)
            throws JSONException;

    /** Answers the transition that brought this page in. */
    public abstract void getEnteringTransition(MessageSender messageSender,
            MessageEvent messageEvent) throws JSONException;

    protected abstract TransitionManager createTransitionManager();

    protected abstract TransitionFactory getTransitionFactory();

    /**
     * Plays the message's "transitions", each a transition effect with the "target" token of the
     * view it animates.
     */
    public void startTransition(MessageSender messageSender, MessageEvent messageEvent)
            throws JSONException {
        final TransitionManager manager = createTransitionManager();
        manager.setMessageSender(messageSender);
        final JSONArray transitions = messageEvent.getData().optJSONArray("transitions");
        for (int i = 0; transitions != null && i < transitions.length(); i++) {
            final Object json = transitions.get(i);
            final Transition transition = TransitionParser.parse(getTransitionFactory(), json);
            if (transition instanceof AbsTransition && json instanceof org.json.JSONObject) {
                final String target = ((org.json.JSONObject) json).optString("target", null);
                if (target != null) {
                    ((AbsTransition) transition).setTarget(mViewRegistry.getToken(target));
                }
            }
            if (transition != null) {
                manager.addTransition(transition);
            }
        }
        manager.startAnimations();
        if (messageEvent.canReply()) {
            messageSender.send(messageEvent.reply());
        }
    }
}
