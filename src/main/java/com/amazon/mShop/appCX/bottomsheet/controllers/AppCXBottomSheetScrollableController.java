/*
 * Keeps a weak hold on a content view and finds, then weakly caches, the first ScrollView in its
 * tree; rootScrollView returns an empty reference until setContentView has been called or once the
 * content view is collected.
 */
package com.amazon.mShop.appCX.bottomsheet.controllers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.lang.ref.WeakReference;

/**
 * This class is responsible for maintaining a reference to the content view
 * and finding the root scroll view within its view tree.
 */
public class AppCXBottomSheetScrollableController {

    protected WeakReference<ViewGroup> mView;
    protected WeakReference<ScrollView> mScrollView;

    public void setContentView(ViewGroup view) {
        mView = new WeakReference<>(view);
    }

    public WeakReference<ScrollView> rootScrollView() {
        if (mView == null) {
            return new WeakReference<>(null);
        }

        ViewGroup view = mView.get();
        if (view == null) {
            return new WeakReference<>(null);
        }

        // The search reruns only when nothing is cached or the cached ScrollView was collected; a
        // null result is wrapped too, so later calls search again.
        if (mScrollView == null || mScrollView.get() == null) {
            ScrollView scrollView = findRootScrollView(view);
            mScrollView = new WeakReference<>(scrollView);
        }
        return mScrollView;
    }

    public ScrollView findRootScrollView(View view) {
        if (view == null) {
            return null;
        }

        if(view instanceof ScrollView) {
            return (ScrollView)view;
        } else if(view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup)view;
            // Depth first from the last child to the first, stopping at the first ScrollView
            // without looking inside it, so a later sibling wins over an earlier one.
            for(int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
                ScrollView child = findRootScrollView(viewGroup.getChildAt(i));
                if(child != null) {
                    return child;
                }
            }
        }

        return null;
    }
}
