package com.mm.appmodule.channel;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.baselibrary.widget.title.TitleBuilder;
import com.idianVideo.app.android.R;
import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.config.ChannelDetailItemActivityConfig;
import com.rentero.app.mymv.application.IBaseActivity;
import com.rentero.app.mymv.modules.channel.ChannelFilterFragment;

/**
 * One channel's page, opened through ChannelDetailItemActivityConfig (the feed's "更多", its
 * channel-tab cells and the channel tab's "筛选"): titled with the navigation's name, its body is a
 * ChannelFilterFragment given the config's extras (the channel, its filter key, and whether the
 * filter buttons show). filterData is not read.
 */
public class ChannelDetailItemActivity extends IBaseActivity {
    public ChannelCategoryBean.NavigationItem navigation;
    public ChannelFilterFragment fragment;

    @Override
    public int getLayoutView() {
        return R.layout.activity_channel_detail;
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        navigation = (ChannelCategoryBean.NavigationItem) getIntent().getSerializableExtra(ChannelDetailItemActivityConfig.NAVIGATION);
        if (navigation != null && !TextUtils.isEmpty(navigation.navi_name)) {
            titleBuilder.setMiddleTitleText(navigation.navi_name);
        } else {
            titleBuilder.setMiddleTitleText(getString(R.string.channels_detail_title));
        }
    }

    @Override
    public void initUiAndListener() {
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        // without a channel there is nothing to show
        if (navigation == null) {
            finish();
            return;
        }
        if (savedInstanceState != null) {
            fragment = (ChannelFilterFragment) getSupportFragmentManager().findFragmentByTag("ChannelFilterFragment");
        }
        if (fragment == null) {
            fragment = new ChannelFilterFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.channel_detail_container, fragment, "ChannelFilterFragment")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onTitleClickListen(TitleBuilder.TitleButton titleButton) {
        if (titleButton == TitleBuilder.TitleButton.LEFT) {
            finish();
        }
    }
}
