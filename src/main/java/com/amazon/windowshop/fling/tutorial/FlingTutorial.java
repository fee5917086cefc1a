/*
 * Shows a swipeable tutorial in a ViewPager where each page has a title, a description and a
 * looping video, built from the items that getListItems assembles. onResume rebuilds the item
 * list, the adapter and every listener each time it runs. Page swipes and the Previous/Next links
 * both go through updatePageOptions, which relabels the links and then moves the pager or finishes
 * the activity at either end, while updateViews rewrites the page indicator.
 * FlingTutorialUtils.startVideo starts each page's video when the page is instantiated, and again
 * for every page on the first scroll callback. The static mContext is used by both the activity
 * and its adapter for resource lookups.
 */
package com.amazon.windowshop.fling.tutorial;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.amazon.mShop.util.UIUtils;
import com.amazon.windowshop.R;
import com.amazon.windowshop.android.WindowshopBaseActivity;
import com.amazon.windowshop.fling.scratchpad.FlingMetricsLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that allow fling-specific gesture instructions to be swiped through.
 * This tutorial is designed to work on portrait and landscape modes.
 */
public class FlingTutorial extends WindowshopBaseActivity
{
    /**
     * Set by start() and replaced by the activity itself in onCreate, then cleared in onDestroy.
     * The activity and its adapter read strings and resources through this context.
     */
    private static Context mContext;
    private static final String TAG = FlingTutorial.class.getSimpleName();

    private ViewPager mPager;
    private ViewPagerAdapter mPagerAdapter;
    private ArrayList<FlingTutorialViewHolder> flingTutorialListItems;
    private RelativeLayout mExitLink;
    private TextView mPageIndicator;
    private TextView mPreviousLink;
    private TextView mNextLink;
    private View.OnClickListener mPreviousLinkClickListener;
    /**
     * Guards the one-time restart of every page's video on the first onPageScrolled call; it is
     * never cleared, so later scrolls in this activity instance restart nothing.
     */
    private boolean mLoadedFirstVideo;
    /**
     * Utility function used to start the the tutorial Activity
     */
    public static void start(Context context)
    {
        // Holds the caller's context until the activity exists, at which point onCreate replaces
        // it with the activity itself.
        mContext = context;

        Intent intent = new Intent(context, FlingTutorial.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // From here on, resource and string lookups in this activity and its adapter go through
        // this instance.
        mContext = this;
        setContentView(UIUtils.constructContentView(this, R.layout.fling_tutorial));

        getWindow().getAttributes().windowAnimations = R.style.FlingTutorialTransitionAnimation;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cleared only if it still points at this instance, so a newer tutorial instance that has
        // already replaced mContext keeps its value when an older one is destroyed.
        if (mContext == this)
        {
            mContext = null;
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // While paused, the video is hidden and its placeholder shown; startVideo's prepared
        // listener hides the placeholder again once playback is ready.
        final VideoView view = (VideoView) findViewById(R.id.fling_tutorial_video);
        if (view != null)
        {
            view.setVisibility(View.INVISIBLE);
        }

        final FrameLayout videoPlaceholderLayout = (FrameLayout) findViewById(R.id.fling_tutorial_video_placeholder);
        if (videoPlaceholderLayout != null)
        {
            videoPlaceholderLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The list and adapter are recreated on every resume, so state held in the previous
        // adapter does not carry over.
        flingTutorialListItems = getListItems();
        mPager = (ViewPager) findViewById(R.id.fling_tutorial_view_pager);
        mPagerAdapter = new ViewPagerAdapter(mContext, flingTutorialListItems);
        mPager.setAdapter(mPagerAdapter);
        // The limit equals the item count, so every page stays instantiated; with two items, both
        // pages remain children of the pager and can be reached through getChildAt in
        // onPageScrolled.
        mPager.setOffscreenPageLimit(flingTutorialListItems.size());
        mPager.setPageMargin(mContext.getResources().getInteger(R.integer.fling_tutorial_view_pager_between_pages_margin));

        // Detect page swipes
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int position)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                // A pageDiff of 0 matches neither the finish test nor either move branch, so this
                // call only refreshes the links for the newly selected page.
                updatePageOptions(0);
                updateViews(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                // The first scroll callback runs after the pages have been laid out, which is when
                // pager children exist to receive a fresh video start.
                if(!mLoadedFirstVideo)
                {
                    mLoadedFirstVideo = true;
                    final int selectedIndex = mPager.getCurrentItem();
                    final int numItems = flingTutorialListItems.size();

                    for (int i = 0; i < numItems; ++i)
                    {
                        int offset;
                        if(i < selectedIndex)
                        {
                            // Maps item index i to a child index counted from the selected page
                            // with wraparound, i.e. (i - selectedIndex + numItems) mod numItems;
                            // with 2 items and selectedIndex 1, item 0 maps to child 1 and item 1
                            // to child 0.
                            offset = numItems - (selectedIndex - i);
                        }
                        else
                        {
                            offset = i - selectedIndex;
                        }
                        final FlingTutorialViewHolder holder = flingTutorialListItems.get(i);
                        // getChildAt returns null for an index that has no child, and startVideo
                        // does nothing for a null parent view.
                        FlingTutorialUtils.startVideo(mContext, mPager.getChildAt(offset), holder.getVideoURI());
                    }
                }
            }
        });

        //Sets up the X exit link
        mExitLink = (RelativeLayout) findViewById(R.id.fling_tutorial_exit_link);
        // Closing with the X finishes the tutorial directly, without the metrics call that the
        // Finish path in updatePageOptions makes.
        mExitLink.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finishTutorial();
            }

        });

        // Sets up indicator logic
        mPageIndicator = (TextView) findViewById(R.id.fling_tutorial_page_indicator);

        // Sets up Previous Link logic
        mPreviousLink = (TextView) findViewById(R.id.fling_tutorial_previous);
        // Kept in a field because updatePreviousLink attaches it only when a previous page exists
        // and detaches it on the first page.
        mPreviousLinkClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                updatePageOptions(-1);
            }
        };

        // Sets up Next Link logic
        mNextLink = (TextView) findViewById(R.id.fling_tutorial_next);
        // Always attached; on the last page, updatePageOptions(+1) finishes the tutorial instead
        // of moving.
        mNextLink.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                updatePageOptions(+1);
            }
        });

        // Sets the link state and the indicator for the current page directly rather than waiting
        // for a page-change callback.
        int position = mPager.getCurrentItem();
        updatePageOptions(0);
        updateViews(position);
    }

    private void finishTutorial() {
        // The pending transition is overridden after finish so that the tutorial's exit animation
        // plays in place of the window's default one.
        finish();
        overridePendingTransition(R.anim.fling_tutorial_transition_out, R.anim.fling_tutorial_transition_out);
    }

    /*
     * Handles updating the Next/finish Link and moving to the next page based on callback of next link click.
     */
    public void updatePageOptions(int pageDiff)
    {
        // The links are refreshed for the position before any move; after a move, onPageSelected
        // calls this again with 0 to relabel them for the new page.
        int numTutorialItems = flingTutorialListItems.size();
        int position = mPager.getCurrentItem();

        updatePreviousLink(numTutorialItems, position);
        updateNextLink(numTutorialItems, position);

        // Stepping past either end finishes the tutorial. With 2 items: position 0 with +1 moves
        // to page 1, position 1 with +1 logs the metric and finishes, and position 0 with -1 also
        // finishes, though the Previous link has no listener there.
        if ((pageDiff < 0 && position == 0) || (pageDiff > 0 && position >= numTutorialItems - 1))
        {
            FlingMetricsLogger.getInstance().onLearnMoreFinishClicked();
            finishTutorial();
        }
        else if (pageDiff < 0)
        {
            // The second argument makes the page change a smooth scroll, and that scroll fires
            // onPageSelected.
            mPager.setCurrentItem(mPager.getCurrentItem() - 1, true);
        }
        else if (pageDiff > 0)
        {
            mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
        }
    }

    private void updatePreviousLink(int numTutorialItems, int position)
    {
        // On the first page the link is hidden and its listener removed, so a click cannot reach
        // updatePageOptions(-1), which would finish the tutorial at position 0.
        if (position <= 0)
        {
            mPreviousLink.setVisibility(View.INVISIBLE);
            mPreviousLink.setOnClickListener(null);
        }
        else
        {
            mPreviousLink.setVisibility(View.VISIBLE);
            mPreviousLink.setOnClickListener(mPreviousLinkClickListener);
            mPreviousLink.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.left_arrow), null, null, null);
        }
    }

    private void updateNextLink(int numTutorialItems, int position)
    {
        // First page with more pages to come, or any middle page: show "Next" with a right arrow.
        // Otherwise, meaning the last page or a single page, show the finish text and color with
        // no arrow; with 2 items, page 0 takes the first branch and page 1 the last.
        if (position <= 0 && numTutorialItems > 1)
        {
            mNextLink.setVisibility(View.VISIBLE);
            mNextLink.setText(mContext.getString(R.string.fling_tutorial_next_text));
            mNextLink.setTextColor(mContext.getResources().getColor(R.color.fling_tutorial_gray_text));
            mNextLink.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.right_arrow), null);
        }
        else if (position > 0 && position < numTutorialItems - 1)
        {
            mNextLink.setText(mContext.getString(R.string.fling_tutorial_next_text));
            mNextLink.setTextColor(mContext.getResources().getColor(R.color.fling_tutorial_gray_text));
            mNextLink.setVisibility(View.VISIBLE);
            mNextLink.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.right_arrow), null);
        }
        else
        {
            // This branch leaves visibility unchanged, so the link keeps whatever state it had
            // before.
            mNextLink.setText(mContext.getString(R.string.fling_tutorial_finish_text));
            mNextLink.setTextColor(mContext.getResources().getColor(R.color.fling_tutorial_finish_text));
            mNextLink.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    private void updateViews(int position)
    {
        // The position is zero-based, so the first of two pages formats with 1 and 2.
        String pageIndicatorText = String.format(mContext.getString(R.string.fling_tutorial_indicator_text), position + 1, mPagerAdapter.getCount());
        mPageIndicator.setText(pageIndicatorText);
    }

    private ArrayList<FlingTutorialViewHolder> getListItems()
    {
        // The order of insertion is the page order, and each video URL string comes from a string
        // resource.
        ArrayList<FlingTutorialViewHolder> mListItems = new ArrayList<FlingTutorialViewHolder>();
        mListItems.add(new FlingTutorialViewHolder(mContext
                .getString(R.string.fling_tutorial_page_1_title), mContext
                .getString(R.string.fling_tutorial_page_1_description), mContext.getString(R.string.fling_video_tutorial_insert_gesture_url)));
        mListItems.add(new FlingTutorialViewHolder(mContext
                .getString(R.string.fling_tutorial_page_2_title), mContext
                .getString(R.string.fling_tutorial_page_2_description),mContext.getString(R.string.fling_video_tutorial_delete_gesture_url)));

        return mListItems;
    }

    /**
     * Adapter is used to fill the ViewPager with pages that the user can swipe through. Each page consists
     * of a title, description, and a visual gesture given by a video
     *
     */
    private static class ViewPagerAdapter extends PagerAdapter
    {
        private Context mContext;
        private LayoutInflater mLayoutInflater;
        private List<FlingTutorialViewHolder> mFlingTutorialListItems;
        /**
         * These fields are overwritten on each instantiateItem, so they hold only the most
         * recently created page's views.
         */
        TextView titleView;
        TextView descriptionView;
        public ViewPagerAdapter(Context context, List<FlingTutorialViewHolder> flingTutorialListItems)
        {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mFlingTutorialListItems = flingTutorialListItems;
        }

        @Override
        public int getCount()
        {
            return mFlingTutorialListItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // instantiateItem returns the inflated layout itself as the page key, so identity
            // comparison suffices; the cast expects the layout root to be a LinearLayout.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // Inflated without attaching, because the page is added to the container explicitly
            // below and returned as its key.
            View layout = mLayoutInflater.inflate(R.layout.fling_tutorial_viewpager_content, container, false);

            FlingTutorialViewHolder viewHolder = mFlingTutorialListItems.get(position);

            // Playback is requested before the page is added to the container; the placeholder
            // covers it until the player is prepared.
            FlingTutorialUtils.startVideo(mContext, layout, viewHolder.getVideoURI());

            titleView = (TextView) layout.findViewById(R.id.fling_tutorial_content_title);
            titleView.setText(viewHolder.getTitle());

            descriptionView = (TextView) layout.findViewById(R.id.fling_tutorial_content_description);
            descriptionView.setText(viewHolder.getContentDescription());

            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Removes the same layout object that instantiateItem added and returned.
            container.removeView(((LinearLayout) object));
        }
    }

    private static class FlingTutorialUtils
    {
        /**
         * Does nothing unless the parent is non-null and the video, container and placeholder
         * views are all found in it; otherwise it sets up looping, sizing and error handling, then
         * starts playback behind the placeholder.
         */
        public static void startVideo(final Context context, final View parentView, final Uri uri)
        {
            if (null != parentView)
            {
                final VideoView videoView = (VideoView) parentView.findViewById(R.id.fling_tutorial_video);
                final FrameLayout videoViewContainer = (FrameLayout) parentView
                        .findViewById(R.id.fling_tutorial_video_container);
                final FrameLayout videoPlaceholderLayout = (FrameLayout) parentView
                        .findViewById(R.id.fling_tutorial_video_placeholder);

                if (null != videoView && null != videoPlaceholderLayout && null != videoViewContainer)
                {
                    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                    {
                        @Override
                        public void onCompletion(MediaPlayer mp)
                        {
                            // Restarting on completion makes the gesture video loop indefinitely.
                            videoView.start();
                        }
                    });

                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
                    {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer)
                        {
                            //Sets layout dimensions differently depending on mobile screen orientation.
                            //The same xml is used for portrait and landscape modes
                            final int videoWidthHeight;
                            final int placeholderWidthHeight;
                            // Portrait gives the video a width of MATCH_PARENT and a height of
                            // WRAP_CONTENT; landscape swaps the two, so one XML layout serves both
                            // orientations.
                            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                            {
                                videoWidthHeight = ViewGroup.LayoutParams.MATCH_PARENT;
                                placeholderWidthHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                            }
                            else
                            {
                                videoWidthHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                                placeholderWidthHeight = ViewGroup.LayoutParams.MATCH_PARENT;
                            }

                            // The container gets LinearLayout params and its children get
                            // FrameLayout params, which matches the parent type that each view
                            // has.
                            videoViewContainer.setLayoutParams(new LinearLayout.LayoutParams(videoWidthHeight, placeholderWidthHeight));

                            videoView.setLayoutParams(new FrameLayout.LayoutParams(
                                    videoWidthHeight,
                                    placeholderWidthHeight));

                            videoPlaceholderLayout
                                    .setLayoutParams(new FrameLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT));

                            // The placeholder is hidden only once the player is prepared, so the
                            // page never shows an empty video area.
                            videoPlaceholderLayout.setVisibility(View.INVISIBLE);
                        }
                    });

                    videoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
                    {
                        @Override
                        public boolean onError(MediaPlayer mediaPlayer, int what, int extra)
                        {
                            // Returning true marks the error as handled, so MediaPlayer does not
                            // fall through to the OnCompletionListener, which would otherwise
                            // restart playback.
                            videoPlaceholderLayout.setVisibility(View.VISIBLE);
                            Log.e(TAG, "Fling Video URI failed to play: " + uri);
                            return true;
                        }
                    });

                    videoView.setVideoURI(uri);
                    videoView.start();
                    // Shown immediately after start; the prepared listener hides it, and the error
                    // listener keeps it visible if playback fails.
                    videoPlaceholderLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
