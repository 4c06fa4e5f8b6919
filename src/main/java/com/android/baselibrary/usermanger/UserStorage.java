package com.android.baselibrary.usermanger;

/**
 * The signed-in user; the app has no sign-in, so nobody is logged in.
 */
public class UserStorage {
    private static final UserStorage INSTANCE = new UserStorage();

    public static UserStorage getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return false;
    }
}
