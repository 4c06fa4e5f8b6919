package com.quavolin.android.client.playrecord;

import com.android.baselibrary.widget.title.TitleBuilder;
import com.idianVideo.app.android.R;
import com.rentero.app.mymv.application.IBaseActivity;

/**
 * The "观看历史" page; it comes with its own issue and stands bare until then.
 */
public class MyPlayRecordActivity extends IBaseActivity {
    @Override
    public int getLayoutView() {
        return R.layout.activity_bare_page;
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        titleBuilder.setMiddleTitleText("观看历史");
    }

    @Override
    public void initUiAndListener() {
    }

    @Override
    public void onTitleClickListen(TitleBuilder.TitleButton titleButton) {
        finish();
    }
}
