/*
 * Abstract view of an asynchronous operation that ends successful, failed or canceled, read
 * through isComplete, isSuccessful, isCanceled, getResult and getException. The add methods
 * register a callback for one outcome, with or without an Executor, and return a Task so calls can
 * be chained. continueOn, continueWith and continueWithTask derive a new Task through a
 * Continuation2 or TaskFunction. The dispatchers in this package pick listeners from isSuccessful
 * and isCanceled, and FailureRunnable needs getException to be non-null for a task that is
 * neither.
 */
package task;

import java.util.concurrent.Executor;

public abstract class Task {
    public abstract Task addOnCanceledListener(Executor executor, OnCanceledListener onCanceledListener);

    public abstract Task addOnCompleteListener(OnCompleteListener onCompleteListener);

    public abstract Task addOnCompleteListener(Executor executor, OnCompleteListener onCompleteListener);

    public abstract Task addOnFailureListener(OnFailureListener onFailureListener);

    public abstract Task addOnFailureListener(Executor executor, OnFailureListener onFailureListener);

    public abstract Task addOnSuccessListener(OnSuccessListener onSuccessListener);

    public abstract Task addOnSuccessListener(Executor executor, OnSuccessListener onSuccessListener);

    public abstract Task continueOn(Executor executor, Continuation2 continuation2);

    public abstract Task continueOn(Continuation2 continuation2);

    public abstract Task continueWith(Executor executor, TaskFunction taskFunction);

    public abstract Task continueWithTask(Executor executor, TaskFunction taskFunction);

    public abstract Exception getException();

    public abstract Object getResult();

    public abstract Object getResult(Class cls);

    public abstract boolean isCanceled();

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();
}
