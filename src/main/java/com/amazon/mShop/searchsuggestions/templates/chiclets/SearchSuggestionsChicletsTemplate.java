/*
 * Hosts a chiclet-selection view and turns a selected chiclet into a search request. The
 * constructor inflates a layout holding a ViewStub. init fills that stub with the chiclet view,
 * its logger, its selection handler and the mapped model. Selections are forwarded to the
 * ISSWidgetHandler given through setHandler.
 */
package com.amazon.mShop.searchsuggestions.templates.chiclets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.amazon.mShop.chicletselection.api.ChicletSelectionHandler;
import com.amazon.mShop.chicletselection.api.ChicletSelectionView;
import com.amazon.mShop.chicletselection.api.service.ChicletSelectionService;
import com.amazon.mShop.chicletselection.impl.service.ChicletSelectionServiceImpl;
import com.amazon.mShop.iss.api.display.widgets.ISSWidget;
import com.amazon.mShop.iss.api.display.widgets.ISSWidgetHandler;
import com.amazon.mShop.iss.api.display.widgets.models.ISSWidgetModel;
import com.amazon.mShop.searchsuggestions.chicletstemplate.R;

import java.util.Map;

/**
 * Implementation of an ISSWidget to display a dynamically instantiated view.
 */
public class SearchSuggestionsChicletsTemplate extends LinearLayout implements ISSWidget {
    private ISSWidgetModel widgetModel;
    private Context context;
    private ISSWidgetHandler handler;

    public SearchSuggestionsChicletsTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.chiclet_template_view, this);
    }

    /**
     * Relies on the stub inflated by the constructor. The logger is keyed by the widget id, so
     * widgetModel must not be null here.
     */
    public void init(ISSWidgetModel widgetModel) {
        this.widgetModel = widgetModel;
        ViewStub chicletViewStub = (ViewStub) findViewById(R.id.chiclet_template_stub);
        ChicletSelectionService cardSelectionService = new ChicletSelectionServiceImpl();
        ChicletSelectionView chicletSelectionView = cardSelectionService.inflateChicletSelectionView(chicletViewStub);
        chicletSelectionView.setLogger(cardSelectionService.getLogger(widgetModel.getId(), "ISSChicletsTemplateAndroid", "ChicletsTemplate"));
        chicletSelectionView.setSelectionHandler(new ISSChicletSelectionHandler());
        chicletSelectionView.populateView(ChicletsTemplateModelMapper.map(widgetModel));
    }

    @Override
    public void setHandler(ISSWidgetHandler handler) {
        this.handler = handler;
    }

    private class ISSChicletSelectionHandler implements ChicletSelectionHandler {

        /**
         * Unlike the cards template, the keyword and URL come from the selection's metadata under
         * "keyword" and "url". The keyword is forwarded unchanged, with no lowercasing or
         * decoding.
         */
        @Override
        public void chicletSelected(String id, Map<String, Object> metadata, int position, String title, String source) {
            if (metadata != null) {
                String keyword = (String) metadata.get("keyword");
                String url = (String) metadata.get("url");
                // A missing or empty keyword or URL, or no handler yet, means the selection is
                // ignored.
                if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(url)) {
                    if (SearchSuggestionsChicletsTemplate.this.handler != null) {
                        SearchSuggestionsChicletsTemplate.this.handler.onStartSearch(keyword, url, source);
                    }
                }
            }
        }
    }
}
