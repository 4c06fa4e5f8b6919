package com.rentero.app.mymv.modules.mine.page;

import com.android.baselibrary.widget.title.TitleBuilder;
import com.idianVideo.app.android.R;
import com.rentero.app.mymv.application.IBaseActivity;

/**
 * The settings page: a title bar whose back button closes it. Turning teen mode on closes it
 * through ActivityManager.
 */
public class SettingActivity extends IBaseActivity {

    @Override
    public int getLayoutView() {
        return R.layout.activity_bare_page;
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        titleBuilder.setMiddleTitleText(getString(R.string.setting_title));
    }

    @Override
    public void initUiAndListener() {
    }

    @Override
    public void onTitleClickListen(TitleBuilder.TitleButton button) {
        if (button == TitleBuilder.TitleButton.LEFT) {
            finish();
        }
    }
}
