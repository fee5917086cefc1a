package com.amazon.clouddrive.library.utils;

/**
 * Runs doInBackground on a new thread of its own, named for the task so that it can be told apart.
 */
public abstract class SimpleAsyncTask<Params, Progress, Result> {
    private String mName = getClass().getSimpleName();

    protected abstract Result doInBackground(Params... params);

    public SimpleAsyncTask<Params, Progress, Result> setName(final String name) {
        mName = name;
        return this;
    }

    @SafeVarargs
    public final void execute(final Params... params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                doInBackground(params);
            }
        }, mName).start();
    }
}
