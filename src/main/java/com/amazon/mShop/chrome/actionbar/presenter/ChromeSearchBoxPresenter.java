/*
 * Binds a search box view to its model and to presenters for the search, voice and camera icons
 * inside it. The constructor reads two start margins and sets isVoiceIconOutSide from two
 * experiment treatments. It then builds a child presenter for each icon view it finds, builds the
 * box model from those children's models, and installs the model's click listener. The order
 * matters: the placement flag picks which voice view to bind, and the model needs the child
 * models. While attached, the model pushes drawables, typeface, touch listener, visibility and
 * background to this presenter, and the hint text is refreshed after scope or category changes and
 * on attach.
 */
package com.amazon.mShop.chrome.actionbar.presenter;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.ChromeWidgetType;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.actionbar.WidgetAttributes;
import com.amazon.mShop.chrome.actionbar.model.ChromeSearchBoxModel;
import com.amazon.mShop.chrome.actionbar.model.ChromeWidgetModel;
import com.amazon.mShop.chrome.actionbar.view.ChromeCameraIconView;
import com.amazon.mShop.chrome.actionbar.view.ChromeSearchBoxView;
import com.amazon.mShop.chrome.actionbar.view.ChromeSearchIconView;
import com.amazon.mShop.chrome.actionbar.view.ChromeVoiceIconView;
import com.amazon.mShop.search.ScopedSearch;
import com.amazon.platform.extension.weblab.Weblabs;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter class for the SearchBox
 */
public class ChromeSearchBoxPresenter implements ChromeSearchBoxModel.SearchBoxModelListener {
	private ChromeSearchBoxView searchBoxView;
	private ChromeSearchBoxModel searchBoxModel;

	/**
	 * Shows the model's hint and text, carries the search icon drawable at its start side, and
	 * takes the model's typeface and touch listener.
	 */
	private TextView searchHintTextView;

	/**
	 * Each child presenter stays null when its view is not found in the search box, and that
	 * widget is then left out of the model's inner widget map.
	 */
	private ChromeSearchIconPresenter searchIconPresenter;
	private ChromeVoiceIconPresenter voiceIconPresenter;
	private ChromeCameraIconPresenter cameraIconPresenter;

	/**
	 * Pixel start margins for the edit frame, chosen in updateMarginsForBackIcon by whether the
	 * back button shows.
	 */
	private int backIconNotVisibleMarginStart;
	private int backIconVisibleMarginStart;
	/**
	 * Must be set before setupPresenters runs, because it decides which voice icon view gets a
	 * presenter and whether the edit frame's end margin is cleared.
	 */
	private boolean isVoiceIconOutSide = false;

	public ChromeSearchBoxPresenter(final AmazonActivity activity, final ChromeSearchBoxView chromeSearchBoxView, WidgetAttributes widgetAttributes) {
		this.searchBoxView = chromeSearchBoxView;
		this.searchHintTextView = (TextView) this.searchBoxView.findViewById(R.id.chrome_search_hint_view);

		final Resources resources = activity.getResources();
		this.backIconNotVisibleMarginStart = resources
                .getDimensionPixelSize(R.dimen.cxi_margin_start_with_no_back_button);
		this.backIconVisibleMarginStart = resources
                .getDimensionPixelSize(R.dimen.cxi_margin_start_back_button_visible);

        // The constant is compared first, so a null treatment gives false instead of throwing.
        final boolean micIconPlacementLaunchTreatmentT1 = "T1".equals(
                Weblabs.getWeblab(R.id.APPX_MIC_ICON_PLACEMENT_LAUNCH).triggerAndGetTreatment());
        final boolean micIconPlacementExpTreatmentT1 = "T1".equals(
                Weblabs.getWeblab(R.id.APPX_MIC_ICON_PLACEMENT_EXP).triggerAndGetTreatment());
        // it's initially set to false

        this.isVoiceIconOutSide = micIconPlacementLaunchTreatmentT1 || micIconPlacementExpTreatmentT1;

		// setupModel reads the child presenters' models, so the presenters must exist first.
		setupPresenters(activity);
		setupModel(activity, widgetAttributes);

		// searchBoxModel is only assigned inside setupModel, so this must come after it.
		chromeSearchBoxView.setOnClickListener(searchBoxModel.getOnClickListener());
	}

	/**
	 * The model takes the new scope first, so the hint and text read back below reflect it.
	 */
	void updateScopedSearch(final ScopedSearch scopedSearch){
		searchBoxModel.updateScopedSearch(scopedSearch);
		updateSearchHintText();
	}

	public void updateCategoryName(final String categoryName){
		searchBoxModel.setCategoryName(categoryName);
		updateSearchHintText();
	}

	public ChromeWidgetModel getModel() {
		return searchBoxModel;
	}

	/**
	 * Only the model is changed here; in this class the view's visibility is set only from
	 * onVisibilityUpdated.
	 */
	public void updateVisibility(int visibiliy){
		searchBoxModel.setVisibility(visibiliy);
	}

	/**
	 * @param newAttrs new attributes
	 */
	public void updateWithNewAttrs(WidgetAttributes newAttrs) {
		this.searchBoxModel.updateWithNewWidgetAttrs(newAttrs);
		this.searchBoxView.invalidate();
	}

	/**
	 * Callback called when the native view is attached to the window
	 * We use this timing to start listening to this model
	 */
	public void onAttachedToWindow() {
		// Registering before the model's attach handling lets any callbacks it fires during attach
		// reach this presenter; updateSearchHintText then syncs the hint and text.
		searchBoxModel.addListener(this);
		searchBoxModel.onAttachedToWindow();
		updateSearchHintText();
	}

	/**
	 * Callback called when the native view is detached to the window
	 * We use this timing to stop listening to this model
	 */
	public void onDetachedFromWindow() {
		searchBoxModel.removeListener(this);
	}

	@Override
	public void onImageDrawableUpdated(Drawable drawable) {
		//nothing to do here for the searchBox itself
		// right now each inner icons (search, voice, camera) listening to its own events
		// the searchBox is not requesting any image
	}

	@Override
	public void onSearchIconDrawableUpdated(Drawable drawable) {
		// Only the start drawable is set; passing null for the other three sides clears any
		// drawables there.
		searchHintTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
	}

	@Override
	public void onTypefaceUpdated(Typeface typeface) {
		searchHintTextView.setTypeface(typeface);
	}

	@Override
	public void onTextViewOnTouchListenerUpdated(View.OnTouchListener onTouchListener) {
		searchHintTextView.setOnTouchListener(onTouchListener);
	}

	@Override
	public void onVisibilityUpdated(int visibility) {
		searchBoxView.setVisibility(visibility);
	}

	@Override
	public void onBackgroundUpdated(Drawable drawable) {
		searchBoxView.setBackground(drawable);

		// The border goes on the inner frame, not the box itself, and only when the model supplies
		// one and the frame exists; otherwise the frame's background is left unchanged.
		final Drawable border = getModel().getBorder();
		if (border != null) {
			final View searchFrame = searchBoxView.findViewById(R.id.rs_search_bar_with_buttons_frame);
			if (searchFrame != null) {
				searchFrame.setBackground(border);
			}
		}
	}

	void updateSearchBox(){
		updateSearchHintText();
	}

	/**
	 * Updates the margins for the search icon depending on the visibility of the back icon
	 *
	 * @param backButtonVisible -
	 *            whether or not a back button is visible
	 */
	void updateMarginsForBackIcon(final Boolean backButtonVisible) {
		// Requires the edit frame to exist and to sit in a LinearLayout, since its params are cast
		// to LinearLayout.LayoutParams.
		final View chromeSearchEdit = searchBoxView.findViewById(R.id.chrome_search_edit_frame);
		final LinearLayout.LayoutParams chromeSearchEditLayoutParams = (LinearLayout.LayoutParams) chromeSearchEdit
                .getLayoutParams();

		// backButtonVisible is unboxed here, so it must not be null.
		if (backButtonVisible) {
			// Only the left margin changes; top, right and bottom are passed back unchanged.
			chromeSearchEditLayoutParams.setMargins(backIconVisibleMarginStart,
                    chromeSearchEditLayoutParams.topMargin, chromeSearchEditLayoutParams.rightMargin,
                    chromeSearchEditLayoutParams.bottomMargin);
		} else {
			chromeSearchEditLayoutParams.setMargins(backIconNotVisibleMarginStart,
                    chromeSearchEditLayoutParams.topMargin, chromeSearchEditLayoutParams.rightMargin,
                    chromeSearchEditLayoutParams.bottomMargin);
		}

		// When the voice icon is outside, the end margin is cleared whether or not the back button
		// shows.
		if (this.isVoiceIconOutSide) {
			chromeSearchEditLayoutParams.setMarginEnd(0);
		}

        // The params object is changed in place, so a layout request is needed for the new margins
        // to take effect.
        searchBoxView.requestLayout();
	}

	private void setupPresenters(AmazonActivity activity) {
		// set ourselves as presenter to our view
		this.searchBoxView.setPresenter(this);

		// Each icon view is optional; a missing view leaves its presenter null.
		final ChromeSearchIconView searchIconView = (ChromeSearchIconView) this.searchBoxView.findViewById(R.id.chrome_action_bar_search_disabled);
		if (searchIconView != null) {
			this.searchIconPresenter = new ChromeSearchIconPresenter(activity, searchIconView, true, null);
		}

		// Only the voice view matching the placement gets a presenter; isInSearchBox is true only
		// for the inside view.
		final int voiceIconId = this.isVoiceIconOutSide ? R.id.chrome_voice_icon_cxi_outside : R.id.chrome_voice_icon_cxi_inside;
		final ChromeVoiceIconView voiceIconView = (ChromeVoiceIconView) this.searchBoxView.findViewById(voiceIconId);
		if (voiceIconView != null) {
			this.voiceIconPresenter = new ChromeVoiceIconPresenter(activity, voiceIconView, !this.isVoiceIconOutSide, null);
		}

		final ChromeCameraIconView cameraIconView = (ChromeCameraIconView) this.searchBoxView.findViewById(R.id.chrome_action_bar_camera);
		if (cameraIconView != null) {
			this.cameraIconPresenter = new ChromeCameraIconPresenter(activity, cameraIconView, true, null);
		}
	}

	private void setupModel(AmazonActivity activity, WidgetAttributes widgetAttributes) {
		// Keyed by widget type, and only children whose presenter was created are added.
		final Map<ChromeWidgetType, ChromeWidgetModel> innerWidgets = new HashMap<ChromeWidgetType, ChromeWidgetModel>();
		if (searchIconPresenter != null) {
			innerWidgets.put(ChromeWidgetType.SEARCH_ICON, searchIconPresenter.getModel());
		}
		if (voiceIconPresenter != null) {
			innerWidgets.put(ChromeWidgetType.VOICE_ICON, voiceIconPresenter.getModel());
		}
		if (cameraIconPresenter != null) {
			innerWidgets.put(ChromeWidgetType.CAMERA_ICON, cameraIconPresenter.getModel());
		}

		searchBoxModel = new ChromeSearchBoxModel(activity, this.searchBoxView, innerWidgets, widgetAttributes);
	}

	private void updateSearchHintText() {
		searchHintTextView.setHint(searchBoxModel.getHintForSearchHintView());
		searchHintTextView.setText(searchBoxModel.getTextForSearchHintView());
	}
}
