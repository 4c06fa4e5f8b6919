/*
 * Lets the user verify identity by posting a name and an identity number to the ID-check URL. On a
 * positive answer it broadcasts an AuthSuccessEvent and closes. onCreate sets up the system bars,
 * then initView wires the back button, the two field watchers, the agreement-gated submit button
 * and the highlighted agreement text. No view model is created and initData is empty, so all work
 * runs through the binding and the direct request in submitAuth.
 */
package com.rentero.app.mymv.modules.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.Nullable;

import com.quavolin.core.activity.MvvmBaseActivity;
import com.quavolin.core.bean.UserAuthBean;
import com.idianVideo.app.android.R;
import com.rentero.app.mymv.databinding.UserAuthBinding;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import app.network.ApiUrls;
import lib.base.common.event.AuthSuccessEvent;
import app.helper.ToastUtils;
import app.platform.common.util.JsonUtils;
import app.viewmodel.DownloadAdder;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

public class UserAuthActivity extends MvvmBaseActivity<UserAuthBinding, DownloadAdder> {

    /**
     * Builds "同意" followed by the agreement title and colors only the title. The span starts at
     * t1.length() (2) and runs to the full length, so the first two characters keep the default
     * text color.
     */
    public final SpannableString createAgreementText() {
        String t1 = "同意";
        String t2 = "《实人认证服务通用协议》";
        String text = t1+t2;
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_FE8402));
        spannableString.setSpan(span, t1.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public void submitAuth(){
        // Both fields are sent as their raw text under "name" and "identity". Nothing is trimmed
        // or format-checked here; only the earlier non-empty check applies.
        PostRequest postRequest = EasyHttp.post(ApiUrls.getInstance().getIdCheckUrl())
                .params("name", binding.nameEdit.getText().toString())
                .params("identity", binding.identityEdit.getText().toString());
        // NO_CACHE makes each submission go to the network instead of reusing an earlier answer.
        postRequest.cacheMode(CacheMode.NO_CACHE)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // Restores the loaded page state before reporting. A toast appears only
                        // when both the exception and its message are non-null; otherwise the
                        // error passes silently.
                        showLoadSuccess();
                        if (e != null && e.getMessage() != null) {
                            ToastUtils.showToastTextFrom(UserAuthActivity.this,e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(String s) {
                        // A completed request is not yet a pass. The result comes from data.is_ok,
                        // and a bean that fails to parse, or has null data, is shown as a failure.
                        UserAuthBean authBean = JsonUtils.fromJson(s, UserAuthBean.class);
                        if (authBean != null && authBean.getData() != null && authBean.getData().isIs_ok()) {
                            ToastUtils.showToastTextFrom(UserAuthActivity.this,"身份信息认证成功");
                            // The event goes to the default EventBus before finish(), so
                            // subscribers hear of the success as this screen closes. On failure
                            // the screen stays open for another try.
                            EventBus.getDefault().post(new AuthSuccessEvent());
                            finish();
                        } else {
                            ToastUtils.showToastTextFrom(UserAuthActivity.this,"身份信息认证失败");
                        }
                    }
                });
    }

    public final void initView() {
        binding.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        binding.nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each watcher checks its own field and the other one, so submit is enabled only
                // while both are non-empty. For example, clearing the identity field disables it
                // even with a name filled in.
                binding.submitButton.setEnabled(!TextUtils.isEmpty(editable) && !TextUtils.isEmpty(binding.identityEdit.getText()));
            }
        });

        binding.identityEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                binding.submitButton.setEnabled(!TextUtils.isEmpty(editable) && !TextUtils.isEmpty(binding.nameEdit.getText()));
            }
        });


        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The agreement box is checked at tap time, not when the button is enabled. An
                // enabled button can therefore still refuse with a toast until the box is ticked.
                if(binding.agreeCheckBox.isChecked()){
                    submitAuth();
                }else {
                    ToastUtils.showToastTextFrom(UserAuthActivity.this,"请勾选同意实人认证服务通用协议");
                }
            }
        });

        binding.agreementText.setText(createAgreementText());
        binding.agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }


    @SuppressLint("ResourceType")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true)
                .navigationBarColor(com.beizi.ad.R.color.white).navigationBarDarkIcon(true).init();

        initView();
        initData();
    }

    @Override
    public int getBindingVariable() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_auth;
    }

    @Override
    public DownloadAdder createViewModel() {
        // Returns no view model; this screen uses only the binding and the request in submitAuth.
        return null;
    }

    @Override
    public void onRetry() {

    }

    public final void initData() {

    }
}
