package com.amazon.appunique.appwidget.aapi.model;

import java.util.List;

/**
 * The recommendation widgets of the customer's home page, as the product API returns them: each
 * widget (e.g. "TopDeals") with its recommended products.
 */
public class GetNativeWidgets {
    private final List<Widget> widgets;

    public GetNativeWidgets(final List<Widget> widgets) {
        this.widgets = widgets;
    }

    public List<Widget> getWidgets() {
        return widgets;
    }

    public static class Widget {
        private final List<KeyValue> metadataMap;
        private final List<NativeRecommendations> nativeRecommendations;

        public Widget(final List<KeyValue> metadataMap, final List<NativeRecommendations> nativeRecommendations) {
            this.metadataMap = metadataMap;
            this.nativeRecommendations = nativeRecommendations;
        }

        /** Holds "name" and "missionLabel". */
        public List<KeyValue> getMetadataMap() {
            return metadataMap;
        }

        public List<NativeRecommendations> getNativeRecommendations() {
            return nativeRecommendations;
        }
    }

    public static class NativeRecommendations {
        private final String asin;
        private final List<KeyValue> metadataMap;

        public NativeRecommendations(final String asin, final List<KeyValue> metadataMap) {
            this.asin = asin;
            this.metadataMap = metadataMap;
        }

        public String getAsin() {
            return asin;
        }

        /** May hold "missionLabel" and "missionUrl". */
        public List<KeyValue> getMetadataMap() {
            return metadataMap;
        }
    }
}
