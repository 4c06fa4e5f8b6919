package app.account.user.login.callback;

import com.android.baselibrary.service.bean.user.LoginBean;

/**
 * What a login check reports: the check finished, or a login answered with its result.
 */
public interface LoginCallback {
    void onLoginChecked();

    void onLoginResult(LoginBean bean);
}
