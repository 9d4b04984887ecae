/*
 * Generic callback with a single result method.
 */
package unnamed;

/**
 * Receives the result of a service task that finished with a success status.
 *
 * @param <T> result type
 */
public interface TaskCallback<T> {

    void onResult(T result);
}
