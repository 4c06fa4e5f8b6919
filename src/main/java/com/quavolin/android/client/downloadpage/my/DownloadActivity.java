package com.quavolin.android.client.downloadpage.my;

import com.android.baselibrary.widget.title.TitleBuilder;
import com.idianVideo.app.android.R;
import com.rentero.app.mymv.application.IBaseActivity;

/**
 * The "我的下载" page; it comes with its own issue and stands bare until then.
 */
public class DownloadActivity extends IBaseActivity {
    @Override
    public int getLayoutView() {
        return R.layout.activity_bare_page;
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        titleBuilder.setMiddleTitleText("我的下载");
    }

    @Override
    public void initUiAndListener() {
    }

    @Override
    public void onTitleClickListen(TitleBuilder.TitleButton titleButton) {
        finish();
    }
}
