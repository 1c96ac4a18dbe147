package unnamed;

/**
 * 登录结果：errorMessage 为 null 表示登录成功
 */
public interface LoginCallback {

    void onLoginResult(String user, String password, String errorMessage);
}
