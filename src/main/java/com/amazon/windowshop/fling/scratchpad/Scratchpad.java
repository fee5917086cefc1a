/*
 * Drives a product tray that receives flung products, implementing the fling-consumer callbacks
 * for it. On touch-down it shows the tray and adds a placeholder tray item for the fling. On
 * send-started it shrinks away any older item with the same key and moves the placeholder into a
 * transitioning map. On send-finished it turns that placeholder into the real item, requests its
 * image, updates the counter and saves the tray. The constructor wires a key-deduplicating item
 * filter, a placeholder manager, a state manager, a biscuit image cache and the clear, collapse
 * and uncollapse buttons. While collapsed, items shrink into a small target beside the uncollapse
 * button, and new flings aim there.
 */
package com.amazon.windowshop.fling.scratchpad;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.androidmotion.effect.EffectManager;
import com.amazon.androidmotion.lifecycle.AnimatorCompletedListenerAdapter;
import com.amazon.androidmotion.lifecycle.AnimatorTracker;
import com.amazon.windowshop.R;
import com.amazon.windowshop.cache.AbsListViewImageCache;
import com.amazon.windowshop.cache.AsyncImageUrlProvider;
import com.amazon.windowshop.cache.CacheListener;
import com.amazon.windowshop.cache.PositionProvider;
import com.amazon.windowshop.cache.SicsAbsListViewImageCache;
import com.amazon.windowshop.fling.FlingConsumer;
import com.amazon.windowshop.fling.FlingData;
import com.amazon.windowshop.fling.FlingFragment;
import com.amazon.windowshop.fling.animators.FlingAnimatorSetBuilder;
import com.amazon.windowshop.fling.animators.ProductBiscuitizer;
import com.amazon.windowshop.fling.animators.ResetAnimatorSetBuilder;
import com.amazon.windowshop.fling.animators.ScratchpadAnimators;
import com.amazon.windowshop.fling.animators.ScratchpadAnimators$1;
import com.amazon.windowshop.fling.animators.ScratchpadAnimators$2;
import com.amazon.windowshop.fling.animators.ScratchpadAnimators$3;
import com.amazon.windowshop.fling.animators.ScratchpadAnimators$4;
import com.amazon.windowshop.fling.animators.ScratchpadAnimators$6;
import com.amazon.windowshop.fling.animators.ScratchpadAnimators$7;
import com.amazon.windowshop.fling.animators.TrayItemAnimators;
import com.amazon.windowshop.fling.animators.TrayItemAnimators$1;
import com.amazon.windowshop.fling.cache.BiscuitizingImageDownloader;
import com.amazon.windowshop.fling.tray.DeduplicatingTrayItemFilter;
import com.amazon.windowshop.fling.tray.DeduplicatingTrayItemFilter$2;
import com.amazon.windowshop.fling.tray.ItemInteractionListener;
import com.amazon.windowshop.fling.tray.TrayAdapter;
import com.amazon.windowshop.fling.tray.TrayItem;
import com.amazon.windowshop.fling.tray.TrayItemRemovalManager;
import com.amazon.windowshop.fling.tray.TrayPlaceholderManager;
import com.amazon.windowshop.fling.tray.TrayPlaceholderManager.TrayPlaceholderSlideInStarter;
import com.amazon.windowshop.fling.tray.TrayPlaceholderManager.TrayPlaceholderAdder;
import com.amazon.windowshop.fling.tray.TrayPlaceholderManager.TrayPlaceholderRemover;
import com.amazon.windowshop.fling.tray.TrayUpdateListener;
import com.amazon.windowshop.fling.util.ViewUtil;
import com.amazon.windowshop.fling.widget.DragTarget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The fling callbacks share state through mPlaceholderManager. onFlingTouchDown creates a
 * placeholder keyed by the FlingData. onFlingSendStarted moves that placeholder into
 * mTransitioningPlaceholders. onFlingSendFinished only creates an item when it finds the
 * placeholder there.
 */
public final class Scratchpad implements FlingConsumer<ProductInfo> {
    public final View mButtonTray;
    public final ProductTray mProductTray;
    public final ImageButton mClearButton;
    public final ImageButton mCollapseButton;
    private final ImageButton mUncollapseButton;
    public final DragTarget mRemoveTarget;
    public final View mRemoveTargetContainer;
    private final TextView mItemCounterTextView;

    /**
     * Maps each key from mTrayItemKeyDeriver to its tray item. setItems and onFlingSendFinished
     * edit its mItems map directly so each key holds one item. The update listener added in the
     * constructor keeps the counter, the image cache and the saved state in step with removals.
     */
    public final DeduplicatingTrayItemFilter<String, ProductInfo> mTrayItems;
    public final TrayItemRemovalManager<ProductInfo> mRemovalManager;
    /**
     * Keeps placeholders per FlingData in mPlaceholders, their pending slide-in animators in
     * mSlideInAnimators, and placeholders whose send is in progress in mTransitioningPlaceholders.
     * Several callbacks below read and change these maps directly rather than through the
     * manager's methods.
     */
    final TrayPlaceholderManager<String, ProductInfo> mPlaceholderManager;
    /**
     * Told about clear-all, collapse and uncollapse. It is created at the end of the constructor,
     * and the click handlers read it only when a click arrives.
     */
    public final List<ScratchpadEventListener> mListeners;

    public final ScratchpadStateManager mStateManager;

    /**
     * Built in the constructor. The removal listener evicts from it by image URL, and
     * onFlingSendFinished asks it for the new item's adapter position.
     */
    public AbsListViewImageCache<TrayItem<ProductInfo>> mImageCache;

    /*
     * The factory that the various managers use to create and update product
     * tray items.
     *
     * Currently this is used by managers like the
     * ScratchpadStateManager, TrayPlaceholderManager, etc., to create
     * new PRODUCT TrayItems for use in the tray.
     */
    private final TrayItemFactory<ProductInfo> mTrayItemFactory;

    final ScratchpadAnimators mScratchpadAnimators;
    private final TrayItemAnimators<ProductInfo> mTrayItemAnimators;

    /**
     * True while the tray is shrunk behind the uncollapse button. It is set only by the collapse
     * click and cleared by the uncollapse click and by uncollapse(). getFlingDestination and
     * onFlingSendStarted test it to aim flings at getCollapsedFlingDestination.
     */
    boolean mCollapsed = false;
    /**
     * Pixel size of the collapsed fling target rectangle, read from dimension resources in the
     * constructor.
     */
    private int mCollapsedDestinationTargetWidth;
    private int mCollapsedDestinationTargetHeight;
    /**
     * Duration used for the tray's show animation when a fling touches down while the tray is
     * hidden.
     */
    private long mBiscuitStartDuration;
    /**
     * Delay in milliseconds passed to animateHide after the last item is removed or after a
     * confirmed clear-all.
     */
    long mHideAfterClearDelay;

    /**
     * The same tracker is given to the placeholder manager at construction.
     */
    private final AnimatorTracker mEndOnPauseAnimators;
    final Context mContext;

    /*
     * A key deriver that extracts the ASIN from the FlingData's
     * ProductInfo tag. If the product info is null, then assume that
     * the resulting key is also null.
     */
    private final KeyDeriver<String, FlingData<ProductInfo>> mFlingDataKeyDeriver = new KeyDeriver<String, FlingData<ProductInfo>>() {
        @Override
        public String getKey(final FlingData<ProductInfo> flingData) {
            return flingData.mTag == null ? null : flingData.mTag.mAsin;
        }
    };
    /*
     * A key deriver that extracts the ASIN from the TrayItem's
     * ProductInfo tag. If the product info is null, then assume that the
     * resulting key is also null.
     */
    private final KeyDeriver<String, TrayItem<ProductInfo>> mTrayItemKeyDeriver = new KeyDeriver<String, TrayItem<ProductInfo>>() {
        @Override
        public String getKey(final TrayItem<ProductInfo> item) {
            return item.mTag == null ? null : item.mTag.mAsin;
        }
    };

    /**
     * Requires context to be an Activity, because its intent is read below. The holder supplies
     * every view the scratchpad uses. mScratchpadAnimators and mListeners are assigned at the end,
     * after the click handlers that read them are registered.
     */
    public Scratchpad(final Context context, final FlingFragment.ViewHolder holder, final AnimatorTracker endOnPauseAnimators) {
        this.mContext = context;
        this.mEndOnPauseAnimators = endOnPauseAnimators;

        this.mButtonTray = holder.buttonTray;
        this.mProductTray = holder.productTray;
        this.mClearButton = holder.clearButton;
        this.mCollapseButton = holder.collapseButton;
        this.mUncollapseButton = holder.uncollapseButton;
        this.mRemoveTarget = holder.removeTarget;
        this.mRemoveTargetContainer = holder.removeTargetAnimatableContainer;
        this.mItemCounterTextView = holder.itemCounterTextView;

        // One factory is shared by the placeholder manager and the state manager, so both build
        // product tray items the same way.
        this.mTrayItemFactory = new TrayItemFactory<ProductInfo>(context);

        /*
         * Create a placeholder manager for the tray, which maintains the
         * states for as to which TrayItems have been created as
         * placeholders.
         */
        this.mPlaceholderManager = new TrayPlaceholderManager<String, ProductInfo>(context, mProductTray,
                this.mTrayItemFactory, mEndOnPauseAnimators, mFlingDataKeyDeriver);

        /*
         * Create the list monitor so it can enforce the scratchpad tray
         * invariants on top of the vanilla tray item filter.
         */
        mTrayItems = new DeduplicatingTrayItemFilter<String, ProductInfo>(mProductTray, mTrayItemKeyDeriver);
        // On each removal, the listener refreshes the counter and hides the tray after a delay if
        // it has become empty. It then drops the item's biscuit from the image cache and saves the
        // remaining contents.
        mTrayItems.mUpdateListeners.add(new TrayUpdateListener<ProductInfo>() {
            @Override
            public void onItemRemoved(final TrayItem<ProductInfo> item, final boolean isClearAll) {
                Scratchpad.this.updateItemCounter();
                // The count is read after the removal, so 0 means the last item just left.
                // animateHide also uncollapses the tray before sliding it away.
                if (Scratchpad.this.mTrayItems.getItemCount() == 0) {
                    Scratchpad.this.animateHide(mHideAfterClearDelay);
                }

                // Eviction is keyed by image URL, so an item that never got a URL is skipped.
                if ((item.mTag.mImageUrl != null)) {
                    Scratchpad.this.mImageCache.evict(item.mTag.mImageUrl, item);
                }

                Scratchpad.this.mStateManager.save();
            }
        });

        /*
         * Create the state manager.
         */
        this.mStateManager = new ScratchpadStateManager(mContext, this, mProductTray, this.mTrayItemFactory,
                new ProductTrayItemUpdater(context));

        // Any Context that is not an Activity makes this cast throw ClassCastException.
        final Intent intent = ((Activity) context).getIntent();
        final Bundle extras = intent.getExtras();
        // getBoolean defaults to false, so intents without this extra, or with no extras at all,
        // skip the locale handling.
        if ((extras != null)
                && extras.getBoolean("INTENT_EXTRA_STARTED_BY_LOCALE_CHANGE", false)) {
            ScratchpadStateManager.changeLocale();
        }

        // The downloader and the cache below are given the same biscuit width and height, so
        // downloaded and cached images share one size.
        final int biscuitWidth = context.getResources().getDimensionPixelSize(R.dimen.fling_biscuit_width);
        final int biscuitHeight = context.getResources().getDimensionPixelSize(R.dimen.fling_biscuit_height);
        final BiscuitizingImageDownloader trayItemImageDownloader = new BiscuitizingImageDownloader(
                mContext, new ProductBiscuitizer(context), biscuitWidth, biscuitHeight);

        // Returns the URL at once when the item already has one. If mTag is null, it returns null
        // and nothing else happens, so no URL is ever reported for that item here. Otherwise it
        // returns null and starts an update, which reports the URL later through callback.
        final AsyncImageUrlProvider<TrayItem<ProductInfo>> imageUrlProvider = new AsyncImageUrlProvider<TrayItem<ProductInfo>>() {
            @Override
            public String getUrl(final TrayItem<ProductInfo> trayItem, final Callback callback) {
                String imageUrlSmall = null;
                if (trayItem.mTag == null) {
                    imageUrlSmall = null;
                } else if (trayItem.mTag.mImageUrl != null) {
                    imageUrlSmall = trayItem.mTag.mImageUrl;
                } else {
                    // Fetch the missing image URL and hand it to the cache once known
                    new ProductTrayItemUpdater(Scratchpad.this.mContext).update(trayItem,
                            new ProductTrayItemUpdater.OnItemUpdatedListener() {
                                @Override
                                public void onUpdated(final TrayItem<ProductInfo> trayItemUpdated) {
                                    // onUpdated can arrive with the URL still missing, so only a
                                    // non-null URL is handed to the cache.
                                    if (trayItemUpdated.mTag.mImageUrl != null) {
                                        callback.onUrlAvailable(trayItemUpdated.mTag.mImageUrl);
                                    }
                                }

                                @Override
                                public void onFinished() {
                                }
                            });
                }
                return imageUrlSmall;
            }
        };

        // Casts the tray's adapter to TrayAdapter to map an item to its index. The tray must
        // therefore hold a TrayAdapter, or this call throws ClassCastException.
        final PositionProvider<TrayItem<ProductInfo>> positionProvider = new PositionProvider<TrayItem<ProductInfo>>() {
            @Override
            public int getPosition(final TrayItem<ProductInfo> trayItem) {
                return ((TrayAdapter<ProductInfo>) Scratchpad.this.mProductTray.getAdapter())
                        .getPosition(trayItem);
            }
        };

        // The cache is built over the tray list view at the biscuit size, using positionProvider.
        // The URL provider and the biscuit downloader are set on the builder before build() is
        // called.
        final SicsAbsListViewImageCache.Builder<TrayItem<ProductInfo>> builder = new SicsAbsListViewImageCache.Builder<TrayItem<ProductInfo>>(
                context, mProductTray, biscuitWidth, biscuitHeight, "scratchpad", 34, positionProvider);
        builder.setCsrCacheSize(20);
        builder.setAsyncUrlProvider(imageUrlProvider);
        builder.setImageDownloader(trayItemImageDownloader);

        this.mImageCache = builder.build();
        // When a biscuit arrives, it is stored on the item and the tray is redrawn. When the image
        // is unavailable, the item's drawable is cleared without a refresh.
        this.mImageCache.addCacheListener(new CacheListener<TrayItem<ProductInfo>>() {
            @Override
            public void onImageAvailable(final TrayItem<ProductInfo> trayItem, final Drawable drawable) {
                trayItem.mDrawable = drawable;
                Scratchpad.this.mProductTray.refresh();
            }

            @Override
            public void onImageUnavailable(final TrayItem<ProductInfo> trayItem) {
                trayItem.mDrawable = null;
            }
        });
        // The cache is given to the tray, and its scroll listener is registered on the tray.
        this.mProductTray.setImageCache(this.mImageCache);
        this.mProductTray.addOnScrollListener(this.mImageCache.getListViewOnScrollListener());
        this.mProductTray.addOnScrollListener(new AbsListView.OnScrollListener() {
            private int state = 0;

            @Override
            public void onScrollStateChanged(final AbsListView view, final int newState) {
                this.state = newState;
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                    final int totalItemCount) {
                if (this.state != 0) {
                }
            }
        });

        // The removal manager is built from the same holder and installed on the tray. The
        // interaction-listener methods and enableRemoveOverlay further down forward to it.
        this.mRemovalManager = new TrayItemRemovalManager<ProductInfo>(context, holder);
        this.mProductTray.setTrayItemRemovalManager(this.mRemovalManager);

        // Asks for confirmation only when the tray has items. The negative button has a null
        // listener, so choosing it just dismisses the dialog.
        this.mClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (Scratchpad.this.mTrayItems.getItemCount() > 0) {
                    final AlertDialog.Builder adb = new AlertDialog.Builder(Scratchpad.this.mContext);
                    adb.setTitle(R.string.fling_scratchpad_clear_all);
                    adb.setMessage(R.string.fling_scratchpad_clear_all_hint);
                    adb.setPositiveButton(R.string.fling_scratchpad_clear_all_yes,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    // On yes, the tray and image cache are emptied before the hide
                                    // starts, then listeners hear onClearedAll. animateHide first
                                    // restores the open layout, so the tray slides away
                                    // uncollapsed.
                                    Scratchpad.this.mProductTray.clear();
                                    Scratchpad.this.mImageCache.clear();
                                    Scratchpad.this.animateHide(Scratchpad.this.mHideAfterClearDelay);
                                    for (final ScratchpadEventListener listener : Scratchpad.this.mListeners) {
                                        listener.onClearedAll();
                                    }
                                }
                            });
                    adb.setNegativeButton(R.string.fling_scratchpad_clear_all_no, null);
                    adb.create().show();
                }
            }
        });

        // Ignored on an empty tray. Only a click while open performs the collapse. Listeners hear
        // onScratchpadClosed(false) on every click with items, even if the tray is already
        // collapsed.
        this.mCollapseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (Scratchpad.this.mTrayItems.getItemCount() > 0) {
                    if (!Scratchpad.this.mCollapsed) {
                        Scratchpad.this.mCollapsed = true;
                        final ScratchpadAnimators animators = Scratchpad.this.mScratchpadAnimators;

                        // Move the collapse button out of the tray
                        animators.updateAnimatableCollapseTranslation();
                        // A button whose rounded translation is (0, 0) has not been moved, so its
                        // translation pair is snapped to the first position before the second
                        // animator runs. Otherwise the animation starts from wherever a
                        // half-finished uncollapse left it. For example, a translation of (0.4,
                        // -0.3) rounds to (0, 0) and counts as unmoved.
                        if (Math.round(animators.mAnimatableCollapseButton.getTranslationX()) == 0
                                && Math.round(animators.mAnimatableCollapseButton.getTranslationY()) == 0) {
                            animators.mAnimatableCollapseButtonTranslation.moveToFirst();
                        }
                        // The animatable copy of the collapse button is shown and the tray's own
                        // button hidden at once. Only the copy is translated out.
                        animators.setupButtonFadeEffectAnimationAnchorPoint(animators.mAnimatableCollapseButtonFadeEffect);
                        animators.mAnimatableCollapseButtonVisibility.show();
                        animators.mCollapseButtonVisibility.hide();
                        final ValueAnimator collapseButtonAnimator = animators.mAnimatableCollapseButtonTranslation
                                .getSecondAnimator();
                        animators.mAnimatableCollapseButtonTranslation.runSecondAnimator(collapseButtonAnimator);

                        // Move the clear button out of the tray
                        animators.updateAnimatableClearTranslation();
                        if (Math.round(animators.mAnimatableClearButton.getTranslationX()) == 0
                                && Math.round(animators.mAnimatableClearButton.getTranslationY()) == 0) {
                            animators.mAnimatableClearButtonTranslation.moveToFirst();
                        }
                        animators.setupButtonFadeEffectAnimationAnchorPoint(animators.mAnimatableClearButtonFadeEffect);
                        animators.mAnimatableClearButtonVisibility.show();
                        animators.mClearButtonVisibility.hide();
                        final ValueAnimator clearButtonAnimator = animators.mAnimatableClearButtonTranslation
                                .getSecondAnimator();
                        animators.mAnimatableClearButtonTranslation.runSecondAnimator(clearButtonAnimator);

                        // Show the uncollapse button with its item counter
                        animators.mItemCounterTranslation.moveToFirst();
                        final ValueAnimator uncollapseShowAnimator = animators.mUncollapseButtonVisibility
                                .getShowAnimator();
                        uncollapseShowAnimator.addListener(new ScratchpadAnimators$2(animators));
                        animators.mUncollapseButtonVisibility.runShowAnimator(uncollapseShowAnimator);

                        // Shrink the tray items into the collapsed destination
                        final Rect collapsedDestination = Scratchpad.this.getCollapsedFlingDestination();
                        // The biscuit views are created only when no collapse set exists yet.
                        // After that they are reused, so repeated collapse and uncollapse clicks
                        // animate the same views from their current positions.
                        if (animators.mCollapseItemAnimatorSet == null) {
                            animators.populateAnimatingCollapseItems(collapsedDestination);
                        }
                        final AnimatorSet shrinkSet = new AnimatorSet();
                        // Each biscuit's second animator is adjusted by reduceDurationByRemaining,
                        // stored back and played in the new set. The ScratchpadAnimators$6
                        // listener is added first. Any piggyback animator is tied to the same
                        // animator so the two move together.
                        for (final ScratchpadAnimators.AnimatingProductBiscuit biscuit : animators.mAnimatingCollapseItems) {
                            final ValueAnimator biscuitAnimator = biscuit.mImageViewTranslationAnimator
                                    .getSecondAnimator();
                            final ImageView biscuitImage = biscuit.mImageView;
                            biscuitAnimator.addListener(new ScratchpadAnimators$6(animators, biscuitImage));
                            biscuit.mImageViewTranslationAnimator.reduceDurationByRemaining(biscuitAnimator);
                            biscuit.mImageViewTranslationAnimator.setSecondAnimator(biscuitAnimator);
                            shrinkSet.play(biscuitAnimator);
                            if (biscuit.mImageViewPiggybackAnimator != null) {
                                biscuit.mImageViewPiggybackAnimator.setAnimator(biscuitAnimator);
                            }
                        }
                        // The previous set, such as a running uncollapse, is cancelled only after
                        // the new animators are built from the current state. The new set then
                        // replaces it and starts.
                        if (animators.mCollapseItemAnimatorSet != null) {
                            animators.mCollapseItemAnimatorSet.cancel();
                        }
                        animators.mCollapseItemAnimatorSet = shrinkSet;
                        shrinkSet.start();

                        // The button tray and product tray fade out, and every real item is made
                        // invisible at once. Only the biscuit views show the motion.
                        animators.mButtonTrayVisibility.animateHide();
                        animators.mProductTrayVisibility.animateHide();
                        Scratchpad.this.hideAllTrayItems();
                    }
                    for (final ScratchpadEventListener listener : Scratchpad.this.mListeners) {
                        listener.onScratchpadClosed(false);
                    }
                }
            }
        });

        // Only acts while collapsed. It mirrors the collapse path by running each first animator
        // back toward the open layout. The button animators get the ScratchpadAnimators$3 and $4
        // listeners.
        this.mUncollapseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (Scratchpad.this.mCollapsed) {
                    Scratchpad.this.mCollapsed = false;
                    final ScratchpadAnimators animators = Scratchpad.this.mScratchpadAnimators;

                    // Move the collapse button back into the tray
                    animators.updateAnimatableCollapseTranslation();
                    // Uses the same zero-translation test as the collapse path, but snaps to the
                    // second position, so an unmoved copy starts from the collapsed side.
                    if (Math.round(animators.mAnimatableCollapseButton.getTranslationX()) == 0
                            && Math.round(animators.mAnimatableCollapseButton.getTranslationY()) == 0) {
                        animators.mAnimatableCollapseButtonTranslation.moveToSecond();
                    }
                    animators.setupButtonFadeEffectAnimationAnchorPoint(animators.mAnimatableCollapseButtonFadeEffect);
                    final ValueAnimator collapseButtonAnimator = animators.mAnimatableCollapseButtonTranslation
                            .getFirstAnimator();
                    collapseButtonAnimator.addListener(new ScratchpadAnimators$3(animators));
                    animators.mAnimatableCollapseButtonTranslation.runFirstAnimator(collapseButtonAnimator);

                    // Move the clear button back into the tray
                    animators.updateAnimatableClearTranslation();
                    if (Math.round(animators.mAnimatableClearButton.getTranslationX()) == 0
                            && Math.round(animators.mAnimatableClearButton.getTranslationY()) == 0) {
                        animators.mAnimatableClearButtonTranslation.moveToSecond();
                    }
                    animators.setupButtonFadeEffectAnimationAnchorPoint(animators.mAnimatableClearButtonFadeEffect);
                    final ValueAnimator clearButtonAnimator = animators.mAnimatableClearButtonTranslation
                            .getFirstAnimator();
                    clearButtonAnimator.addListener(new ScratchpadAnimators$4(animators));
                    animators.mAnimatableClearButtonTranslation.runFirstAnimator(clearButtonAnimator);

                    // Hide the uncollapse button and its item counter
                    animators.mItemCounterVisibility.hide();
                    final ValueAnimator uncollapseHideAnimator = animators.mUncollapseButtonVisibility
                            .getHideAnimator();
                    animators.mUncollapseButtonVisibility.runHideAnimator(uncollapseHideAnimator);

                    // Grow the tray items back out of the collapsed destination
                    final Rect collapsedDestination = Scratchpad.this.getCollapsedFlingDestination();
                    // With no set yet, the biscuits are created and placed at their second
                    // position. ImageView.setAlpha(int) takes 0 to 255, so Math.round(63.75f) = 64
                    // makes them about a quarter opaque before they grow back.
                    if (animators.mCollapseItemAnimatorSet == null) {
                        animators.populateAnimatingCollapseItems(collapsedDestination);
                        for (final ScratchpadAnimators.AnimatingProductBiscuit biscuit : animators.mAnimatingCollapseItems) {
                            biscuit.mImageViewTranslationAnimator.moveToSecond();
                            biscuit.mImageView.setAlpha(Math.round(63.75f));
                        }
                    }
                    final AnimatorSet unshrinkSet = new AnimatorSet();
                    // Each first animator is adjusted by reduceDurationByElapsed and stored back,
                    // mirroring the collapse loop. The ScratchpadAnimators$7 listener is attached
                    // to each.
                    for (final ScratchpadAnimators.AnimatingProductBiscuit biscuit : animators.mAnimatingCollapseItems) {
                        final ValueAnimator biscuitAnimator = biscuit.mImageViewTranslationAnimator
                                .getFirstAnimator();
                        final ImageView biscuitImage = biscuit.mImageView;
                        biscuitAnimator.addListener(new ScratchpadAnimators$7(animators, biscuitImage));
                        biscuit.mImageViewTranslationAnimator.reduceDurationByElapsed(biscuitAnimator);
                        biscuit.mImageViewTranslationAnimator.setFirstAnimator(biscuitAnimator);
                        unshrinkSet.play(biscuitAnimator);
                        if (biscuit.mImageViewPiggybackAnimator != null) {
                            biscuit.mImageViewPiggybackAnimator.setAnimator(biscuitAnimator);
                        }
                    }
                    if (animators.mCollapseItemAnimatorSet != null) {
                        animators.mCollapseItemAnimatorSet.cancel();
                    }
                    animators.mCollapseItemAnimatorSet = unshrinkSet;
                    // Real items are made visible only when the whole set completes, so they
                    // reappear after the biscuits finish rather than during the motion.
                    unshrinkSet.addListener(new AnimatorCompletedListenerAdapter() {
                        @Override
                        public void onAnimationComplete(final Animator animation) {
                            Scratchpad.this.showAllTrayItems();
                        }
                    });
                    unshrinkSet.start();

                    animators.mButtonTrayVisibility.animateShow();
                    animators.mProductTrayVisibility.animateShow();
                    for (final ScratchpadEventListener listener : Scratchpad.this.mListeners) {
                        listener.onScratchpadOpened(false);
                    }
                }
            }
        });

        this.mScratchpadAnimators = new ScratchpadAnimators(context, holder);
        this.mTrayItemAnimators = new TrayItemAnimators<ProductInfo>(this.mProductTray);
        final Resources resources = this.mContext.getResources();
        this.mCollapsedDestinationTargetWidth = resources
                .getDimensionPixelSize(R.dimen.fling_collapsed_destination_target_width);
        this.mCollapsedDestinationTargetHeight = resources
                .getDimensionPixelSize(R.dimen.fling_collapsed_destination_target_height);
        this.mBiscuitStartDuration = resources.getInteger(R.integer.fling_biscuit_start_duration_ms);
        this.mHideAfterClearDelay = resources.getInteger(R.integer.fling_scratchpad_hide_after_clear_delay_ms);

        this.mListeners = new ArrayList<ScratchpadEventListener>();

    }

    /**
     * The tray counts as visible when the vertical hider rests at its first position. hide and
     * animateHide move it to the second position.
     */
    public boolean isVisible() {
        return this.mScratchpadAnimators.mVerticalHider.isAtFirst();
    }

    /**
     * Uncollapses first, so the tray is back in its open layout, then jumps off screen without
     * animation.
     */
    public void hide() {
        uncollapse();
        this.mScratchpadAnimators.mVerticalHider.moveToSecond();
    }

    /**
     * Same as hide, but the move is animated and starts after delay milliseconds.
     */
    public void animateHide(final long delay) {
        uncollapse();
        this.mScratchpadAnimators.mVerticalHider.animateToSecond(delay);
    }

    /**
     * Snaps every element to the open layout without animation and clears mCollapsed. It does not
     * cancel mCollapseItemAnimatorSet or change the biscuit views.
     */
    public void uncollapse() {
        this.mCollapsed = false;
        this.mScratchpadAnimators.mUncollapseButtonVisibility.hide();
        this.mScratchpadAnimators.mItemCounterVisibility.hide();
        this.mScratchpadAnimators.mAnimatableClearButtonVisibility.hide();
        this.mScratchpadAnimators.mAnimatableCollapseButtonVisibility.hide();
        this.mScratchpadAnimators.mButtonTrayVisibility.show();
        this.mScratchpadAnimators.mProductTrayVisibility.show();
        this.mScratchpadAnimators.mClearButtonVisibility.show();
        this.mScratchpadAnimators.mCollapseButtonVisibility.show();
        this.showAllTrayItems();
    }

    /**
     * Sets every tray item fully opaque and VISIBLE, then redraws once after the loop.
     * hideAllTrayItems is its inverse.
     */
    final void showAllTrayItems() {
        final Iterator<TrayItem<ProductInfo>> iterator = this.mProductTray.getItemIterator();
        while (iterator.hasNext()) {
            final TrayItem<ProductInfo> item = iterator.next();
            item.mAlpha = 1.0f;
            item.mVisibility = View.VISIBLE;
        }
        this.mProductTray.refresh();
    }

    final void hideAllTrayItems() {
        final Iterator<TrayItem<ProductInfo>> iterator = this.mProductTray.getItemIterator();
        while (iterator.hasNext()) {
            final TrayItem<ProductInfo> item = iterator.next();
            item.mAlpha = 0.0f;
            item.mVisibility = View.INVISIBLE;
        }
        this.mProductTray.refresh();
    }

    /**
     * Shows the raw count and builds an accessibility description. For example, a count of 3
     * selects the plural form for 3, formats 3 into it, and wraps the result in the outer string.
     */
    final void updateItemCounter() {
        final int count = this.mTrayItems.getItemCount();
        this.mItemCounterTextView.setText(Integer.toString(count));
        final String pluralizedItems = this.mContext.getResources().getQuantityString(
                R.plurals.fling_scratchpad_item_counter_content_desc_plural, count, Integer.valueOf(count));
        final String contentDescription = this.mContext.getString(
                R.string.fling_scratchpad_item_counter_content_desc, pluralizedItems);
        this.mItemCounterTextView.setContentDescription(contentDescription);
    }

    @Override
    public Rect getFlingDestination(final FlingData<ProductInfo> flingData) {
        final Rect flingDestination;

        if (this.mCollapsed) {
            flingDestination = getCollapsedFlingDestination();
        } else {
            flingDestination = this.mProductTray.getScreenCoordinatesOfFirstItem(flingData.mDrawable);

            // We'd like the fling destination to be the same no matter
            // where the product tray is translated
            // therefore we change its coordinates
            // to emulate that the product tray hasn't moved.
            final float translationY = this.mProductTray.getTranslationY()
                    - this.mScratchpadAnimators.mVerticalHider.getFirstY();
            flingDestination.top -= Math.round(translationY);
            flingDestination.bottom -= Math.round(translationY);
        }

        return flingDestination;
    }

    /**
     * The target's left edge sits at the uncollapse button's horizontal centre, and the target is
     * centred vertically on the button. For example, a 60x60 button at (100, 400) with a 40x20
     * target gives left 130, top 420, right 170, bottom 440.
     */
    final Rect getCollapsedFlingDestination() {
        final int[] collapseButtonCoordinates = new int[2];
        ViewUtil.getLocationOnScreenWithoutMatrixTransform(this.mUncollapseButton, collapseButtonCoordinates);
        final int absoluteCollapseButtonCenterX = collapseButtonCoordinates[0] + this.mUncollapseButton.getWidth()
                / 2;
        final int absoluteCollapseButtonCenterY = collapseButtonCoordinates[1]
                + this.mUncollapseButton.getHeight() / 2;

        final int left = absoluteCollapseButtonCenterX;
        final int top = absoluteCollapseButtonCenterY - this.mCollapsedDestinationTargetHeight / 2;
        final int right = left + this.mCollapsedDestinationTargetWidth;
        final int bottom = top + this.mCollapsedDestinationTargetHeight;

        return new Rect(left, top, right, bottom);
    }

    /**
     * Shows a hidden tray over mBiscuitStartDuration, starting after touchDownDelay. It then adds
     * a placeholder for the fling's key, unless the manager already has one.
     */
    @Override
    public void onFlingTouchDown(final FlingData<ProductInfo> flingData, final long touchDownDelay) {
        if (!this.isVisible()) {
            final ValueAnimator verticalHideanimator = this.mScratchpadAnimators.mVerticalHider
                    .getFirstAnimator();
            verticalHideanimator.setDuration(this.mBiscuitStartDuration);
            verticalHideanimator.setStartDelay(touchDownDelay);
            this.mScratchpadAnimators.mVerticalHider.runFirstAnimator(verticalHideanimator);
        }

        final boolean trayIsEmpty = ((this.mPlaceholderManager.mPlaceholders.size() == 0) && (this.mTrayItems
                .getItemCount() == 0));
        /*
         * An empty tray whose translation differs from the hidden position
         * is treated like a non-empty tray: the placeholder slides in.
         * Otherwise, with no items, any stale placeholders are cleared and
         * the new placeholder is added directly.
         */
        final boolean launchPositionDesynched = trayIsEmpty
                && (Math.round(this.mProductTray.getTranslationY()) != mScratchpadAnimators.mVerticalHider
                .getSecondY());

        final TrayPlaceholderManager<String, ProductInfo> placeholderManager = this.mPlaceholderManager;
        // The direct branch runs only with no items and no desync. It removes all stale
        // placeholders and their slide-in animators, then inserts the new placeholder at index 0
        // with no animation.
        if (!((this.mTrayItems.getItemCount() > 0) || launchPositionDesynched)) {
            for (final TrayItem<ProductInfo> placeholder : placeholderManager.mPlaceholders.values()) {
                placeholderManager.mTray.removeItem(placeholder);
            }
            placeholderManager.mSlideInAnimators.clear();
            placeholderManager.mPlaceholders.clear();
            if (!placeholderManager.placeholderExistsForKey(placeholderManager.mKeyDeriver.getKey(flingData))) {
                // Each new placeholder clears the flag that onFlingCanceled sets.
                placeholderManager.mFlingCanceled = false;
                final TrayItem<ProductInfo> item = placeholderManager.createPlaceholderItem(flingData);
                placeholderManager.mTray.addItem(0, item);
                placeholderManager.mTray.refresh();
            }
        } else {
            if (!placeholderManager.placeholderExistsForKey(placeholderManager.mKeyDeriver.getKey(flingData))) {
                placeholderManager.mFlingCanceled = false;
                final TrayItem<ProductInfo> item = placeholderManager.createPlaceholderItem(flingData);
                // When the tray is scrolled to the start, the placeholder is added now, grows open
                // and then slides in. Otherwise it is added after touchDownDelay, with a 275 ms
                // delay before its slide-in.
                if (placeholderManager.mTray.isScrolledToStart()) {
                    // Grow the placeholder open first, then slide it in from the bottom
                    final long growDelay = 15L + (placeholderManager.mBiscuitStartDuration + touchDownDelay - 320L);
                    final long growDuration = growDelay < 0L ? Math.max(120L + growDelay, 0L) : 120L;
                    final long growStartDelay = Math.max(growDelay, 0L);
                    // The placeholder starts fully clipped and pushed down by one item width.
                    // onFlingSendStarted compares mTranslationY with the item width to tell
                    // whether the slide-in has begun.
                    item.mHeightClipFraction = 0.0f;
                    item.mTranslationY = placeholderManager.mTray.getTrayItemWidth();
                    final ValueAnimator slideInAnimator = placeholderManager.mAnimators.getSlideInFromBottomAnimator(
                            item, 200L);
                    // Stored under the FlingData so that reset or send can later drop or cancel
                    // the slide-in.
                    placeholderManager.mSlideInAnimators.put(flingData, slideInAnimator);
                    final ValueAnimator growAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                    growAnimator.setDuration(growDuration);
                    growAnimator.addUpdateListener(new TrayItemAnimators$1(placeholderManager.mAnimators, item));
                    // TrayPlaceholderSlideInStarter is attached to the grow animator and is given
                    // the stored slide-in animator.
                    growAnimator.addListener(new TrayPlaceholderSlideInStarter(placeholderManager, flingData,
                            slideInAnimator));
                    growAnimator.setStartDelay(growStartDelay);
                    growAnimator.start();
                    placeholderManager.mEndOnPauseAnimators.add(growAnimator);
                    placeholderManager.mTray.addItem(0, item);
                } else {
                    final ValueAnimator slideInAnimator = placeholderManager.mAnimators.getSlideInFromBottomAnimator(
                            item, 200L);
                    slideInAnimator.setStartDelay(275L);
                    placeholderManager.mSlideInAnimators.put(flingData, slideInAnimator);
                    // The placeholder and its slide-in are handed to TrayPlaceholderAdder, which
                    // is posted on the tray after touchDownDelay.
                    placeholderManager.mTray.postDelayed(new TrayPlaceholderAdder(placeholderManager, item, 0,
                            slideInAnimator), touchDownDelay);
                }
            }
        }

    }

    @Override
    public void onFlingGestureConfirmed(final FlingData<ProductInfo> flingData) {
    }

    /**
     * With an empty tray, the tray hides and the placeholder is removed only when hiding
     * completes, so it does not vanish while still on screen. Otherwise, a placeholder still held
     * by the manager slides out and then shrinks, each over half of resetDuration, in the fling's
     * reset set. For example, 300 ms gives two 150 ms steps, and TrayPlaceholderRemover is
     * attached to that set.
     */
    @Override
    public void onFlingResetStarted(final FlingData<ProductInfo> flingData, final long resetDuration,
            final ResetAnimatorSetBuilder animatorSetBuilder) {
        if (this.mTrayItems.getItemCount() == 0) {
            final ValueAnimator trayHider = this.mScratchpadAnimators.mVerticalHider.getSecondAnimator();
            trayHider.addListener(new AnimatorCompletedListenerAdapter() {
                @Override
                public void onAnimationComplete(final Animator animator) {
                    Scratchpad.this.mPlaceholderManager.removePlaceholder(flingData);
                }
            });
            this.mScratchpadAnimators.mVerticalHider.runSecondAnimator(trayHider);
        } else {
            final TrayPlaceholderManager<String, ProductInfo> trayPlaceholderManager = this.mPlaceholderManager;
            if (trayPlaceholderManager.mPlaceholders.containsKey(flingData)) {
                trayPlaceholderManager.mSlideInAnimators.remove(flingData);
                final TrayItem<ProductInfo> placeholder = trayPlaceholderManager.mPlaceholders.remove(flingData);
                final ValueAnimator slideOutAnimator = trayPlaceholderManager.mAnimators
                        .getSlideOutFromBottomAnimator(placeholder, resetDuration / 2L, null);
                final ValueAnimator shrinkAnimator = trayPlaceholderManager.mAnimators.getShrinkAnimator(placeholder,
                        resetDuration / 2L);
                final AnimatorSet resetSet = new AnimatorSet();
                resetSet.playSequentially(slideOutAnimator, shrinkAnimator);
                animatorSetBuilder.addOnResetAnimator(resetSet);
                resetSet.addListener(new TrayPlaceholderRemover(trayPlaceholderManager, placeholder));
            }
        }
    }

    @Override
    public void onFlingCanceled(final FlingData<ProductInfo> flingData) {
        // An empty tray is hidden at once. The canceled flag stays set until the next touch-down
        // creates a placeholder.
        if (this.mTrayItems.getItemCount() == 0) {
            this.hide();
        }
        this.mPlaceholderManager.mFlingCanceled = true;
        this.mPlaceholderManager.removePlaceholder(flingData);
    }

    @Override
    public void onFlingSendStarted(final FlingData<ProductInfo> flingData, final Rect sendToRect,
            final long flingDuration, final float sendToDisplacementDistance, final FlingAnimatorSetBuilder flingAnimatorSetBuilder) {
        // While collapsed, the flung image is shrunk toward the collapsed target by an effect
        // driven by the fling animator, so the shrink follows the fling's progress.
        if (this.mCollapsed) {
            // Shrink the flinging image into the collapsed destination
            final ScratchpadAnimators animators = this.mScratchpadAnimators;
            final ImageView animatedImage = flingAnimatorSetBuilder.mAnimatedImage;
            final Rect collapsedDestination = this.getCollapsedFlingDestination();
            // The scale is target width over image width. For example, a 40 px target and a 200 px
            // image give 0.2.
            final float shrinkScale = (float) collapsedDestination.width() / animatedImage.getWidth();
            final ScratchpadAnimators$1 shrinkEffect = new ScratchpadAnimators$1(animators, animatedImage, 0, 0,
                    collapsedDestination.left, collapsedDestination.top, animators.mCollapsedItemShrinkNearDistance,
                    animators.mCollapsedItemShrinkFarDistance, shrinkScale, animatedImage);
            new EffectManager(shrinkEffect).setAnimator(flingAnimatorSetBuilder.mFlingAnimator);
        }

        // Only a fling that owns a placeholder replaces an older item with the same key. That item
        // leaves the key map, its mTag is nulled, and it shrinks over 80% of flingDuration, e.g.
        // 400 ms of 500. The shrink carries the DeduplicatingTrayItemFilter$2 listener.
        if (this.mPlaceholderManager.hasPlaceholderAssigned(flingData)) {
            // Shrink away an existing tray item with the same key
            final DeduplicatingTrayItemFilter<String, ProductInfo> trayItems = this.mTrayItems;
            final String key = this.mFlingDataKeyDeriver.getKey(flingData);
            final TrayItem<ProductInfo> existingItem = trayItems.mItems.remove(key);
            if (existingItem != null) {
                existingItem.mTag = null;
                final ValueAnimator shrinkAnimator = this.mTrayItemAnimators.getShrinkAnimator(existingItem,
                        (long) (flingDuration * 0.8f));
                shrinkAnimator.addListener(new DeduplicatingTrayItemFilter$2(trayItems, existingItem));
                flingAnimatorSetBuilder.addDuringFlingAnimator(shrinkAnimator);
            }
        }

        final TrayPlaceholderManager<String, ProductInfo> placeholderManager = this.mPlaceholderManager;
        if (placeholderManager.hasPlaceholderAssigned(flingData)) {
            // The placeholder leaves mPlaceholders for mTransitioningPlaceholders, which is the
            // only map onFlingSendFinished reads.
            final TrayItem<ProductInfo> placeholder = placeholderManager.mPlaceholders.remove(flingData);
            placeholderManager.mTransitioningPlaceholders.put(flingData, placeholder);
            final Animator slideInAnimator = placeholderManager.mSlideInAnimators.remove(flingData);
            final int trayItemWidth = placeholderManager.mTray.getTrayItemWidth();
            // If the placeholder is still at its touch-down offset of one item width, the slide-in
            // never started. It is then cancelled and the placeholder parked, transparent, at
            // rest. Otherwise the placeholder slides back out over the whole fling.
            if (placeholder.mTranslationY == trayItemWidth) {
                // The placeholder has not started sliding in yet
                slideInAnimator.cancel();
                placeholder.mAlpha = 0.0f;
                placeholder.mTranslationY = 0;
                placeholderManager.mTray.refresh();
            } else {
                flingAnimatorSetBuilder.addDuringFlingAnimator(placeholderManager.mAnimators
                        .getSlideOutFromBottomAnimator(placeholder, flingDuration, sendToDisplacementDistance));
            }
        }
    }

    @Override
    public void onFlingSendFinished(final FlingData<ProductInfo> flingData) {

        final TrayPlaceholderManager<String, ProductInfo> placeholderManager = this.mPlaceholderManager;
        final TrayItem<ProductInfo> trayItem;
        // A fling whose placeholder never reached mTransitioningPlaceholders finds nothing here,
        // and the method then does nothing.
        if (!placeholderManager.mTransitioningPlaceholders.containsKey(flingData)) {
            trayItem = null;
        } else {
            // Turn the transitioning placeholder into the real tray item
            trayItem = placeholderManager.mTransitioningPlaceholders.remove(flingData);
            // The placeholder itself becomes the final item. It takes the fling's tag and drawable
            // and is reset to fully shown and unclipped.
            trayItem.mTag = flingData.mTag;
            trayItem.mDrawable = flingData.mDrawable;
            trayItem.mAlpha = 1.0f;
            trayItem.mHeightClipFraction = 1.0f;
            trayItem.mTranslationY = 0;
            placeholderManager.mTray.refresh();
        }

        if (trayItem != null) {
            final DeduplicatingTrayItemFilter<String, ProductInfo> trayItems = this.mTrayItems;
            final String key = trayItems.mKeyDeriver.getKey(trayItem);
            // Any other item with the same key is removed from the tray and the key map, so the
            // newest fling wins and one item per key remains.
            final TrayItem<ProductInfo> duplicateItem = trayItems.mItems.remove(key);
            if (duplicateItem != null) {
                trayItems.mTray.removeItem(duplicateItem);
            }
            trayItems.mItems.put(key, trayItem);

            final TrayAdapter<ProductInfo> adapter = (TrayAdapter<ProductInfo>) this.mProductTray
                    .getAdapter();
            // The image is requested by adapter position, which is why the adapter is cast to
            // TrayAdapter.
            this.mImageCache.request(adapter.getPosition(trayItem));

            this.updateItemCounter();
            this.mStateManager.save();
        }
    }

    public void addItemInteractionListener(final ItemInteractionListener<ProductInfo> listener) {
        this.mRemovalManager.addItemInteractionListener(listener);
    }

    public void removeItemInteractionListener(final ItemInteractionListener<ProductInfo> listener) {
        // Removes the listener directly from the removal manager's list.
        this.mRemovalManager.mListeners.remove(listener);
    }

    public void enableRemoveOverlay() {
        this.mRemovalManager.mRemoveOverlayEnabled = true;
    }

    /**
     * Rebuilds the key map from the list, keeping the first item for each key in list order and
     * dropping later duplicates. Only the unique items are handed to the tray. For example, items
     * with keys A, B, A leave the first A and B. The counter and saved state are not refreshed
     * here.
     */
    public void setItems(final List<TrayItem<ProductInfo>> items) {
        final DeduplicatingTrayItemFilter<String, ProductInfo> trayItems = this.mTrayItems;
        trayItems.mItems.clear();
        // Keep only the first item for each key
        final List<TrayItem<ProductInfo>> uniqueItems = new LinkedList<TrayItem<ProductInfo>>();
        for (final TrayItem<ProductInfo> item : items) {
            final String key = trayItems.mKeyDeriver.getKey(item);
            if (!trayItems.mItems.containsKey(key)) {
                trayItems.mItems.put(key, item);
                uniqueItems.add(item);
            }
        }
        trayItems.mTray.setItems(uniqueItems);
    }
}
