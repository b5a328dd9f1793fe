// Stand-in for Google Play services' com.google.android.gms.tasks.Task. Not the Play services
// library: a small plain class for host runs.
package com.google.android.gms.tasks;

/** The outcome of an operation of the Google stand-ins (always already complete). */
public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    /** @throws IllegalStateException when the task failed (see getException) */
    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
