package com.ixmebex.sdk.util.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Work off the main thread: doInBackground runs on a pool thread and its result goes to
 * onPostExecute on the main thread, with the tag given to execute. One instance may run any
 * number of times at once.
 */
public abstract class BaseTask {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainThread = new Handler(Looper.getMainLooper());

    public abstract Object doInBackground(Object... params);

    public void onPostExecute(Object result, String tag) {
    }

    public void execute() {
        execute(null, new Object[0]);
    }

    public void execute(final String tag, final Object... params) {
        executor.execute(new Runnable() {
            public void run() {
                final Object result = doInBackground(params);
                mainThread.post(new Runnable() {
                    public void run() {
                        onPostExecute(result, tag);
                    }
                });
            }
        });
    }
}
