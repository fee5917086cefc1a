package com.amazon.windowshop.storepicker.gallery;

import android.view.View;

public class GalleryLayoutItem {

	/**
	 * span scales the x curve, degree is its exponent base, density divides logical positions and
	 * is the default item width, and offset shifts the centre. coefficients drive the z polynomial
	 * and need at least five entries.
	 */
	static class CurveConfig {
		private final float span;
		private final float degree;
		private final float density;
		private final float offset;
		private final float[] coefficients;

		public CurveConfig(final float span, final float degree, final float density, final float offset, final float[] coefficients) {
			this.coefficients = coefficients;
			this.density = density;
			this.degree = degree;
			this.offset = offset;
			this.span = span;
		}

		public float getSpan() {
			return span;
		}

		public float getDegree() {
			return degree;
		}

		public float getDensity() {
			return density;
		}

		public float getOffset() {
			return offset;
		}

		/**
		 * Returns the shared array itself, so changing it affects every item using this config.
		 */
		public float[] getCoefficients() {
			return coefficients;
		}
	}

	private final CurveConfig curveConfig;
	private View parentView;

	/**
	 * A structure denoting 3d coordinates in screen space.
	 * <ul>
	 * <li>x denotes coordinates in horizontal screen space. Increasing values here 
	 * indicates linear movement towards the right.</li>
	 * <li>y denotes coordinates in vertical screen space. Increasing values here 
	 * indicates linear movement towards the bottom.</li>
	 * <li>z denotes coordinates in end-user facing depth. Increasing values here 
	 * indicates linear movement away from the user, towards the scene.</li>
	 * </ul> 
	 */
	class Point {
		public float x;
		public float y;
		public float z;

		public Point(final float x, final float y, final float z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}
	}

	/*
	 * Reactive (state-based) animation
	 */

	//the coordinate floating point value marking the center of this layout item.
	//perfect centering during intermediate scroll stages is possible
	//by using fractional values
	//this is logical-coordinate space
	private float logicalPosition;


	/*
	 * Input
	 */

	//the width of this layout item in logical-coordinate space
	private float logicalWidth;

	
	/**
	 * Initializes the layout item.
	 * Initial layout is centered.
	 * 
	 * @param view The view being layed out.
	 * @param parent The parent view the coordinates are relative to.
	 * @param curve Immutable curve configuration used to compute coordinates.
	 */
	public GalleryLayoutItem(final View view, final View parent, final CurveConfig curve) {
		parentView = parent;
		curveConfig = curve;
		setView(view, parent);
	}

	/**
	 * Restores the default width, the density, not the width of any view.
	 */
	public void reset() {
		logicalPosition = 0;
		logicalWidth = curveConfig.density;
	}
	
	/**
	 * Sets the view this layout item is meant to be tracking
	 * 
	 * @param view the view tracked in animation
	 */
	void setView(final View view, final View parent) {
		parentView = parent;
		// Rebinding a view always recentres the item at 0. Its width comes from the new view.
		logicalPosition = 0;
		onUpdate(view);
	}

	/*
	 * 
	 * Property Accessors
	 */
	
	/**
	 * Returns the current animation position in logical-coordinate space.
	 */
	public float getLogicalPosition() {
		return logicalPosition;
	}
	
	/**
	 * Sets the current animation position in logical-coordinate space.
	 */
	public void setLogicalPosition(final float position) {
		logicalPosition = position;
	}
	
	/**
	 * Sets the current animation width in logical-coordinate space.
	 */
	public void setLogicalWidth(final float width) {
		logicalWidth = width;
	}	
   
	public float getLogicalWidth() {
		return logicalWidth;
	}

	/*
	 * Utilities
	 */
	
	/**
	 * Snaps this position to immediately abut another layout item.
	 */
	public void placeAfter(final GalleryLayoutItem other) {
		// Centres are half of each width apart. For example, other at 10 with width 4 and this
		// width 2 gives 10 + 2 + 1 = 13. Passing this item itself moves it right by its own width.
		logicalPosition = other.getLogicalPosition() + other.getLogicalWidth() / 2.0f + logicalWidth / 2.0f;
	}

	/**
	 * Snaps this position to immediately abut another layout item.
	 */
	public void placeBefore(final GalleryLayoutItem other) {
		logicalPosition = other.getLogicalPosition() - other.getLogicalWidth() / 2.0f - logicalWidth / 2.0f;
	}

	/**
	 * Translates this position.
	 *
	 * @param logicalDelta A number of logical units in the range (-inf, +inf).
	 */
	public void shift(final int logicalDelta) {
		logicalPosition += logicalDelta;
	}

	/**
	 * Returns physical-coordinate values representing the layout of the associated view
	 * for the current logical-coordinate position.
	 */
	public Point layout() {
		// Builds a new Point on each call, so callers may keep or change it.
		return new Point(getX(), getY(), getZ());
	}

	/**
	 * Computes the horizontal screen coordinate of the left edge of this layout item.
	 */
	public float getLeftExtent(){
		return getX(logicalPosition - logicalWidth / 2);
	}

	/**
	 * Computes the horizontal screen coordinate of the right edge of this layout item.
	 */
	public float getRightExtent(){
		return getX(logicalPosition + logicalWidth / 2);
	}

	/*
	 * Positioning
	 * 
	 * The following set of coordinate calculations generate the 
	 * positional offset for the associated view.  They do not get applied directly
	 * but are passed to any ViewGroup implementation for use.
	 */

	/**
	 * Computes the horizontal coordinate for the center of the associated view. 
	 */
	private float getX(){
		return getX(logicalPosition);
	}

	/**
	 * Computes the logical position for the supplied horizontal coordinate
	 */
	public float getLogicalPosition(final float x) {
		// Inverse of getX(float). x + center must lie strictly between 0 and span, and degree must
		// be positive and not 1, or the log yields NaN or infinity. x + center = span / 2 maps to
		// position 0.
		final float center = (this.curveConfig.span - parentView.getWidth() - parentView.getPaddingLeft()
				- parentView.getPaddingRight()) / 2.0f - this.curveConfig.offset;
		return	(float)(-this.curveConfig.density * (Math.log(this.curveConfig.span/(x+center)-1.0f) / (Math.log(this.curveConfig.degree))));
	}		

	/**
	 * Computes the horizontal coordinate for the supplied position
	 */
	private float getX(final float logicalPosition) {
		// Logistic curve: with span 1000, parent width 800, no padding and offset 0, center is
		// 100. Position 0 then maps to x = 400, and x tends to 900 and -100 at the extremes.
		final float center = (this.curveConfig.span - parentView.getWidth() - parentView.getPaddingLeft()
		         - parentView.getPaddingRight()) / 2.0f - this.curveConfig.offset;
		return	(float) (this.curveConfig.span / (1 + Math.pow(this.curveConfig.degree, 0.0f - logicalPosition /  this.curveConfig.density))) - center;
	}		

	/**
	 * Computes the procedural vertical offset between physical alignment and situational
	 * view position. 
	 */
	private float getY(){
		// Deeper items (larger z) rise by a fifth of their depth, since y grows downward.
		return (0.0f - getZ()) / 5.0f;
	}

	/**
	 * Computes the z coordinate (ie. winding depth)
	 * The equation is:
	 * z = c[4] * x^4 + c[3] * x^3 + c[2] * x^2 + c[1] * x + c[0], where x = |logicalPosition / density|
	 **/
	private float getZ() {
		// abs makes depth symmetric about position 0. Positions are measured in density units, so
		// position 2 * density gives x = 2.
		final float x = Math.abs(logicalPosition / this.curveConfig.density);
		final float[] c = this.curveConfig.coefficients;
		return (float)((c[4] * Math.pow(x, 4.0f)) + (c[3] * Math.pow(x, 3.0f)) + (c[2] * Math.pow(x, 2.0f)) + (c[1] * x) + c[0]);
	}

	/**
	 * Called after the associated view's dimensions and position are updated.
	 */
	public void onUpdate(final View v) {
		// A view not yet measured has zero width. Falling back to the density keeps placement from
		// using a zero width.
		if (v == null || v.getWidth() <= 0) {
			logicalWidth = curveConfig.density;
		} else {
			this.logicalWidth = v.getWidth();
		}
	}
}
