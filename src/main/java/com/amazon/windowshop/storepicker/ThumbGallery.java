/*
 * Shows a scrolling strip of panel thumbnails and serves as its own adapter, keeping one ImageView
 * per panel in mImages. Bus events drive it: a completed fetch resizes mImages to the panel count,
 * rebinds the adapter and selects the model's active panel; a received thumbnail fills its image;
 * a ready panel enables touch; an auto-advance trigger moves to the next item after a delay.
 * Adapter positions are mapped onto mImages with a modulo, so position 7 with 5 images shows image
 * 2. Each selection reports the panel to ContentModel and updates the accessibility description,
 * and the selected event is announced only for selections that auto-advance did not cause.
 */
package com.amazon.windowshop.storepicker;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;

import com.amazon.windowshop.R;
import com.amazon.windowshop.storepicker.events.AppEvents;
import com.amazon.windowshop.storepicker.events.ContentEvents;
import com.amazon.windowshop.storepicker.events.GalleryEvents;
import com.amazon.windowshop.storepicker.gallery.Gallery;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ThumbGallery extends Gallery implements AdapterView.OnItemClickListener, 
        AdapterView.OnItemSelectedListener, SpinnerAdapter {

    /**
     * Delay before actually advancing the gallery.
     */
    private static final long AUTO_ADVANCE_DELAY = 250;
    
    /**
     * Together with the delay below, sets up the fade-in run by the first PanelReadyForDisplay
     * handler while mNeedsStartup is true.
     */
    private static final long STARTUP_FADE_DURATION = 500;
    private static final long STARTUP_FADE_DELAY = 200;
    
    /**
     * One view per panel; getView returns these same instances, so a thumbnail set on one shows
     * wherever that panel appears.
     */
    private final List<View> mImages = new ArrayList<View>();
    private final EventBus mBus = EventBus.getDefault();
    private boolean mNeedsStartup = false;
    
    // This flag is set if onItemSelected event was triggered by an auto-advance.
    // The flag is used to determine whether we should send ACCESSIBILITY_EVENT_SELECTED event.
    // We do not want to send this event if selection happened due to auto-advance.
    private boolean mAutoAdvanced = false;
    
    public ThumbGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemSelectedListener(this);
        setOnItemClickListener(this);
        
        // The view is made fully transparent at construction only when a startup fade is pending;
        // the fade brings alpha back to 1.
        if (mNeedsStartup) setAlpha(0);
        
        // Registered in the constructor and removed in onDetachedFromWindow, so a view that is
        // attached more than once does not register again.
        mBus.register(this, AppEvents.AppAutoAdvanceTriggered.class);
        mBus.register(this, AppEvents.AppOrientationChanged.class);
        mBus.register(this, ContentEvents.PanelFetchCompleted.class);
        mBus.register(this, ContentEvents.PanelReadyForDisplay.class);
        mBus.register(this, ContentEvents.ThumbReceived.class);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setOnItemSelectedListener(null);
        setOnItemClickListener(null);
        mBus.unregister(this, AppEvents.AppAutoAdvanceTriggered.class);
        mBus.unregister(this, AppEvents.AppOrientationChanged.class);
        mBus.unregister(this, ContentEvents.PanelFetchCompleted.class);
        mBus.unregister(this, ContentEvents.PanelReadyForDisplay.class);
        mBus.unregister(this, ContentEvents.ThumbReceived.class);
    }

    public void onEvent(ContentEvents.PanelFetchCompleted event) {

        // Grows the list first, then trims it, so it ends with exactly numPanels views; with 3
        // images and 5 panels two views are appended, and with 6 images and 4 panels the last two
        // are removed, while the first views keep their drawables.
        int index = mImages.size();
        while (index < event.numPanels) {
            ImageView img = new ImageView(getContext());
            img.setAdjustViewBounds(true);
            mImages.add(img);
            index += 1;
        }
        
        index = mImages.size();
        while (index > event.numPanels) {
            mImages.remove(index - 1);
            index -= 1;
        }
        
        // The observer methods below discard their observers, so setting the adapter again is what
        // makes the gallery read the new count.
        setAdapter(this);
        setSelection(ContentModel.getInstance(getContext()).getActivePanelIndex());
    }

    public void onEvent(ContentEvents.PanelReadyForDisplay event) {
        // Touch is enabled only once a panel can be shown; until then onDown ignores gestures.
        setClickable(true);
        
        if (mNeedsStartup) {
            mNeedsStartup = false;
            final ObjectAnimator fadeIn =  ObjectAnimator.ofFloat(this, "alpha", 1.0f);
            fadeIn.setDuration(STARTUP_FADE_DURATION);
            fadeIn.setInterpolator(new DecelerateInterpolator());
            fadeIn.setStartDelay(STARTUP_FADE_DELAY);
            
            fadeIn.start();
        }
    }
    
    public void onEvent(ContentEvents.ThumbReceived event) {

        // Thumbnails can arrive for an index that has no view yet; those are skipped, and getView
        // fills them in later from the model.
        if (event.panelIndex < mImages.size()) {
            setThumbDrawable(event.panelIndex);
        }
    }

    /**
     * When the auto-advance timer ends, scroll the gallery to the next item
     * after a short delay.
     */
    public void onEvent(AppEvents.AppAutoAdvanceTriggered event) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is set only when moveNext reports a move, so the selection that follows
                // skips the accessibility announcement.
                if (moveNext()) {
                    mAutoAdvanced = true;
                }
            }
        }, AUTO_ADVANCE_DELAY);
    }

    public void onEvent(AppEvents.AppOrientationChanged event) {
        final int height =
                getResources().getDimensionPixelSize(R.dimen.storepicker_gallery_height);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) getLayoutParams();
        // Layout params are missing when this runs before the view is attached to a parent, so
        // full-width params are created from the dimension resource.
        if (null == layoutParams) {
            layoutParams =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            setLayoutParams(layoutParams);
        }
        // The height is reloaded from resources because it can differ between orientations.
        layoutParams.height = height;
        loadLayoutManager();
    }
    
    void setThumbDrawable(final int panelIndex) {
        final ContentModel model = ContentModel.getInstance(getContext());
        // Callers check that panelIndex is within mImages; the model is expected to hold a panel
        // at that index.
        final Panel panel = model.getPanel(panelIndex);
        ((ImageView) mImages.get(panelIndex)).setImageDrawable(panel.getThumb());
    }
    
    @Override
    public boolean onDown(MotionEvent arg0) {
        // Returning false declines the whole gesture, so no scroll or tap is handled until a panel
        // is ready.
        if (!isClickable()) {
            return false;
        }
        mBus.post(new GalleryEvents.GalleryTouched());
        return super.onDown(arg0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // Reports the gallery's selected position rather than the tapped index.
        mBus.post(new GalleryEvents.GalleryItemTapped(getSelectedPosition()));
        Utils.logRefTag("thumbnail_tap");
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
        // Returns early on an empty list, which also keeps the modulo below from dividing by zero.
        if (mImages.size() == 0) {
            return;
        }
        int panelIndex = index % mImages.size();
        ContentModel model = ContentModel.getInstance(getContext());
        model.panelSelected(panelIndex);

        // The description comes from the model's active panel after panelSelected, so it follows
        // whatever panel the model ends up treating as active.
        Panel activePanel = model.getPanel(model.getActivePanelIndex());
        String description = activePanel.getDescription();
        if (TextUtils.isEmpty(description)) {
            // When the panel has no description, a position string is built; for index 6 with 5
            // images, panelIndex is 1 and the arguments are 2 and 5.
            description = getContext().getString(
                R.string.access_storepicker_gallery, panelIndex + 1, getCount());
        }
        parent.setContentDescription(description);

        if (mAutoAdvanced) {
            mAutoAdvanced = false;
        }
        else {
            parent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
        // Not needed.
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored; the view for the index is always the stored ImageView, filled
        // with the model's thumbnail if it has none yet.
        int index = position % mImages.size();
        ImageView image = (ImageView) mImages.get(index);
        if (image.getDrawable() == null) {
            final ContentModel model = ContentModel.getInstance(getContext());
            final Panel panel = model.getPanel(index);
            if (panel != null && panel.getThumb() != null) {
                image.setImageDrawable(panel.getThumb());
            }
        }
        return image;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as both item and id, since items are only identified by position.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public boolean isEmpty() {
        return mImages.isEmpty();
    }

    // -- Dummy inherited methods ---

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Observers are not kept; count changes reach the gallery through the setAdapter call in the
     * fetch-completed handler.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {}

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {}

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
