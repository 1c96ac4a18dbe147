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

    /** 模块结果（zenvenix 框架的形式，由 {@link ResultDispatcher} 调用） */
    default void onResult(int moduleId, int resultCode, ResultData resultData) {
    }
}
