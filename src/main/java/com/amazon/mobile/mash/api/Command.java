package com.amazon.mobile.mash.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * An action that a web page asks of the app. It runs on the UI thread against its
 * {@link CommandAdapter}, and answers the page through it.
 */
public abstract class Command {
    private static final String TAG = Command.class.getSimpleName();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private CommandAdapter mAdapter;

    public void setAdapter(CommandAdapter adapter) {
        mAdapter = adapter;
    }

    public CommandAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Runs the command on the UI thread, later.
     */
    public void enqueue() {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
    }

    /**
     * Runs the command now; a failure goes to the command's callback.
     */
    public void execute() {
        try {
            onExecute();
        } catch (CommandException e) {
            Log.e(TAG, getClass().getSimpleName() + " failed", e);
            mAdapter.setFailure(e.getError());
        }
    }

    protected abstract void onExecute() throws CommandException;
}
