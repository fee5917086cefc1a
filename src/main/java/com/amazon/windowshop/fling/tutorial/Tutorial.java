/*
 * A full-screen activity that walks the user through a two-page swipeable tutorial, each page
 * showing a looping gesture video with a title and description. onResume rebuilds the page items,
 * attaches a new pager adapter, and wires the page-change listener and the previous, next and exit
 * links. Every navigation path goes through updatePageOptions, which refreshes the link states for
 * the current page and then either moves one page or finishes at either end. Videos start when
 * each page is inflated, and again for every page on the first scroll. The static mContext is
 * shared by start, the lifecycle methods and the adapter, and onCreate must set it before onResume
 * reads it.
 */
package com.amazon.windowshop.fling.tutorial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.fling.FlingMetricsHandler;

import java.util.ArrayList;
import java.util.List;

public class Tutorial extends Activity {
    private static final String TAG = Tutorial.class.getSimpleName();

    /**
     * Set by onCreate to the running activity and cleared in onDestroy; onResume and the adapter
     * read it.
     */
    private static Context mContext;

    /**
     * Rebuilt in each onResume; its indices are the pager positions and the adapter's page order.
     */
    private ArrayList<TutorialViewHolder> flingTutorialListItems;

    private ViewPagerAdapter mPagerAdapter;

    private ViewPager mPager;

    private TextView mPageIndicator;
    private TextView mPreviousLink;
    private TextView mNextLink;
    private RelativeLayout mExitLink;

    /**
     * Kept in a field so updatePreviousLink can attach it on later pages and detach it on the
     * first page, where the link is hidden.
     */
    private OnClickListener mPreviousLinkClickListener;
    /**
     * Instance field that onResume never resets, so the first-scroll video start runs at most once
     * per activity instance.
     */
    private boolean mLoadedFirstVideo;

    /**
     * Stores the application context before launching; onCreate then replaces it with the activity
     * itself.
     */
    public static void start(Context context) {
        mContext = context.getApplicationContext();
        final Intent intent = new Intent(context, Tutorial.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onResume, which uses mContext for the adapter, resources and strings.
        mContext = this;
        setContentView(R.layout.fling_tutorial);
        getWindow().getAttributes().windowAnimations = R.style.FlingTutorialTransitionAnimation;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears only if the field still points at this instance, so a newer instance whose
        // onCreate has already run keeps its reference.
        if (mContext == this) {
            mContext = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hide the video and show its placeholder while paused.
        VideoView videoView = (VideoView) findViewById(R.id.fling_tutorial_video);
        if (videoView != null) {
            videoView.setVisibility(View.INVISIBLE);
        }

        FrameLayout videoPlaceholderLayout = (FrameLayout) findViewById(R.id.fling_tutorial_video_placeholder);

        if (videoPlaceholderLayout != null) {
            videoPlaceholderLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Because the list and adapter are recreated on every resume, pages are inflated again and
        // instantiateItem starts their videos again.
        flingTutorialListItems = getListItems();

        mPager = (ViewPager) findViewById(R.id.fling_tutorial_view_pager);
        mPagerAdapter = new ViewPagerAdapter(mContext, flingTutorialListItems);

        mPager.setAdapter(mPagerAdapter);
        // A limit equal to the item count keeps every page attached as a pager child, which is
        // what lets the first-scroll loop reach each page through getChildAt.
        mPager.setOffscreenPageLimit(flingTutorialListItems.size());
        mPager.setPageMargin(mContext.getResources().getInteger(R.integer.fling_tutorial_view_pager_between_pages_margin));
        // Notify the mPager view about page changes
        mPager.setOnPageChangeListener(new OnPageChangeListener() {

            // This method will be invoked when a new page becomes selected.
            @Override
            public void onPageSelected(int position) {
                // A diff of 0 only refreshes the previous and next links for the newly selected
                // page, without moving or finishing.
                updatePageOptions(0);
                updateViews(position);
            }

            // This method will be invoked when the current page is scrolled
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (!mLoadedFirstVideo) {
                    // Start the videos of all pages once, on the first scroll.
                    mLoadedFirstVideo = true;
                    int selectedIndex = mPager.getCurrentItem();
                    int numItems = flingTutorialListItems.size();
                    for (int i = 0; i < numItems; i++) {
                        // Maps item index to pager child index. With two items and page 0
                        // selected, item 0 gets offset 0 and item 1 gets offset 1. With page 1
                        // selected, they get 1 and 0. getChildAt returns null for an index past
                        // the last child, and startVideo ignores a null view.
                        int offset = 0;
                        if (i < selectedIndex) {
                            offset = numItems - (selectedIndex - i);
                        } else {
                            offset = i - selectedIndex;
                        }
                        TutorialViewHolder holder = flingTutorialListItems.get(i);
                        // Sets the URI and listeners again on that page's VideoView, replacing the
                        // ones set when the page was instantiated.
                        FlingTutorialUtils.startVideo(mContext, mPager.getChildAt(offset), holder.getVideoURI());
                    }
                }
            }

            // This method will be invoked when the scroll state has changed.
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The exit link finishes directly, without the metrics call that updatePageOptions makes
        // when stepping past an end.
        mExitLink = (RelativeLayout) findViewById(R.id.fling_tutorial_exit_link);

        mExitLink.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finishTutorial();
            }
        });

        mPageIndicator = ((TextView) findViewById(R.id.fling_tutorial_page_indicator));

        mPreviousLink = (TextView) findViewById(R.id.fling_tutorial_previous);
        mPreviousLinkClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePageOptions(-1);
            }
        };

        mNextLink = (TextView) findViewById(R.id.fling_tutorial_next);
        mNextLink.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // On the last page this finishes the tutorial instead of moving, because
                // updatePageOptions treats +1 there as stepping past the end.
                updatePageOptions(+1);
            }
        });

        // Initial refresh, so the links and the page indicator match the current item before any
        // swipe.
        int position = mPager.getCurrentItem();
        updatePageOptions(0);
        updateViews(position);
    }

    private void finishTutorial() {
        // overridePendingTransition is called right after finish so the exit animation applies to
        // this close.
        finish();
        overridePendingTransition(R.anim.fling_tutorial_transition_out, R.anim.fling_tutorial_transition_out);
    }

    /**
     * Links are refreshed for the position before any move; after setCurrentItem, onPageSelected
     * calls this again with 0 for the new page. Example with two items: at position 1 with +1, 1
     * >= 2 - 1, so the metrics event fires and the activity finishes; at position 0 with +1, the
     * pager moves to page 1. At position 0 with -1 it would also finish, but the previous link has
     * no listener there.
     */
    public void updatePageOptions(int pageDiff) {
        int numTutorialItems = flingTutorialListItems.size();
        int position = mPager.getCurrentItem();
        updatePreviousLink(numTutorialItems, position);
        updateNextLink(numTutorialItems, position);
        if ((pageDiff < 0 && position == 0)
                || (pageDiff > 0 && position >= numTutorialItems - 1)) {
            FlingMetricsHandler.getInstance().onLearnMoreFinishClicked();
            finishTutorial();
        } else if (pageDiff < 0) {
            mPager.setCurrentItem(mPager.getCurrentItem() - 1, true);
        } else if (pageDiff > 0) {
            mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
        }
    }

    private void updatePreviousLink(int numTutorialItems, int position) {
        // On the first page the link is hidden and its listener removed, so taps do nothing.
        if (position <= 0) {
            mPreviousLink.setVisibility(View.INVISIBLE);
            mPreviousLink.setOnClickListener(null);
        } else {
            mPreviousLink.setVisibility(View.VISIBLE);
            mPreviousLink.setOnClickListener(mPreviousLinkClickListener);
            mPreviousLink.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.left_arrow),
                    null, null, null);
        }
    }

    private void updateNextLink(int numTutorialItems, int position) {
        // First page, with more pages after it: gray "next" text and a right arrow.
        if (position <= 0 && numTutorialItems > 1) {
            mNextLink.setVisibility(View.VISIBLE);
            mNextLink.setText(mContext.getString(R.string.fling_tutorial_next_text));
            mNextLink.setTextColor(mContext.getResources().getColor(R.color.fling_tutorial_gray_text));
            mNextLink.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.right_arrow),
                    null);
        } else if (position > 0 && position < numTutorialItems - 1) {
            mNextLink.setText(mContext.getString(R.string.fling_tutorial_next_text));
            mNextLink.setTextColor(mContext.getResources().getColor(R.color.fling_tutorial_gray_text));
            mNextLink.setVisibility(View.VISIBLE);
            mNextLink.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.right_arrow),
                    null);
        } else {
            // Last page, or the only page: finish text and color, with no arrow. Visibility is not
            // changed here, so it stays as last set.
            mNextLink.setText(mContext.getString(R.string.fling_tutorial_finish_text));
            mNextLink.setTextColor(mContext.getResources().getColor(R.color.fling_tutorial_finish_text));
            mNextLink.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    private void updateViews(int position) {
        // Position is zero-based, so page 0 of two items formats with 1 and 2.
        String pageIndicatorText = String.format(mContext.getString(R.string.fling_tutorial_indicator_text), position + 1,
                mPagerAdapter.getCount());
        mPageIndicator.setText(pageIndicatorText);
    }

    /**
     * Page order follows insertion order here; each URL string is parsed in the TutorialViewHolder
     * constructor.
     */
    private ArrayList<TutorialViewHolder> getListItems() {
        ArrayList<TutorialViewHolder> mListItems = new ArrayList<TutorialViewHolder>();

        mListItems.add(new TutorialViewHolder(mContext.getString(R.string.fling_tutorial_page_1_title), mContext.getString(R.string.fling_tutorial_page_1_description), mContext.getString(R.string.fling_video_tutorial_insert_gesture_url)));
        mListItems.add(new TutorialViewHolder(mContext.getString(R.string.fling_tutorial_page_2_title), mContext.getString(R.string.fling_tutorial_page_2_description), mContext.getString(R.string.fling_video_tutorial_delete_gesture_url)));
        return mListItems;
    }

    /**
     * Creates one inflated page per tutorial item and uses that page view itself as the pager's
     * key object.
     */
    private static class ViewPagerAdapter extends PagerAdapter {

        private Context mContext;
        private LayoutInflater mLayoutInflater;

        /**
         * Overwritten for every page instantiated, so they refer only to the most recently
         * inflated page's views.
         */
        TextView titleView;
        TextView descriptionView;

        private List<TutorialViewHolder> mFlingTutorialListItems;

        public ViewPagerAdapter(Context context, List<TutorialViewHolder> flingTutorialListItems) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mFlingTutorialListItems = flingTutorialListItems;
        }

        @Override
        public int getCount() {
            return mFlingTutorialListItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the page view, so identity comparison is
            // enough; the cast requires the page layout's root to be a LinearLayout.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching so the view can be filled in, added explicitly below and
            // then returned as the key.
            View contentLayout = mLayoutInflater.inflate(R.layout.fling_tutorial_viewpager_content, container, false);
            final TutorialViewHolder viewHolder = mFlingTutorialListItems.get(position);

            FlingTutorialUtils.startVideo(mContext, contentLayout, viewHolder.getVideoURI());

            titleView = (TextView) contentLayout.findViewById(R.id.fling_tutorial_content_title);
            titleView.setText(viewHolder.getTitle());
            descriptionView = (TextView) contentLayout.findViewById(R.id.fling_tutorial_content_description);
            descriptionView.setText(viewHolder.getContentDescription());
            container.addView(contentLayout);

            return contentLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned as the key.
            container.removeView((LinearLayout) object);
        }

    }

    /**
     * Wires a page's VideoView to loop, to resize once the video is prepared, and to fall back to
     * its placeholder on error.
     */
    private static class FlingTutorialUtils {
        public static void startVideo(final Context context,
                View parentView, final Uri uri) {
            // Does nothing for a null parent, such as getChildAt past the last child, or when any
            // of the three views is missing.
            if (parentView != null) {
                final VideoView videoView = (VideoView) parentView.findViewById(R.id.fling_tutorial_video);
                final FrameLayout videoViewContainer = (FrameLayout) parentView.findViewById(R.id.fling_tutorial_video_container);
                final FrameLayout videoPlaceholderLayout = (FrameLayout) parentView
                        .findViewById(R.id.fling_tutorial_video_placeholder);

                if (videoView != null && videoPlaceholderLayout != null && videoViewContainer != null) {
                    // Loop the video.
                    videoView.setOnCompletionListener(new OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            videoView.start();
                        }
                    });

                    videoView.setOnPreparedListener(new OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            // In portrait the video fills the width and wraps its height; in
                            // landscape it fills the height and wraps its width.
                            int width = LayoutParams.WRAP_CONTENT;
                            int height = LayoutParams.WRAP_CONTENT;
                            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                width = LayoutParams.MATCH_PARENT;
                            } else {
                                height = LayoutParams.MATCH_PARENT;
                            }
                            // The container gets LinearLayout params, so its parent must be a
                            // LinearLayout; the video view sits in a FrameLayout.
                            videoViewContainer.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                            videoView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
                            videoPlaceholderLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                    LayoutParams.MATCH_PARENT));

                            // The placeholder, shown while loading, is hidden only once the video
                            // is prepared.
                            videoPlaceholderLayout.setVisibility(View.INVISIBLE);
                        }
                    });

                    videoView.setOnErrorListener(new OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                            // Show the placeholder in case the video fails to
                            // play.
                            videoPlaceholderLayout.setVisibility(View.VISIBLE);
                            Log.e(TAG, "Fling Video URI failed to play: " + uri);
                            // Returning true tells VideoView that the error is handled, so it
                            // shows no error dialog of its own.
                            return true;
                        }
                    });

                    videoView.setVideoURI(uri);
                    videoView.start();
                    // Keeps the placeholder visible over the loading video until onPrepared hides
                    // it or onError leaves it shown.
                    videoPlaceholderLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
