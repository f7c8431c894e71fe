/*
 * Maps a task result to the next Task; its checked exceptions reach ContinueWithRunnable as
 * failures.
 */
package task;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;

public interface Continuation2 {
    Task then(Object obj) throws InterruptedException, ExecutionException, JSONException;
}
