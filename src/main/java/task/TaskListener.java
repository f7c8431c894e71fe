/*
 * Single callback that ListenerQueue invokes with the task; each dispatcher decides from the
 * task's state whether to act.
 */
package task;

public interface TaskListener {
    void dispatch(Task task);
}
