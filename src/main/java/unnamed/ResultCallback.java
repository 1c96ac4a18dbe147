package unnamed;

/**
 * 后台任务结果回调：onResult/onError 由 {@link ServiceTask} 调用，
 * 默认转给 onSuccess/onFailure。
 */
public interface ResultCallback<T> {

    default void onResult(T result) {
        onSuccess(result);
    }

    default void onError(Throwable t) {
        onFailure(t);
    }

    default void onSuccess(T result) {
    }

    default void onFailure(Throwable t) {
    }
}
