/*
 * Turns adolescent mode on or off behind a password stored in ConfigStore. initView picks the
 * first screen from the stored mode flag: verify when the mode is on, set when it is off. Each
 * show…Mode method relabels the same code input view and replaces its input listener, so only the
 * most recent screen's handler reacts. The set screen leads to confirm. A confirmed password
 * enables the mode, or in the change flow returns to verify, and a verified password disables it.
 * Forgot-password links open UserAuthActivity, and its AuthSuccessEvent restarts the set step in
 * change flow.
 */
package com.rentero.app.mymv.modules;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.baselibrary.base.ActivityManager;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.activity.MvvmBaseActivity;
import com.idianVideo.app.android.R;
import com.rentero.app.mymv.databinding.UserAdolescentModePasswordBinding;
import com.rentero.app.mymv.modules.mine.UserAuthActivity;
import com.rentero.app.mymv.modules.mine.page.SettingActivity;
import com.wynsbin.vciv.VerificationCodeInputView;

import app.network2.ConfigStore;
import lib.base.common.event.AuthSuccessEvent;
import lib.base.common.event.AdolescentModeEvent;
import app.helper.ToastUtils;
import app.viewmodel.DownloadAdder;
import lib.ui.statusbar.StatusBarHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdolescentModelPasswrodActivity extends MvvmBaseActivity<UserAdolescentModePasswordBinding, DownloadAdder> {
    /**
     * Set to 0 by showSetPasswordMode and to 2 by showVerifyPasswordMode; the confirm and change
     * screens leave it as it was.
     */
    public int step = 0;

    @Override
    public int getBindingVariable() {
        return 0;
    }

    @SuppressLint("ResourceType")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarHelper.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(com.beizi.ad.R.color.white)
                .keyboardEnable(true)
                .init();

        // Unregistered in finish() or onDestroy(), so AuthSuccessEvent reaches this screen only
        // until it is finished or destroyed.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    /**
     * Runs on the main thread because it touches views. Passing true means the confirmed password
     * is saved and the screen returns to verify, rather than enabling the mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserAuthSuccessEvent(AuthSuccessEvent event) {
        showSetPasswordMode(true);
    }

    /**
     * The coloured span starts at index 4, the length of the prefix 忘记了？, and ends at the full
     * length 8. So only the trailing 忘记密码 is tinted with color_FE8402.
     */
    public final SpannableString buildForgotPasswordHint() {
        String text = "忘记了？" + "忘记密码";
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FE8402)), 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Resets step to 0 and hides both the verify actions and the forgot hint. It then installs a
     * listener that hands the first entry to showConfirmPasswordMode. changeMode is carried
     * through unchanged: false for first-time setup, and true after an old-password or identity
     * check.
     */
    public final void showSetPasswordMode(boolean changeMode) {
        step = 0;
        binding.verifyActionLayout.setVisibility(View.GONE);
        binding.forgetPasswordHintView.setVisibility(View.GONE);
        binding.codeInputView.c();
        ((UserAdolescentModePasswordBinding) binding).titleView.setText("输入密码");
        ((UserAdolescentModePasswordBinding) binding).subtitleView.setText("请设置4位密码");
        binding.codeInputView.setOnInputListener(new VerificationCodeInputView.c_2() {
            @Override
            public void a(String str) {
                showConfirmPasswordMode(str, changeMode);
            }

            @Override
            public void b() {

            }
        });
    }

    /**
     * The listener captures firstPassword, so a mismatch keeps this screen waiting for the same
     * value. For example, entering 1234 and then 1243 shows the error, and the next entry is again
     * compared with 1234 without returning to the set screen.
     */
    public final void showConfirmPasswordMode(final String firstPassword, boolean changeMode) {
        binding.verifyActionLayout.setVisibility(View.GONE);
        binding.forgetPasswordHintView.setVisibility(View.GONE);
        binding.codeInputView.c();
        ((UserAdolescentModePasswordBinding) binding).titleView.setText("确认密码");
        ((UserAdolescentModePasswordBinding) binding).subtitleView.setText("请输入4位密码");
        binding.codeInputView.setOnInputListener(new VerificationCodeInputView.c_2() {
            @Override
            public void a(String str) {
                if (firstPassword.equals(str)) {
                    //密码设置成功
                    if (changeMode) {
                        // The change flow only replaces the password and goes back to verify; it
                        // does not touch the mode flag.
                        ToastUtils.showToastTextFrom(AdolescentModelPasswrodActivity.this, "密码修改成功");
                        ConfigStore.setAdolescentModelPassword(BloomBaseApplication.getInstance(), str);
                        showVerifyPasswordMode();
                    } else {
                        // First-time setup writes the flag and the password before posting
                        // AdolescentModeEvent(true), so any subscriber reading ConfigStore sees
                        // the new state. It then finishes this screen and asks ActivityManager to
                        // finish SettingActivity.
                        ToastUtils.showToastTextFrom(AdolescentModelPasswrodActivity.this, "青少年模式已开启");
                        ConfigStore.setAdolescentModel(BloomBaseApplication.getInstance(), true);
                        ConfigStore.setAdolescentModelPassword(BloomBaseApplication.getInstance(), str);
                        EventBus.getDefault().post(new AdolescentModeEvent(true));
                        finish();
                        ActivityManager.getAppManager().finishActivity(SettingActivity.class);
                    }
                } else {
                    ToastUtils.showToastTextFrom(AdolescentModelPasswrodActivity.this, "密码错误");
                    binding.codeInputView.c();
                }
            }

            @Override
            public void b() {

            }
        });
    }

    /**
     * The stored password is read once here and captured by the listener. That is why the change
     * flow calls this method again after saving: the new listener compares against the new value.
     * Each entry to this screen also shows the verify actions and rewires the forgot and change
     * links.
     */
    public final void showVerifyPasswordMode() {
        step = 2;
        String password = ConfigStore.getAdolescentModelPassword(BloomBaseApplication.getInstance());
        binding.verifyActionLayout.setVisibility(View.VISIBLE);
        binding.forgetPasswordHintView.setVisibility(View.GONE);
        binding.codeInputView.c();
        ((UserAdolescentModePasswordBinding) binding).titleView.setText("验证密码");
        ((UserAdolescentModePasswordBinding) binding).subtitleView.setText("请输入4位密码");
        binding.codeInputView.setOnInputListener(new VerificationCodeInputView.c_2() {
            @Override
            public void a(String str) {
                if (str.equals(password)) {
                    ToastUtils.showToastTextFrom(AdolescentModelPasswrodActivity.this, "青少年模式已关闭");
                    // Disabling clears the flag and replaces the stored password with an empty
                    // string, then posts AdolescentModeEvent(false) and finishes.
                    ConfigStore.setAdolescentModel(BloomBaseApplication.getInstance(), false);
                    ConfigStore.setAdolescentModelPassword(BloomBaseApplication.getInstance(), "");
                    EventBus.getDefault().post(new AdolescentModeEvent(false));
                    finish();
                } else {
                    ToastUtils.showToastTextFrom(AdolescentModelPasswrodActivity.this, "密码错误");
                    binding.codeInputView.c();
                }
            }

            @Override
            public void b() {

            }
        });

        binding.forgetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AdolescentModelPasswrodActivity.this, UserAuthActivity.class));
            }
        });
        binding.changePasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangePasswordMode();
            }
        });
    }

    /**
     * 显示密码修改模式，先验证旧密码
     */
    public final void showChangePasswordMode() {
        // Like verify mode, this captures the current password once. A correct entry moves to
        // showSetPasswordMode(true), so the new password must then be entered twice before it is
        // saved. This screen hides the verify actions and instead shows the forgot hint as its own
        // link to UserAuthActivity.
        final String password = ConfigStore.getAdolescentModelPassword(BloomBaseApplication.getInstance());
        binding.verifyActionLayout.setVisibility(View.GONE);
        binding.forgetPasswordHintView.setVisibility(View.VISIBLE);
        binding.codeInputView.c();
        binding.titleView.setText("修改密码");
        binding.subtitleView.setText("请输入原密码");
        binding.codeInputView.setOnInputListener(new VerificationCodeInputView.c_2() {
            @Override
            public void a(String str) {
                if (str.equals(password)) {
                    showSetPasswordMode(true);
                } else {
                    ToastUtils.showToastTextFrom(AdolescentModelPasswrodActivity.this, "密码错误");
                    binding.codeInputView.c();
                }
            }

            @Override
            public void b() {

            }
        });
        binding.forgetPasswordHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AdolescentModelPasswrodActivity.this, UserAuthActivity.class));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_adolescent_mode_password;
    }

    @Override
    public DownloadAdder createViewModel() {
        return null;
    }

    @Override
    public void onRetry() {

    }

    public final void initView() {
        ((UserAdolescentModePasswordBinding) binding).backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((UserAdolescentModePasswordBinding) binding).forgetPasswordHintView.setText(buildForgotPasswordHint());
        // The stored flag alone decides the starting screen: on means verify-to-disable, and off
        // means set-to-enable with changeMode false.
        if (ConfigStore.getAdolescentModel(BloomBaseApplication.getInstance())) {
            //青少年模式已开启，验证密码后关闭
            showVerifyPasswordMode();
        } else {
            //青少年模式未开启，设置密码
            showSetPasswordMode(false);
        }
    }

    public final void initData() {

    }

    @Override
    public void finish() {
        super.finish();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // The check skips unregistering when finish has already done it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
