package com.amazon.vsearch.modes.v2.modes;

import com.amazon.vsearch.modes.Mode;
import com.amazon.vsearch.modes.v2.config.ModesConfigProviderV2;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders the modes as the modes config lists their ids; modes the config does not list keep their
 * order after the listed ones.
 */
public class ModeV2Util {

    private final List<Mode> mModesV2List;

    public ModeV2Util(List<Mode> modesList) {
        mModesV2List = new ArrayList<>();
        List<String> order = ModesConfigProviderV2.getProminentIngressModesOrderList();
        if (order != null) {
            for (String modeId : order) {
                for (Mode mode : modesList) {
                    if (modeId != null && modeId.equals(mode.getModeId()) && !mModesV2List.contains(mode)) {
                        mModesV2List.add(mode);
                    }
                }
            }
        }
        for (Mode mode : modesList) {
            if (!mModesV2List.contains(mode)) {
                mModesV2List.add(mode);
            }
        }
    }

    public List<Mode> getModesV2List() {
        return mModesV2List;
    }
}
