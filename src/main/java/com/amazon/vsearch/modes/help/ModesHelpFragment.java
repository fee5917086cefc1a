package com.amazon.vsearch.modes.help;

import android.os.Bundle;

import com.amazon.mShop.web.MShopWebMigrationFragment;
import com.amazon.mobile.mash.api.NavigationParameters;

/**
 * The modes' help page (and the legal pages it links): the web page at modes_help_url.
 */
public class ModesHelpFragment extends MShopWebMigrationFragment {

    public static final String MODES_HELP_URL = "modes_help_url";

    public static ModesHelpFragment newInstance(String url) {
        ModesHelpFragment fragment = new ModesHelpFragment();
        fragment.setArguments(MShopWebMigrationFragment.createArguments(NavigationParameters.get(url)));
        return fragment;
    }
}
