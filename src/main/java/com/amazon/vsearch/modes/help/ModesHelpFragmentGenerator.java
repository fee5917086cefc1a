package com.amazon.vsearch.modes.help;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.amazon.mShop.rendering.FragmentGenerator;

/**
 * Generates the modes' help page for the navigation service, from the modes_help_url argument.
 */
public class ModesHelpFragmentGenerator extends FragmentGenerator {

    private final Bundle mArguments;

    public ModesHelpFragmentGenerator(Bundle arguments) {
        mArguments = arguments;
    }

    @Override
    public Fragment newInstance() {
        return ModesHelpFragment.newInstance(mArguments.getString(ModesHelpFragment.MODES_HELP_URL));
    }
}
