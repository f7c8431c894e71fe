/*
 * Computes a value from a finished Task and is allowed to throw IOException.
 */
package task;

import java.io.IOException;

public interface TaskFunction {
    Object apply(Task task) throws IOException;
}
