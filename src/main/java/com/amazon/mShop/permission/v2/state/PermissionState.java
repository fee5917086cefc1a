/*
 * Ordered steps of one prompt flow, START then SHOW_PROMPT then COMPLETE, where COMPLETE is
 * terminal and returns itself.
 */
package com.amazon.mShop.permission.v2.state;

/**
 * Permission state machine
 */
enum PermissionState {
    START {
        @Override
        public PermissionState nextState() {
            return SHOW_PROMPT;
        }
    },
    SHOW_PROMPT {
        @Override
        public PermissionState nextState() {
            return COMPLETE;
        }
    },
    COMPLETE {
        @Override
        public PermissionState nextState() {
            return this;
        }
    };

    public abstract PermissionState nextState();
}
