package com.amazon.mShop.search;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.util.DetailsPageLauncher;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.transition.ActivityTransitionEventListener;
import com.amazon.mobile.mash.transition.FloatingImageView;
import com.amazon.mobile.mash.transition.TransitionManager;
import com.amazon.mobile.mash.transition.ViewRegistry;

/**
 * Routes a search-to-detail navigation either into the fragment stack or to a new detail activity,
 * chosen by the helper's weblab check. On the fragment path, resolveNavigationRequest prepares the
 * transaction: it registers this manager on the helper and notifies the activity if it listens for
 * transitions. pushFragment then opens the detail page and starts the animations. On the activity
 * path it builds a detail intent, which startActivity saves state into before launching. The
 * clicked search image is hidden while a transition runs and shown again on end or reset.
 */
public class SearchTransitionManager extends TransitionManager {

    private SearchTransitionHelper mSearchTransitionHelper;

    public SearchTransitionManager(ViewRegistry viewRegistry, SearchTransitionHelper searchTransitionHelper) {
        // The helper must be non-null here, because the superclass receives its activity context.
        super(searchTransitionHelper.getContext(), viewRegistry);
        mSearchTransitionHelper = searchTransitionHelper;
    }

    @Override
    public Result resolveNavigationRequest(final NavigationParameters navigationParameters) {
        Result result;
        String targetUrl;

        // Search and detail are always different views, so same-view transitions are turned off
        // for each request.
        setSameViewTransition(false);

        if (mSearchTransitionHelper.useFragmentTransition()) {
            setNeedContinuedAnimation(true);
            prepareTransaction();
            // The fragment path keeps the navigation parameters in the result.
            result = new Result(navigationParameters);
        } else {
            setNeedContinuedAnimation(false);
            targetUrl = null;
            if (navigationParameters != null && navigationParameters.getTargetUri() != null) {
                targetUrl = navigationParameters.getTargetUri().toString();
            }

            // When the request has no URI, or its string is empty, the helper's stored detail page
            // URL is used, and that URL may be null too.
            if (TextUtils.isEmpty(targetUrl)) {
                targetUrl = mSearchTransitionHelper.getDetailPageUrl();
            }

            Intent intent = DetailsPageLauncher.getUdpIntent(
                    mSearchTransitionHelper.getContext(), targetUrl, ClickStreamTag.ORIGIN_SEARCH, -1);
            // The activity path carries the detail intent, tagged with the search origin.
            result = new Result(intent);
        }

        return result;
    }

    @Override
    public void pushFragment(NavigationParameters params) {
        if (params == null || params.getTargetUri() == null) {
            // Missing parameters or URI end in fallback, which records the metric and notifies the
            // listener with a null URL, and no animation starts.
            mSearchTransitionHelper.fallback("Failed to pushFragment: the parameters or the target URI cannot be null.");
            return;
        }

        // saveTo is applied to the search activity's own intent first, then the detail page opens,
        // then the animations start.
        saveTo(mSearchTransitionHelper.getSearchContext().getActivity().getIntent());
        mSearchTransitionHelper
                .getFragmentStackContext()
                .openDetailPage(params.getTargetUri().toString(), true, false)
                .setNeedShowTransparentView(true);
        startAnimations();
    }

    @Override
    public void startActivity(Intent intent) {
        // Saving must happen before the launch, because changes to the intent afterwards would not
        // reach the started activity.
        saveTo(intent);
        mSearchTransitionHelper.getContext().startActivity(intent);
    }

    @Override
    protected void onTransitionStart() {
        super.onTransitionStart();

        // The image reference is null-checked on every call.
        if (mSearchTransitionHelper.getClickedImage() != null) {
            mSearchTransitionHelper.getClickedImage().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onTransitionEnd() {
        super.onTransitionEnd();

        if (mSearchTransitionHelper.getClickedImage() != null) {
            mSearchTransitionHelper.getClickedImage().setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected FloatingImageView getAnimationView() {
        return mSearchTransitionHelper.getAnimationView();
    }

    @Override
    public void startActivityTransaction() {
        // The activity path gets the same preparation as the fragment path: this manager is
        // registered on the helper and the activity listener is told.
        prepareTransaction();
    }

    private void prepareTransaction() {
        mSearchTransitionHelper.setTransitionManager(this);

        Context context = mSearchTransitionHelper.getContext();
        // Contexts that don't implement the listener simply get no notice.
        if (context instanceof ActivityTransitionEventListener) {
            ((ActivityTransitionEventListener) context).onTransitionStart(this);
        }
    }


    @Override
    public void reset() {
        // Restores the clicked image, as onTransitionEnd does, so an interrupted transition
        // doesn't leave it hidden.
        super.reset();

        if (mSearchTransitionHelper.getClickedImage() != null) {
            mSearchTransitionHelper.getClickedImage().setVisibility(View.VISIBLE);
        }
    }
}
