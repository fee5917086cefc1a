package com.amazon.mobile.error.log;

/**
 * What an {@link AppError} class holds: an error, or the environment information (app, device)
 * that is added to every error.
 */
public enum AppErrorClassType {
    ERROR,
    ENV_INFO
}
