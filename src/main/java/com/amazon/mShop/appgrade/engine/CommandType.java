package com.amazon.mShop.appgrade.engine;

/**
 * The commands that this client can run; their names are sent to the engine.
 */
public enum CommandType {
    HARD_WALL_WEB_VIEW,
    SOFT_WALL_WEB_VIEW,
    KILL_SWITCH_WEB_VIEW,
    SSNAP_VIEW,
    BACK_GROUND_TASK
}
