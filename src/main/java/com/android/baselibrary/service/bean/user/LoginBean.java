package com.android.baselibrary.service.bean.user;

import java.io.Serializable;

/**
 * A login result.
 */
public class LoginBean implements Serializable {
}
