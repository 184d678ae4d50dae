/*
 * Single-method callback through which an asynchronous task hands back its result.
 */
package callback;

//异步任务结果回调
public interface ResultCallback<T> {
    void onResult(T result);
}
