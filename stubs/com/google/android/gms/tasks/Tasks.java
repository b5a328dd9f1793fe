// Stand-in for Google Play services' com.google.android.gms.tasks.Tasks (completed tasks). Not the
// Play services library: a small plain class for host runs.
package com.google.android.gms.tasks;

/** Makes tasks that are already complete. */
public final class Tasks {

    private Tasks() {
    }

    public static <T> Task<T> forResult(T result) {
        return new CompletedTask<T>(result, null);
    }

    public static <T> Task<T> forException(Exception e) {
        return new CompletedTask<T>(null, e);
    }

    private static final class CompletedTask<T> extends Task<T> {
        private final T mResult;
        private final Exception mException;

        CompletedTask(T result, Exception exception) {
            mResult = result;
            mException = exception;
        }

        @Override
        public boolean isSuccessful() {
            return mException == null;
        }

        @Override
        public T getResult() {
            if (mException != null) {
                throw new IllegalStateException("Task failed", mException);
            }
            return mResult;
        }

        @Override
        public Exception getException() {
            return mException;
        }

        /** The task is complete, so the listener runs at once. */
        @Override
        public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
            listener.onComplete(this);
            return this;
        }
    }
}
