package com.amazon.retailsearch.android.ads;

import android.view.View;
import android.view.ViewGroup;

import com.amazon.retailsearch.android.ui.listadapter.ModelView;
import com.amazon.retailsearch.android.ui.listadapter.ModelViewEntry;

/**
 * Extends ModelViewEntry to ensure that we re-use the AdWidgetView for this AdModel
 */
public class AdViewEntry<Widget extends View & ModelView<Model>, Model> extends ModelViewEntry<Widget, Model> {
	private AdWidgetView adWidget;

	public static AdViewEntry<AdWidgetView, AdModel> create(AdModel adModel) {
		return new AdViewEntry<AdWidgetView, AdModel>(AdWidgetView.class, adModel);
	}

	private AdViewEntry(Class<Widget> widgetClass, Model model) {
		super(22, widgetClass, model);  // view type of ad entries
		adWidget = null;
	}

	/**
	 * Do not change the widget used.  (Widget should still be an AdWidgetView when
	 *  re-using, and it should be bound to this entry's model.)
	 */
	@Override
	public View getView(View convertView, ViewGroup parent) {
		// The widget is built once per entry and convertView is ignored, so this model's loaded ad
		// and widget survive list recycling.
		if (adWidget == null) {
			adWidget = (AdWidgetView)createView(parent);  // first time construction
		}
		// Binding the same model again is a no-op in AdWidgetView.build, so re-binding here does
		// not hide or unlink an attached ad.
		buildView(adWidget);  // bind/re-bind adModel to adWidget
		adWidget.initView(parent);
		return adWidget;
	}

	@Override
	public boolean isEnabled() {
		return true;  // leave isEnabled true
	}
}
