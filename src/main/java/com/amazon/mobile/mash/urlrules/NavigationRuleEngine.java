/*
 * Walks its rules in the order they were added and stops at the first one whose matcher matches
 * and whose handler returns true, then reports that rule to the optional listener. Being both a
 * handler and a delegate, an engine can also serve as one rule's handler inside another engine.
 */
package com.amazon.mobile.mash.urlrules;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An ordered list of navigation rules: a request goes to the first rule that matches it and whose
 * handler handles it.
 */
public class NavigationRuleEngine implements NavigationDelegate, NavigationRequestHandler {
    /**
     * A copy-on-write list lets rules be added while handle iterates: a running loop keeps seeing
     * the list as it was when the loop began.
     */
    private final List<NavigationRule> mRules = new CopyOnWriteArrayList<>();
    private final IRuleHandledListener mListener;

    public NavigationRuleEngine() {
        this((IRuleHandledListener) null);
    }

    public NavigationRuleEngine(Context context) {
        this((IRuleHandledListener) null);
    }

    public NavigationRuleEngine(IRuleHandledListener listener) {
        mListener = listener;
    }

    public void add(NavigationRule rule) {
        mRules.add(rule);
    }

    public void addAll(Collection<NavigationRule> rules) {
        mRules.addAll(rules);
    }

    public List<NavigationRule> getRules() {
        return new ArrayList<>(mRules);
    }

    @Override
    public boolean handle(NavigationRequest request) {
        for (NavigationRule rule : mRules) {
            if (rule.handle(request)) {
                if (mListener != null) {
                    mListener.onRuleHandled(rule, request);
                }
                return true;
            }
        }
        return false;
    }
}
