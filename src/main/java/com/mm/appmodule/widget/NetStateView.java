/*
 * A FrameLayout that inflates the network_state layout and hands it to a NetStateHelper. The
 * failure query and the reload listener are both delegated to that helper.
 */
package com.mm.appmodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.mm.appmodule.R;

import lib.module.core.network.NetStateHelper;

public class NetStateView extends FrameLayout {
    public NetStateHelper netStateHelper;

    public NetStateView(Context context, AttributeSet attrs) {
        // Uses the default style 0. There is no context-only constructor, so the view needs
        // attributes, as when inflated from XML.
        this(context, attrs, 0);
    }

    public NetStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With a null parent, the layout root's own layout attributes are dropped. addView then
        // gives it FrameLayout's default params, which fill this view.
        View netStateView = LayoutInflater.from(context).inflate(R.layout.network_state, null);
        netStateHelper = new NetStateHelper(netStateView);
        addView(netStateView);
    }

    public boolean getFailShow() {
        return netStateHelper.isFailed();
    }

    public void setOnReloadRequestListener(NetStateHelper.ReloadListener reloadRequestListener) {
        netStateHelper.setReloadListener(reloadRequestListener);
    }
}
