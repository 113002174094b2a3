/*
 * Runs one background action on ThreadUtil's pool and delivers its return value to a callback on
 * the main thread, through a Handler bound to the main Looper. Jobs are assembled with
 * AsyncJobBuilder, whose doInBackground fixes the result type. They run with start, and a later
 * call to start runs the action again.
 */
package com.quaratec.peiliao.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 后台执行一个动作, 结果在UI线程交给回调
 */
public class AsyncJob<T> {

    private static final Handler UI = new Handler(Looper.getMainLooper());

    private AsyncAction<T> actionInBackground;
    private AsyncResultAction<T> actionOnResult;

    public interface AsyncAction<T> {
        T doAsync();
    }

    public interface AsyncResultAction<T> {
        void onResult(T result);
    }

    public void start() {
        // The fields are copied into finals for the anonymous Runnables. A missing action yields a
        // null result, and a missing callback skips the main-thread post entirely.
        final AsyncAction<T> action = actionInBackground;
        final AsyncResultAction<T> onResult = actionOnResult;
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // If doAsync throws, the exception ends this pool task and onResult is never
                // called.
                final T result = action == null ? null : action.doAsync();
                if (onResult != null) {
                    UI.post(new Runnable() {
                        @Override
                        public void run() {
                            onResult.onResult(result);
                        }
                    });
                }
            }
        });
    }

    public static class AsyncJobBuilder<T> {
        private AsyncAction<T> asyncAction;
        private AsyncResultAction<T> asyncResultAction;

        /**
         * 泛型由动作决定, 所以 new AsyncJobBuilder<>() 也能接上 AsyncAction<Boolean>
         */
        @SuppressWarnings("unchecked")
        public <R> AsyncJobBuilder<R> doInBackground(AsyncAction<R> action) {
            // The cast only changes the static type of this same builder. Returning it lets a
            // doWhenFinished called afterwards accept a callback of the action's result type.
            AsyncJobBuilder<R> self = (AsyncJobBuilder<R>) this;
            self.asyncAction = action;
            return self;
        }

        public AsyncJobBuilder<T> doWhenFinished(AsyncResultAction<T> action) {
            asyncResultAction = action;
            return this;
        }

        public AsyncJob<T> create() {
            // Each call yields a new job holding whatever actions were set so far; either action
            // may be null.
            AsyncJob<T> job = new AsyncJob<>();
            job.actionInBackground = asyncAction;
            job.actionOnResult = asyncResultAction;
            return job;
        }
    }
}
