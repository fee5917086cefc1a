/*
 * Routes activity callbacks to the fragment that getFragment returns, for activities whose content
 * is a single fragment. Key, back, search, user-interaction and window-focus callbacks fetch that
 * fragment as an ActivityEventsHandler through getActivityEventsHandler and pass the event on.
 * When the handler declines by returning false, or no fragment is present, the normal activity
 * behaviour runs instead. A fragment that does not implement ActivityEventsHandler makes each of
 * those callbacks throw. Content type and activity results are asked of the fragment directly,
 * without that check.
 */
package com.amazon.mShop.core;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.AmazonApplication;
import com.amazon.mShop.rendering.api.ActivityEventsHandler;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.rendering.api.FragmentContainer;
import com.amazon.platform.navigation.util.useraction.UserActionTimeProvider;

public abstract class MigrationActivity extends AmazonActivity implements FragmentContainer{
    @Override
    public String getContentType() {
        Fragment fr = getFragment();
        // Falls back to the activity's own content type when there is no fragment or it does not
        // provide one; instanceof is false for null.
        return fr instanceof ContentTypeProvider ? ((ContentTypeProvider) fr).getContentType() : super.getContentType();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment fr = getFragment();
        if (fr != null) {
            // Only the fragment receives the result; the activity's own onActivityResult is not
            // invoked here.
            fr.onActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        ActivityEventsHandler handler = getActivityEventsHandler();
        if (handler != null && handler.onKeyUp(keyCode, event)) {
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }
    @Override
    public void onBackPressed() {
        ActivityEventsHandler handler = getActivityEventsHandler();
        if (handler != null && handler.onBackPressed()) {
            // The handler consumed the event; still notify the back-pressed listeners
            mLifecycleListeners.fireOnBackPressed(this);
            AmazonApplication.getActivityLifecycleEventSupplier().fireOnBackPressed(this);
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event stamps the user-action time first, even when the fragment goes on to
        // consume it.
        UserActionTimeProvider.setUserActionTime(System.currentTimeMillis());
        boolean ret = false;
        ActivityEventsHandler handler = getActivityEventsHandler();
        if (handler instanceof Fragment) {
            // Skip the fragment when its view is not part of the currently showing view
            View fragView = ((Fragment) handler).getView();
            // Dispatch still goes ahead when the fragment view, the current view or the view id
            // (-1 is View.NO_ID) is missing, because the check cannot be made; only a fragment
            // whose id is absent from the current view tree is skipped.
            if (fragView == null || getCurrentView() == null || fragView.getId() == -1 || getCurrentView().findViewById(fragView.getId()) != null) {
                ret = handler.dispatchKeyEvent(event);
            }
        } else if (handler != null) {
            ret = handler.dispatchKeyEvent(event);
        }
        // A consumed event returns true without reaching the activity; otherwise the default
        // dispatch runs.
        return !ret ? super.dispatchKeyEvent(event) : ret;
    }
    @Override
    public void onUserInteraction() {
        ActivityEventsHandler handler = getActivityEventsHandler();
        if (handler == null || !handler.onUserInteraction()) {
            super.onUserInteraction();
        }
    }
    @Override
    public boolean onSearchRequested() {
        ActivityEventsHandler handler = getActivityEventsHandler();
        if (handler != null && handler.onSearchRequested()) {
            return true;
        }
        return super.onSearchRequested();
    }
    @Override
    public boolean onSearchRequested(String initialQuery, boolean selectInitialQuery) {
        ActivityEventsHandler handler = getActivityEventsHandler();
        if (handler != null && handler.onSearchRequested(initialQuery, selectInitialQuery)) {
            return true;
        }

        return super.onSearchRequested(initialQuery, selectInitialQuery);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityEventsHandler handler = getActivityEventsHandler();
        if (handler == null || !handler.onWindowFocusChanged(hasFocus)) {
            super.onWindowFocusChanged(hasFocus);
        }
    }
    protected ActivityEventsHandler getActivityEventsHandler() {
        Fragment f = getFragment();
        if (f == null) {
            return null;
        }
        if (!(f instanceof ActivityEventsHandler)) {
            // Fails immediately instead of ignoring events, so every callback routed through this
            // method throws for such a fragment.
            throw new IllegalStateException("Fragment pushed on MigrationActivity should implement"
                    + "ActivityEventsHandler so that Activity can delegate the work to Fragment");
        }

        return (ActivityEventsHandler)f;
    }
    @Override
    public abstract Fragment getFragment();
}
