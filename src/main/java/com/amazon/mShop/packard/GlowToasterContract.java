/*
 * Defines the view and presenter roles for a toaster message and the view model they share. The
 * presenter writes colors into GlowToasterViewModel while it is being constructed, and the view
 * then reads them to style its widgets. The view model also carries the context, toaster model,
 * action listener and store context that the presenter needs for its service calls.
 */
package com.amazon.mShop.packard;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;

import com.amazon.mShop.packard.model.GlowToasterModel;
import com.amazon.mShop.packard.service.CondoService;
import com.amazon.mShop.packard.util.ToasterActionListener;

public interface GlowToasterContract {
    interface View {
        void initializeViews();
        void setupButtons();
    }

    interface Presenter {
        void onLeftButtonClicked();
        void onRightButtonClicked();
    }

    /**
     * Shared state between view and presenter; colors start with fresh-theme defaults and may be
     * replaced by the presenter before the view is drawn.
     */
    class GlowToasterViewModel {
        private final Context context;
        private final GlowToasterModel toasterModel;
        private final ToasterActionListener toasterActionListener;
        private final String storeContext;
        private int textColor;
        private int backgroundColor;
        private int separatorColor;
        /**
         * Starts true because the default background is a raw resource id, not a resolved color.
         * Any change to backgroundColor must keep this flag in step.
         */
        private boolean backgroundColorIsResourceId = true;
        private CondoService condoService;

        public GlowToasterViewModel(Context context, GlowToasterModel toasterModel,
                ToasterActionListener toasterActionListener, String storeContext) {
            this.context = context;
            this.toasterModel = toasterModel;
            this.toasterActionListener = toasterActionListener;
            this.storeContext = storeContext;
            // Text and separator defaults are resolved color values, while the background keeps
            // the unresolved resource id, matching the flag above.
            this.textColor = ContextCompat.getColor(context, R.color.fresh_theme_toaster_font_color);
            this.backgroundColor = R.color.fresh_theme_toaster_background_color;
            this.separatorColor = ContextCompat.getColor(context, R.color.white);
        }

        public Context getContext() {
            return context;
        }

        public GlowToasterModel getToasterModel() {
            return toasterModel;
        }

        public ToasterActionListener getToasterActionListener() {
            return toasterActionListener;
        }

        /**
         * Creates the service on first use and returns the same instance on later calls.
         */
        public CondoService getCondoService() {
            if (condoService == null) {
                condoService = new CondoService();
            }
            return condoService;
        }

        public String getStoreContext() {
            return storeContext;
        }

        /**
         * Parses the model's body HTML into styled text on every call.
         */
        public Spanned getMessageString() {
            return Html.fromHtml(toasterModel.getBodyHTML());
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public void setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setSeparatorColor(int separatorColor) {
            this.separatorColor = separatorColor;
        }

        public int getTextColor() {
            return textColor;
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public int getSeparatorColor() {
            return separatorColor;
        }

        /**
         * Tells the view whether getBackgroundColor must be applied as a resource id or as a color
         * value.
         */
        public boolean backgroundColorIsResourceId() {
            return backgroundColorIsResourceId;
        }

        public void setBackgroundColorIsResourceId(boolean backgroundColorIsResourceId) {
            this.backgroundColorIsResourceId = backgroundColorIsResourceId;
        }
    }
}
