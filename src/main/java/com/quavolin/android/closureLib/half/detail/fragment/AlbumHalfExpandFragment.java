/*
 * Hosts a sliding panel with a header inside a fragment. onViewCreated binds the layout's views
 * and notifies a registered listener, after which showContent puts a supplied view into the panel.
 * In landscape the header is hidden, no panel listener is set and the panel collapses. In portrait
 * the header shows, a logging listener is set and the panel expands. isOpen, showContent and
 * setSlidingOpen do nothing useful while the panel is still unbound.
 */
package com.quavolin.android.closureLib.half.detail.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.view.SlidingLayout;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.bean.AlbumPageCard;

import app.player.control.PanelListener;
import app.helper.Logger;
import app.helper.ToastUtils2;

@SuppressLint({"ValidFragment"})
public class AlbumHalfExpandFragment extends Fragment {
    // Null until onViewCreated binds it.
    public SlidingLayout slidingLayout;
    public RelativeLayout handler;
    public View headView;
    public TextView headerTitle;
    public TextView headerSubtitle;
    public boolean viewCreated = false;

    // Called at the end of onViewCreated, so a caller that registers it first learns when
    // showContent can take effect.
    public ViewCreatedListener viewCreatedListener;

    public AlbumHalfExpandFragment(){
        super();
    }

    public boolean isOpen() {
        return slidingLayout != null && slidingLayout.isOpened() ;
    }

    // A null view or an unbound panel makes this a no-op. Orientation is read on every call, so
    // calling again after a rotation reapplies the matching header, listener and panel state.
    public void showContent(View view, AlbumPageCard card, String headTitle, String headSubtitle) {
        if(view == null || slidingLayout == null){
            return;
        }
        setHeaderText(headTitle, headSubtitle);
        boolean isScreenFull= ToastUtils2.isScreenLandscape(BloomBaseApplication.getInstance());

        slidingLayout.setScreenOrientation(isScreenFull);
        slidingLayout.setContentView(view);

        slidingLayout.setOnSlidingListener(isScreenFull ? null : slidingListener);

        if(isScreenFull){ //横屏模式下
            headView.setVisibility(View.GONE);
            slidingLayout.collapse(false);
        }
        else { //竖屏模式下
            slidingLayout.setBackgroundResource(R.color.white);
            slidingLayout.setOnClickListener(null);
            headView.setVisibility(View.VISIBLE);
            slidingLayout.expand();
        }
    }

    // Call only after the views are bound, since the panel is used here without a null check.
    public void setCloseListener(SlidingLayout.OnCloseListener listener){
        getSlidingLayout().setOnCloseSlidingLayout(listener);
    }

    // Attached only for portrait content. The two logging callbacks print the flag the panel
    // passes, and the other two callbacks do nothing.
    public PanelListener slidingListener = new PanelListener() {
        @Override
        public void onPanelLocked(boolean b) {
            Logger.log("SlidingLayout", "------ open anim: "+b);
        }

        @Override
        public void onPanelShown(boolean b) {
            Logger.log("SlidingLayout", "******* close anim: "+b);
        }

        @Override
        public void onPanelClosed() {

        }

        @Override
        public void onPanelHidden() {

        }
    };

    public void setViewCreatedListener(ViewCreatedListener listener){
        this.viewCreatedListener = listener;
    }

    // Does nothing until both header views exist. A null subtitle leaves that view's text and
    // visibility as they were, so setHeaderText("A", null) changes only the title.
    public void setHeaderText(String headTitle, String headSubtitle) {
        if(headerTitle != null && headerSubtitle != null) {
            headerTitle.setText(headTitle);
            if(headSubtitle != null) {
                headerSubtitle.setText(headSubtitle);
                headerSubtitle.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_detail_expand_layout, container, false);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        slidingLayout = view.findViewById(R.id.slidingview);
        handler = view.findViewById(R.id.handler);
        headView = view.findViewById(R.id.head_view);
        headerTitle = view.findViewById(R.id.header_title);
        headerSubtitle = view.findViewById(R.id.header_subtitle);
        viewCreated = true;
        if(viewCreatedListener != null){
            viewCreatedListener.onViewCreated();
        }
    }

    // Chooses by orientation, not by the panel's current state: landscape passes false to
    // switchState and portrait passes true.
    public void toggle(){
        if(ToastUtils2.isLandscape()){
            setSlidingOpen(false);
        }
        else  {
            setSlidingOpen(true);
        }
    }

    public final void setSlidingOpen(boolean b){
        if(slidingLayout == null){
            return;
        }
        slidingLayout.switchState(b);
    }

    public SlidingLayout getSlidingLayout(){
        return slidingLayout;
    }

    public interface ViewCreatedListener{
        void onViewCreated();
    }

    public boolean getViewCreated(){
        return viewCreated;
    }
}
