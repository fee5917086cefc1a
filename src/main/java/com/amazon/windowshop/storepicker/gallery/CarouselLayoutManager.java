package com.amazon.windowshop.storepicker.gallery;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * A stateful view layout capable of generating and storing view 3d coordinates in response to
 * external modeling.
 * Coordinates are manageable in 2 spaces.
 *    1. "Logical-Coordinates" refer to the position of a view in the sequence 
 *               of views being managed by the layout manager.
 *    2. "Screen-Coordinates" refer to the physical position of the view in screen space and
 *               Cartesian 3D space after projection
 */
@SuppressWarnings("PMD")
public class CarouselLayoutManager {

	/**
	 * Must hold exactly the items in layoutList. extrapolateLayout uses the map's size as the list
	 * length.
	 */
	private final Map<View, GalleryLayoutItem> layoutMap = new HashMap<View, GalleryLayoutItem>();
	
	/**
	 * List order is logical order: index 0 is the leftmost item and each item abuts its
	 * neighbours.
	 */
	private final LinkedList<GalleryLayoutItem> layoutList = new LinkedList<GalleryLayoutItem>();
	
	private Box frustrum;
	private GalleryLayoutItem.CurveConfig curveConfig;
	private View parentView;

	/**
	 * An axis aligned bounding box containing cartesian bounds.
	 */
	public static class Box {
		public final float left;
		public final float top;
		public final float front;
		public final float right;
		public final float bottom;
		public final float back;
		
		public Box(float left, float top, float right, float bottom, float front, float back){
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
			this.front = front;
			this.back = back;
		}
	}
	
	// Shared instance used by layout operations that compute coordinates.
	private final GalleryLayoutItem placeholderLayoutItem;

	/**
	 * Initializes the layout model.  The model must be given some container structure and initial
	 * Camera geometry in order to function properly.
	 * 
	 * @param context The context used to create the initial item view.
	 * @param frustrum A cartesian prism representing the projection to screen space.
	 * @param curve The curve configuration used to compute coordinates.
	 * @param parent The cartesian origin and anchor for generating all layout coordinates.
	 * All coordinates and logical transformations are generated relative to the 0,0,0
	 * point within this view.
	 */
	public CarouselLayoutManager(final Context context, final Box frustrum, final GalleryLayoutItem.CurveConfig curve, final View parent) {
		// The placeholder has no view, so its width falls back to the curve density. It is shared
		// by every coordinate query, so its state only lasts until the next call.
		placeholderLayoutItem = new GalleryLayoutItem(null, parent, curve);
		placeholderLayoutItem.setLogicalWidth(curve.getDensity());
		this.frustrum = frustrum;
		this.curveConfig = curve;
		this.parentView = parent;
		
		// Seeds the list with one item at position 0, so later prepends and appends have a
		// neighbour to abut. The throwaway view has no width yet, so the item takes the density as
		// its width.
		final ImageView tempView = new ImageView(context);
		final GalleryLayoutItem layoutItem = new GalleryLayoutItem(tempView, parent, curve);
		layoutList.add(layoutItem);
		layoutMap.put(tempView, layoutItem);
	}

	public void setFrustrum(final Box frustrum) {
		this.frustrum = frustrum;
	}

	/**
	 * Translates all items being tracked by the engine uniformly.  This can be used to move
	 * significant items back/forward a solid number of logical units.
	 */
	public void shiftAllItems(final int logicalUnits) {
		for (final GalleryLayoutItem layoutItem : layoutList) {
			layoutItem.shift(logicalUnits);
		}
	}

	public void prepend(final View view) {
		final GalleryLayoutItem layoutItem = new GalleryLayoutItem(view, parentView, curveConfig);
		// The first item added to an empty list keeps logical position 0.
		if(layoutList.size() > 0){
			layoutItem.placeBefore(layoutList.getFirst());
		}
		layoutMap.put(view, layoutItem);
		layoutList.addFirst(layoutItem);		
	}

	public void append(final View view) {
		final GalleryLayoutItem layoutItem = new GalleryLayoutItem(view, parentView, curveConfig);
		if(layoutList.size() > 0){
			layoutItem.placeAfter(layoutList.getLast());
		}
		
		layoutMap.put(view, layoutItem);
		layoutList.addLast(layoutItem);
	}

	
	/**
	 * Removes a view from the layout.  This function
	 * does not actually remove the view from the view hierarchy.
	 */
	public void remove(final View v) {
		// An untracked view leaves both collections unchanged, because the list removal is given
		// null.
		final GalleryLayoutItem layoutItem = layoutMap.remove(v);
		layoutList.remove(layoutItem);
	}

	public void removeAllItems() {
		layoutList.clear();
		layoutMap.clear();
	}
	
	/**
	 * Retrieves the position in logical coordinates for a view tracked by this layout.
	 *
	 * @return A value in logical units or 0 if no such view exists.
	 */
	public float getLogicalPosition(final View view) {
		final GalleryLayoutItem layoutItem = layoutMap.get(view);
		
		// An untracked view and an item centred at 0 both return 0, so callers cannot tell them
		// apart.
		return (layoutMap.get(view) != null) ? layoutItem.getLogicalPosition() : 0;
	}

	/**
	 * Computes the logical position of a view rendered at the given x coordinate.
	 */
	public float getLogicalPosition(final float x) {
		// The result depends only on the curve and the parent's size, not on the placeholder's
		// position or width.
		placeholderLayoutItem.reset();
		return placeholderLayoutItem.getLogicalPosition(x);
	}
	
	/**
	 * Retrieves the width of the item in logical coordinates.
	 */
	public float getLogicalWidth(final View view) {
		final GalleryLayoutItem layoutItem = layoutMap.get(view);
		return (layoutItem == null) ? 0 : layoutItem.getLogicalWidth();
	}
	
	public GalleryLayoutItem.Point layout(final View v) {
		final GalleryLayoutItem layoutItem = layoutMap.get(v);
		return (layoutItem == null) ? null : layoutItem.layout();		
	}

	/**
	 * Takes an item index, not a logical coordinate. Indexes outside the list are extrapolated.
	 */
	public GalleryLayoutItem.Point layoutFromIndex(final int logicalPosition) {
		return extrapolateLayout(logicalPosition).layout();
	}

	public GalleryLayoutItem.Point layoutFromLogicalPosition(final float logicalPosition) {
		placeholderLayoutItem.reset();
		placeholderLayoutItem.setLogicalPosition(logicalPosition);
		return placeholderLayoutItem.layout();
	}

	public boolean isInFrustrum(final View v){
		return isInFrustrum(layoutMap.get(v));
	}

	public boolean isInFrustrum(final int logicalPosition){
		return isInFrustrum(extrapolateLayout(logicalPosition));
	}

	/**
	 * The item is visible when its horizontal extents overlap the left and right bounds and its
	 * depth lies strictly between front and back. A null item or an unset frustrum gives false.
	 */
	private boolean isInFrustrum(final GalleryLayoutItem layoutItem){
		return (layoutItem != null) && (this.frustrum != null)
				&& (layoutItem.getRightExtent() > this.frustrum.left) 
					&& (layoutItem.getLeftExtent() < this.frustrum.right)
					&&  (layoutItem.layout().z > this.frustrum.front) 
					&& (layoutItem.layout().z < this.frustrum.back);
	}

	/**
	 * Extrapolates the layout for a layout index from neighbor evidence.  Indexes outside the
	 * tracked items are placed before the first or after the last item using the mean item width.
	 * @return The shared placeholder layout item.  Its internal data will change on each
	 * successive call.
	 */
	public GalleryLayoutItem extrapolateLayout(final int logicalPosition) {
		// After the reset, an empty layout yields position 0 with the density as width.
		placeholderLayoutItem.reset();
		
		//check that there are items in the list
		if(logicalPosition >= 0 && logicalPosition < layoutMap.size()){
			placeholderLayoutItem.setLogicalPosition(layoutList.get(logicalPosition).getLogicalPosition());
			placeholderLayoutItem.setLogicalWidth(layoutList.get(logicalPosition).getLogicalWidth());
		} else {
			//compute average layout item width
			if(layoutMap.size() > 0){
				// Extrapolated slots use the mean width: widths 100, 200 and 300 give 200.
				float avgWidth = 0;
				for(final GalleryLayoutItem layoutItem : layoutMap.values()){
					avgWidth += layoutItem.getLogicalWidth();
				}
				avgWidth /= layoutMap.size();
				placeholderLayoutItem.setLogicalWidth(avgWidth);
			}

			// The first step lands one slot beyond the edge. The loops below add the remaining
			// slots, each one moving by the placeholder's own width. For example, index -3 is one
			// placeBefore plus two loop steps; with 5 items, index 7 is one placeAfter plus two
			// steps.
			if(layoutMap.size() > 0){
				if(logicalPosition <  0){
					placeholderLayoutItem.placeBefore(layoutList.getFirst());
				} else {
					placeholderLayoutItem.placeAfter(layoutList.getLast());
				}
			}

			for (int i = logicalPosition + 1; i < 0; i++) {
				placeholderLayoutItem.placeBefore(placeholderLayoutItem);
			}

			for (int i = logicalPosition; i > layoutList.size(); i--) {
				placeholderLayoutItem.placeAfter(placeholderLayoutItem);
			}
		}
		return placeholderLayoutItem;
	}
}
