package com.amazon.windowshop.details;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.mShop.control.item.ProductController;
import com.amazon.mShop.util.Util;
import com.amazon.rio.j2me.client.services.mShop.DiscListing;
import com.amazon.rio.j2me.client.services.mShop.ExtraProductInfo;
import com.amazon.rio.j2me.client.services.mShop.TrackListing;
import com.amazon.windowshop.R;

import java.io.IOException;
import java.util.Vector;

/**
 * The product description scroll view.
 */
public class ProductDescriptionScrollView extends ScrollView {

    /** The media player for track previews. */
    private MediaPlayer mPlayer;

    /** The context. */
    private Context mContext;

    /** The currently playing button. */
    private ImageButton mCurrentlyPlayingButton;

    /** The currently available progress bar. */
    private ProgressBar mCurrentlyAvailableProgressBar;

    
    /**
     * Stops and frees the preview player when the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * This constructor is called when the view is created from code.
     *
     * @param context the context
     */
    public ProductDescriptionScrollView(final Context context) {
        super(context);
        mContext = context;
    }

    /**
     * This constructor will be called from layouts.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public ProductDescriptionScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * This constructor will be called from layouts.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the def style
     */
    public ProductDescriptionScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Updates the View with the data from the ProductController.
     * @param productController The ProductController.
     */
    public void update(final ProductController productController) {
        // Each call builds the content again from scratch. With null extra product info, the view
        // keeps whatever it showed before.
        final ExtraProductInfo extraProductInfo = productController.getExtraProduct();

        if (extraProductInfo != null) {
            final Vector<DiscListing> discListings = extraProductInfo.getTrackListings();

            // ================ Product Description ===============================================================================

            final LinearLayout productDescriptionLayout = (LinearLayout) View.inflate(mContext, R.layout.product_description_view, null);
            final TextView text = new TextView(mContext);
            text.setText(Html.fromHtml("<h3>" + mContext.getResources().getString(R.string.product_description_section_title) + "</h3>"));
            final float size = getResources().getDimension(R.dimen.body_font_size);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

            productDescriptionLayout.addView(text);

            // ================= Product Track Listings ===========================================================================

            if (discListings != null) {
                // A player exists only when track listings exist. Otherwise mPlayer stays null,
                // which is why the other player code checks it first. The previous product's
                // player is freed first.
                if (mPlayer != null) {
                    mPlayer.release();
                }
                mPlayer = new MediaPlayer();
                final TextView mTrackListingsTextView = new TextView(mContext);
                mTrackListingsTextView.setText(Html.fromHtml("<font color='#CC6600'>Track Listings:</font>"));
                productDescriptionLayout.addView(mTrackListingsTextView);
                for (final DiscListing li : discListings) {
                    final Vector<TrackListing> tracks = li.getTracks();
                    for (final TrackListing track : tracks) {

                        final LinearLayout tracklistingLayout = (LinearLayout) View.inflate(mContext, R.layout.track_listing_view, null);

                        final TextView titleText = (TextView) tracklistingLayout.findViewById(R.id.track_listing_title);

                        // Number and duration are optional. For example "3. Title  4:05" with
                        // both, or just "Title  " with neither.
                        final String number = Util.isEmpty(track.getTrackNumber()) ? "" : track.getTrackNumber() + ". ";
                        final String duration = Util.isEmpty(track.getDuration()) ? "" : track.getDuration();

                        titleText.setText(number + track.getTitle() + "  " + duration);

                        final String mediaURL = track.getMediaUrl();

                        productDescriptionLayout.addView(tracklistingLayout);

                        // Only tracks with a media URL get a visible play button and a click
                        // listener.
                        if (mediaURL != null) {
                            final ImageButton playButton = (ImageButton) tracklistingLayout.findViewById(R.id.track_lsting_play_button);
                            playButton.setVisibility(View.VISIBLE);
                            final ProgressBar progressBar = (ProgressBar) tracklistingLayout.findViewById(R.id.track_listing_progress_bar);
                            playButton.setOnClickListener(new PlayButtonOnClickListener(playButton, progressBar, mediaURL));
                        }
                    }
                }
            }

            ProductDescription.appendDescriptions(productController, productDescriptionLayout);
            // A ScrollView may hold only one direct child, so the old layout is removed before the
            // new one is added.
            removeAllViews();
            addView(productDescriptionLayout);
        }
    }

    /**
     * Shows the scroll bars when visible and pauses playback when hidden.
     */
    @Override
    protected void onVisibilityChanged(final View changedView, final int visibility) {
        // Hiding the view pauses playback. mCurrentlyPlayingButton is always set before any
        // playback can start, so it is non-null whenever the player is playing.
        if (visibility == View.VISIBLE) {
            awakenScrollBars();
        } else if ((mPlayer != null) && mPlayer.isPlaying()) {
            mPlayer.pause();
            mCurrentlyPlayingButton.setImageResource(R.drawable.play_control);
        }

    }

    /**
     * Checks if the ScrollView is visible.
     * @return When it is visible. 
     */
    private boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * The Class PlayButtonOnClickListener.
     */
    private class PlayButtonOnClickListener implements View.OnClickListener {


        /** The play button. */
        final ImageButton mPlayButton;

        /** The progress bar. */
        final ProgressBar mProgressBar;

        /** The media url. */
        final String mMediaUrl;

        /**
         * Instantiates a new play button on click listener.
         * @param button The play button.
         * @param progress The progress bar.
         * @param mediaUrl The media url.
         */
        public PlayButtonOnClickListener(final ImageButton button, final ProgressBar progress, final String mediaUrl) {
            mPlayButton = button;
            mProgressBar = progress;
            mMediaUrl = mediaUrl;
        }

        /**
         * Handles a button click.
         */
        @Override
        public void onClick(final View v) {
            // A second click on the same button toggles pause and resume on the prepared player,
            // without preparing it again.
            // After the view left the window its player is gone, so a click on the current
            // button prepares the track again in a new player.
            if (mCurrentlyPlayingButton == mPlayButton && mPlayer != null) {
                // Clicked the current button
                if ((mPlayer != null) && mPlayer.isPlaying()) {
                    mPlayer.pause();
                    mCurrentlyPlayingButton.setImageResource(R.drawable.play_control);
                } else if (mPlayer != null) {
                    mPlayer.start();
                    mCurrentlyPlayingButton.setImageResource(R.drawable.pause_control);
                }
                mCurrentlyPlayingButton = mPlayButton;
            } else {
                // clicked a different button
                if (mCurrentlyPlayingButton != null) {
                    // If another button is currently playing, we need to stop the player and reset the UI.
                    if ((mPlayer != null) && mPlayer.isPlaying()) {
                        mPlayer.stop();
                    }
                    // The new row shows its progress bar until preparation ends. The previous row
                    // gets its play icon and button back, and its progress bar is hidden.
                    mPlayButton.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    mCurrentlyPlayingButton.setImageResource(R.drawable.play_control);
                    mCurrentlyAvailableProgressBar.setVisibility(View.GONE);
                    mCurrentlyPlayingButton.setVisibility(View.VISIBLE);
                    mCurrentlyPlayingButton = mPlayButton;
                    mCurrentlyAvailableProgressBar = mProgressBar;

                } else {
                    // No other button is currently playing; set up the UI.
                    mPlayButton.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    mCurrentlyPlayingButton = mPlayButton;
                    mCurrentlyAvailableProgressBar = mProgressBar;
                }

                if (mPlayer == null) {
                    mPlayer = new MediaPlayer();
                }
                // The listeners are replaced for each newly chosen track, so the callbacks update
                // that track's row.
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(final MediaPlayer mp) {
                        mPlayButton.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.GONE);
                        // Playback starts only if the scroll view is still visible when
                        // preparation finishes. The button comes back in every case.
                        if (isVisible()) {
                            mPlayButton.setImageResource(R.drawable.pause_control);
                            mp.start();
                        }
                    }
                });

                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(final MediaPlayer mp) {
                        mPlayButton.setImageResource(R.drawable.play_control);
                    }
                });

                // Preparation runs off the click handler. onPrepared starts playback later.
                // Exceptions are only printed, so the progress bar stays shown after a failure.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // reset returns the player to its idle state, which setDataSource
                            // needs before a different track can be loaded.
                            mPlayer.reset();
                            mPlayer.setDataSource(mMediaUrl);
                            mPlayer.prepareAsync();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }
        }
    }

}
