/*
 * Fills the about layout with the app's label and installed version under a titled bar, and closes
 * the page on any title-bar button.
 */
package com.rentero.app.mymv.modules.mine;

import android.widget.TextView;

import com.android.baselibrary.widget.title.TitleBuilder;
import com.idianVideo.app.android.R;
import com.rentero.app.mymv.application.IBaseActivity;

import app.helper.DeviceUtils;

/**
 * The "关于我们" page: the app's name and the version of the installed package.
 */
public class AboutActivity extends IBaseActivity {
    @Override
    public int getLayoutView() {
        return R.layout.activity_about;
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        titleBuilder.setMiddleTitleText("关于我们");
    }

    /**
     * The label is read from the application info, and the version is placed into the
     * about_version format string.
     */
    @Override
    public void initUiAndListener() {
        ((TextView) findViewById(R.id.about_app_name)).setText(getApplicationInfo().loadLabel(getPackageManager()));
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, DeviceUtils.getVersion()));
    }

    @Override
    public void onTitleClickListen(TitleBuilder.TitleButton titleButton) {
        finish();
    }
}
