package com.amazon.mobile.error.view;

import com.amazon.mobile.error.log.AppError;

/**
 * Decides how an error is shown.
 */
public interface AppErrorViewRule {
    /**
     * @return the configuration of the error's view, or null if this rule does not know the error
     */
    AppErrorViewConfiguration apply(AppError appError);
}
