package com.amazon.mShop.searchsuggestions.templates.products;

import android.text.TextUtils;

import com.amazon.mShop.iss.api.display.widgets.models.ISSWidgetItemModel;
import com.amazon.mShop.iss.api.display.widgets.models.ISSWidgetModel;
import com.amazon.mShop.productfaceouts.api.models.ProductFaceoutsModel;
import com.amazon.mShop.productfaceouts.api.models.ProductModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps an ISS widget of the "products" template onto the product faceouts view's model: the
 * widget's "header" metadata heads the row, and each item becomes a product with its "title" and
 * "image_url", removable when it has a "remove_url", carrying its metadata as data.
 */
public final class ProductsTemplateModelMapper {

    private ProductsTemplateModelMapper() {
    }

    /**
     * True only for a non-empty item list where every item has an id and a non-empty "image_url"
     * and "link_url". One bad item rejects the whole widget.
     */
    public static boolean isDataValid(final ISSWidgetModel widgetModel) {
        if (widgetModel == null || widgetModel.getWidgetItems() == null || widgetModel.getWidgetItems().isEmpty()) {
            return false;
        }
        for (ISSWidgetItemModel item : widgetModel.getWidgetItems()) {
            if (item == null || item.getId() == null) {
                return false;
            }
            final Map<String, String> metadata = item.getMetadata();
            if (metadata == null || TextUtils.isEmpty(metadata.get("image_url")) || TextUtils.isEmpty(metadata.get("link_url"))) {
                return false;
            }
        }
        return true;
    }

    public static ProductFaceoutsModel map(final ISSWidgetModel widgetModel) {
        final ProductFaceoutsModel model = new ProductFaceoutsModel();
        model.setId(widgetModel.getId());
        if (widgetModel.getMetadata() != null) {
            model.setHeader(widgetModel.getMetadata().get("header"));
        }
        final List<ProductModel> products = new ArrayList<>();
        if (widgetModel.getWidgetItems() != null) {
            for (ISSWidgetItemModel item : widgetModel.getWidgetItems()) {
                final ProductModel product = new ProductModel();
                product.setId(item.getId());
                final Map<String, String> metadata = item.getMetadata();
                if (metadata != null) {
                    product.setTitle(metadata.get("title"));
                    product.setImageUrl(metadata.get("image_url"));
                    product.setRemovable(!TextUtils.isEmpty(metadata.get("remove_url")));
                    product.setMetadata(new HashMap<String, Object>(metadata));
                }
                products.add(product);
            }
        }
        model.setProducts(products);
        return model;
    }
}
