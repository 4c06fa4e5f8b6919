/*
 * Base activity that joins a view model to a data-bound layout and, optionally, to a LoadSir
 * loading wrapper. onCreate first creates the view model and attaches this activity to it, then
 * inflates the layout through DataBindingUtil and binds the view model under the subclass's
 * variable id. onDestroy detaches the view model again. Subclasses supply the view model, layout
 * and variable id, and must call setLoadSir before showLoadSuccess can change anything.
 */
package com.quavolin.core.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

import app.viewmodel.DownloadAdder;

/**
 * @desc: mvvm 基类
 */
public abstract class MvvmBaseActivity<V extends ViewDataBinding, VM extends DownloadAdder> extends AppCompatActivity {

    public VM      viewModel;//viewModel
    public V       binding;
    public LoadService loadService;

    public boolean loaded=false;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is created before the binding so the binding can receive it.
        initViewModel();
        initBinding();
    }

    public final void initViewModel() {
        viewModel = createViewModel();
        if (viewModel != null) {
            viewModel.attachUi(this);
        }
    }

    public final void initBinding() {
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        // If createViewModel returned null in initViewModel, it is called once more here, and the
        // result is never attached to the UI.
        if (viewModel == null) {
            viewModel = createViewModel();
        }
        // A variable id of zero or less skips binding, so the layout gets no view model.
        if (getBindingVariable() > 0) {
            binding.setVariable(getBindingVariable(), viewModel);
        }
        binding.executePendingBindings();
    }

    /**
     * 创建viewModel
     */
    public abstract VM createViewModel();

    /**
     * 创建layout 返回
     *
     * @return 布局layout的id
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * 获取  BR.viewModel
     *
     * @return 有参数规则的
     */
    public abstract int getBindingVariable();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewModel != null && viewModel.isUiAttached()){
            viewModel.detachUi();
        }
    }

    public void setLoadSir(View view) {
        if (loadService == null) {
            // Registers only once; later calls with a different view keep the first registration.
            loadService = LoadSir.getDefault().register(view, v -> onLoadSirRetry(v));
        }
    }

    private void onLoadSirRetry(View view) {
        onRetry();
    }

    public void showLoadSuccess() {
        if (loadService != null) {
            // loaded turns true only when a LoadService exists, so it stays false if setLoadSir
            // was never called.
            loaded=true;
            loadService.showSuccess();
        }
    }

    public abstract void onRetry();
}
