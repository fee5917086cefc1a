package com.amazon.mShop.alexa.sdk.common.events.skillconnections;

import java.util.Map;

/**
 * Asks Alexa to start a task of a skill: the task's name and version, the skill, and the task's input (null when it
 * takes none).
 */
public class StartConnectionEvent {

    private final String mTaskName;
    private final String mTaskVersion;
    private final String mSkillId;
    private final Map<String, Object> mInput;

    public StartConnectionEvent(final String taskName, final String taskVersion, final String skillId,
                                final Map<String, Object> input) {
        mTaskName = taskName;
        mTaskVersion = taskVersion;
        mSkillId = skillId;
        mInput = input;
    }
}
