package com.amazon.mobile.mash.api.command;

import com.amazon.mobile.mash.api.Command;
import com.amazon.mobile.mash.api.CommandException;
import com.amazon.mobile.mash.error.MASHError;

/**
 * Answers a call that this app does not support.
 */
public class NotSupportedCommand extends Command {
    @Override
    protected void onExecute() throws CommandException {
        getAdapter().setFailure(MASHError.NOT_SUPPORTED);
    }
}
