/*
 * Shows the contact page, whose feedback row opens FeedBackActivity; any title-bar button closes
 * the page.
 */
package com.rentero.app.mymv.modules.mine;

import android.content.Intent;

import com.android.baselibrary.widget.title.TitleBuilder;
import com.idianVideo.app.android.R;
import com.quavolin.android.client.feedback.activity.FeedBackActivity;
import com.rentero.app.mymv.application.IBaseActivity;

/**
 * The "联系我们" page: the way to reach the app's makers is the feedback page, one row away.
 */
public class ContactActivity extends IBaseActivity {
    @Override
    public int getLayoutView() {
        return R.layout.activity_contact;
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        titleBuilder.setMiddleTitleText("联系我们");
    }

    @Override
    public void initUiAndListener() {
        // Inside the lambda, this is the activity, so it serves as the Intent's context; each tap
        // starts the feedback page.
        findViewById(R.id.contact_feedback).setOnClickListener(v -> startActivity(new Intent(this, FeedBackActivity.class)));
    }

    @Override
    public void onTitleClickListen(TitleBuilder.TitleButton titleButton) {
        finish();
    }
}
