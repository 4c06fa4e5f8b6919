/*
 * Activity that supplies the layout activity_hot_home to its base class. Its toolbar, listener and
 * title-click hooks are left empty.
 */
package com.rentero.app.mymv.modules.home.page;

import com.android.baselibrary.base.standard.YQApi;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.idianVideo.app.android.R;
import com.rentero.app.mymv.application.IBaseActivity;

/**
 * Turns swipeback off and gives both animation settings the value -1.
 */
@YQApi(openAnimation = -1, closAnimatione = -1, swipeback = false)
public class HomeHotActivity extends IBaseActivity {

    @Override
    public int getLayoutView() {
        return R.layout.activity_hot_home;
    }

    @Override
    public void initToolBar(TitleBuilder titleToolBar) {

    }

    @Override
    public void initUiAndListener() {

    }

    @Override
    public void onTitleClickListen(TitleBuilder.TitleButton mClickItem) {

    }

}
