package com.amazon.mShop.chrome.extensions;

import com.amazon.mShop.chrome.ChromeRootConfig;
import com.amazon.mShop.chrome.extensions.rules.ChromeContextRules;
import com.amazon.mShop.skin.SkinConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chrome configuration made from the chrome remote data: the ingress rules of every
 * experience, and per experience id its skin and its chrome (widget) config. The widget config
 * table, keyed by page type, holds the hardcoded page configs.
 */
public class ChromePayload {
    private final List<ChromeContextRules> rulesList = new ArrayList<>();
    private final Map<String, SkinConfig> skinConfigsTable = new HashMap<>();
    private final Map<String, ChromeRootConfig> storeModeChromeTable = new HashMap<>();
    private Map<String, ChromeRootConfig> widgetConfigTable;

    public List<ChromeContextRules> getRulesList() {
        return rulesList;
    }

    public Map<String, SkinConfig> getSkinConfigsTable() {
        return skinConfigsTable;
    }

    public Map<String, ChromeRootConfig> getStoreModeChromeTable() {
        return storeModeChromeTable;
    }

    public Map<String, ChromeRootConfig> getWidgetConfigTable() {
        return widgetConfigTable;
    }

    public void setWidgetConfigTable(Map<String, ChromeRootConfig> widgetConfigTable) {
        this.widgetConfigTable = widgetConfigTable;
    }
}
