package com.amazon.mShop.iss.api.display.widgets;

import android.view.ViewStub;

import com.amazon.mShop.iss.api.display.widgets.models.ISSWidgetModel;

/**
 * Renders one template of suggestion widgets.
 */
public interface ISSWidgetService {

    boolean isEnabled();

    /**
     * @return whether the model has what the template needs
     */
    boolean canRenderWidget(ISSWidgetModel model);

    /**
     * Inflates the widget into the stub and binds the model.
     */
    ISSWidget inflateWidgetView(ViewStub viewStub, ISSWidgetModel model, ISSWidgetHandler handler);
}
