package com.amazon.retailsearch.android.ui.listadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One results list entry: a model item and the widget class that shows it.
 *
 * @param <Widget> the view that shows the item
 * @param <Model> the item type
 */
public class ModelViewEntry<Widget extends View & ModelView<Model>, Model> {

    private final int viewType;
    private final Class<Widget> widgetClass;
    private final Model model;

    protected ModelViewEntry(final int viewType, final Class<Widget> widgetClass, final Model model) {
        this.viewType = viewType;
        this.widgetClass = widgetClass;
        this.model = model;
    }

    /**
     * @return the entry's row view: the recycled view when it is of this entry's widget class, else a
     *         new widget; either way bound to this entry's model
     */
    public View getView(final View convertView, final ViewGroup parent) {
        final Widget widget = widgetClass.isInstance(convertView) ? widgetClass.cast(convertView) : createView(parent);
        buildView(widget);
        return widget;
    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * Makes a new widget through its (Context) constructor.
     */
    protected Widget createView(final ViewGroup parent) {
        try {
            return widgetClass.getConstructor(Context.class).newInstance(parent.getContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't create " + widgetClass.getName() + " for view type " + viewType, e);
        }
    }

    /**
     * Binds this entry's model to the widget (a view of this entry's widget class).
     */
    protected void buildView(final View widget) {
        widgetClass.cast(widget).build(model);
    }
}
