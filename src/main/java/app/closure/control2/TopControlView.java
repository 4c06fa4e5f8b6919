/*
 * Runs the top bar of the player controls: back buttons, title and source, network, battery and
 * clock status, and the download, DLNA and speed buttons. The constructor finds all views through
 * initViews, and player lifecycle callbacks then drive them: onLoadingStart hides the button
 * groups, onLoadingEnd shows them again, onVideoStart registers the battery receiver and applies
 * title, download, DLNA and speed state, and onRelease unregisters the receiver. onFullScreen and
 * onHalfScreen switch button visibility and the right-alignment rule of the button group.
 * dlnaPresenter is shared by the speed button, back handling and a state listener that turns
 * gesture touch input on or off.
 */
package app.closure.control2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolin.android.client.component.activity.BBBaseActivity;
import com.quavolin.android.client.component.view.ScrollTextView;
import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.quavolin.android.closureLib.ClosurePlayBaseFlow;
import com.quavolin.android.closureLib.ClosurePlayFlow;
import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.aliyun.AliyunRenderView;
import com.quavolin.android.closureLib.player.ClosurePlayer;
import com.quavolin.android.closureLib.utils.ExoPlayerManeger;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.core.messagebus.message.BBResponseMessage;
import com.quavolin.core.view.TouchImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import app.base.media.dlna.DlnaDevice;
import app.closure.control.PlayerControlsController;
import app.closure.stats.PlayErrorReporter;
import app.closure.view.dlna.DlnaPresenter;
import app.lib.player.closure.view.media.VideoView;
import app.helper.CollectionUtils;
import app.helper.Logger;
import app.helper.NetworkUtils;
import app.helper.StringUtils;
import app.helper.TipUtils;
import app.helper.ToastUtils2;
import app.messagebus.bus.MessageBus;

/**
 * Extends ControlViewBase, which supplies player, controller, context, topView and topHeight.
 */
public class TopControlView extends ControlViewBase {

    public View topNetFrame;
    public ImageView netImage;
    public ImageView batteryImage;
    public TextView timeText;
    public ImageView backButton;
    public View halfBackButton;
    public ScrollTextView titleText;
    public ScrollTextView sourceTitleText;
    public View topButtonContain;
    public View topButtonFrame;
    public ImageView downloadButton;
    public TouchImageView dlnaButton;
    public TouchImageView halfDlnaButton;
    public TextView speedText;
    /**
     * Stored speed; setPlaybackSpeed applies it to whichever playback core is active.
     */
    public float playbackSpeed = 1.0f;
    /**
     * onVideoStart sets this to true just before it is read.
     */
    public boolean speedAvailable = true;

    public DlnaPresenter dlnaPresenter;
    /**
     * Non-null only while registered, so registerBatteryReceiver can skip a second registration.
     */
    public BroadcastReceiver batteryReceiver;

    public TopControlView(ClosurePlayer closurePlayer, PlayerControlsController controlsController, View controlsView) {
        super(closurePlayer, controlsController, controlsView);
        initViews(controlsView,controlsController);
    }

    public final void updateTime() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // HOUR_OF_DAY gives a 24-hour clock, and each part is passed through
        // StringUtils.padTwoDigits before the two are joined with a colon.
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        timeText.setText(StringUtils.padTwoDigits(String.valueOf(hour)) + ":" + StringUtils.padTwoDigits(String.valueOf(minute)));
    }

    /**
     * @param percent
     * 拖动时调整 top Margin的位置
     */

    @Override
    public void onVerticalOffset(float percent) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topView.getLayoutParams();
        // The top margin is topHeight scaled by percent: a height of 120 px at 0.5 gives 60 px.
        params.topMargin = (int)(topHeight * percent);
        topView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton || v == halfBackButton){
           // In preview mode the back button leaves playback through the play control. Otherwise
           // the controller gets the first chance to handle back, and only if it declines does a
           // ClosurePlayActivity exit.
           if (isPreviewMode()){
               player.getPlayControl().exitPlay();
           } else if (!controller.onBackPressed()){
               BBBaseActivity activity = player.activity;
               if (activity instanceof ClosurePlayActivity){
                   ((ClosurePlayActivity) activity).exitPlay(true, true);
                   // After exiting, an error code is built from the flow with "3" and reported
                   // only if it is not empty.
                   String error = PlayErrorReporter.getFlowErrorCode("3", player.getFlow());
                   if (!StringUtils.isEmpty(error)){
                       PlayErrorReporter.report(error, player.getFlow());
                   }
               }

           }
        } else if (v == downloadButton){
            onDownloadClick();
        } else if (v == dlnaButton || v == halfDlnaButton) {
            onDlnaClick();
        }  else if (v == speedText) {
            onSpeedClick();
        }

    }

    public void onDlnaClick() {
        // Casting needs a network connection, and then network type 1 (wifi). Each failed check
        // shows its own toast and stops.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils2.showToast(TipUtils.getTipMessageOrRes("500003", R.string.network_unavailable));
            return;
        }
        int networkType = NetworkUtils.getNetworkType();
        // 1 表示 wifi
        if (networkType != 1) {
            ToastUtils2.showToastRes(R.string.dlna_no_wifi_connected);
            return;
        }else {
            if (player.getControlsController() == null) {
                return;
            }
            PlayerControlsController controller = player.getControlsController();
            // The DLNA layout is inflated into the bottom frame, and message 20001 is dispatched
            // to get a DlnaDevice, only while no helper is cached. Later clicks reuse the stored
            // helper.
            if (controller.playerHelper == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(player.activity);
                //需要在全屏底部下面添加DLNA展示
                layoutInflater.inflate(R.layout.layout_dlna_hpplaying, player.playerLayout.getBottomFrame(), true);
                BBResponseMessage bbResponseMessage = MessageBus.getInstance().dispatch(player.activity, new BBMessage(20001, player.playerLayout.getBottomFrame()));
                // The helper is assigned only when the response carries a DlnaDevice; otherwise
                // nothing is shown, but the click is still counted below.
                if (BBResponseMessage.checkResponseMessageValidity(bbResponseMessage, DlnaDevice.class)) {
                    controller.playerHelper = (DlnaDevice) bbResponseMessage.getData();
                }
            }
            if (controller.playerHelper != null) {
                controller.playerHelper.show();
            }
            Map<String, String> map = new HashMap<>();
            ClosurePlayBaseFlow data = player.getFlow();
            // The analytics event is sent only when a play flow exists, with its source, title and
            // collection id.
            if (data != null){
                map.put("source", data.source);
                map.put("title", data.title);
                map.put("collectionId", data.collectionId);
                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "dlnaBtn_click", map);
            }
        }
    }

    /**
     * 点击下载按钮的逻辑
     */
    public final void onDownloadClick(){
       player.getDownloadHelper().startDownload(null);
    }

    /**
     * 点击倍数的逻辑
     */
    public final void onSpeedClick(){
        // Controls are kept alive and then hidden so the popup can take their place.
        controller.showControlsTemporarily();
        controller.setControlsVisible(false);
        // The speed button toggles dlnaPresenter: a second tap while it is showing closes it.
        if (dlnaPresenter != null && dlnaPresenter.isShowing() ) {
            dlnaPresenter.dismiss();
            return;
        }else {
            dlnaPresenter.dismiss();
            // The speed text is shown unhighlighted while the popup opens; the presenter's state
            // listener highlights it when DLNA connects.
            setViewHighlighted(speedText, false);
            if (null != speedText) {
                dlnaPresenter.showAt(speedText);
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean vaild) {
        // Back visibility is refreshed on every change, and the clock is refreshed only when the
        // argument is false.
        refreshBackVisibility();

        if (!vaild){
            this.updateTime();
        }

    }

    @Override
    public boolean onBackPressed() {
        // An open popup takes the back press, so the activity is not exited while it is showing.
        if (dlnaPresenter !=null && dlnaPresenter.isShowing()){
            dlnaPresenter.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onLoadingEnd() {
        // The network and button frames show only in full screen, while the button container is
        // always restored.
        topButtonFrame.setVisibility(ToastUtils2.isFullScreen() ? View.VISIBLE : View.GONE);
        topNetFrame.setVisibility(ToastUtils2.isFullScreen() ? View.VISIBLE : View.GONE);
        topButtonContain.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingStart() {
        topButtonFrame.setVisibility(View.GONE);
        topNetFrame.setVisibility(View.GONE);
        topButtonContain.setVisibility(View.GONE);
        ClosurePlayBaseFlow data = player.getFlow();
        if (data == null){
            return;
        }
        setTitle(data.title);
        setSourceTitle(data.sourceName);
    }

    /**
     * 开始时设置相应的显示状态
     */
    @Override
    public void onVideoStart() {
        // Registration is skipped when a receiver is already active, so repeated starts do not
        // stack receivers.
        this.registerBatteryReceiver();
        ClosurePlayFlow data = player.getFlow();
        if (data == null){
            return;
        }
        setTitle(data.title);
        setSourceTitle(data.sourceName);
        if (data.videoBean != null) {
            String download = data.videoBean.download;
            if (download != null) {
                // A video whose download flag is "0" gets a disabled download button; a missing
                // flag leaves the button's current state as it is.
                downloadButton.setEnabled(!download.contentEquals("0"));
            }
        }
        setDownloadVisible(true);
        speedAvailable = true;
        updateDlnaVisibility();
        // speedAvailable was just set to true, so the stored speed is applied again to the current
        // core and a chosen speed carries over to the next video.
        if (!speedAvailable){
            playbackSpeed = 1.0f;
        } else{
            setPlaybackSpeed(playbackSpeed);
        }
        updateSpeedText();
    }


    @Override
    public void onPlayState(int playState) {
        // Only play state 1 switches the flow's play state; other states are ignored.
        if (playState == 1) {
            player.getFlow().switchPlayState();
        }
    }

    @Override
    public void onRelease() {
        if (batteryReceiver != null) {
            try {
                // The call is wrapped in try because unregistering a receiver that is not
                // registered throws. The field is then cleared so the next onVideoStart registers
                // again.
                context.unregisterReceiver(this.batteryReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        batteryReceiver = null;
        titleText.stopScroll();
    }

    @Override
    public void updateNetworkIcon() {
        // Network type codes 0 to 4 each map to one icon, with 1 as wifi and 0 as no network; any
        // other code leaves the icon unchanged.
        switch (NetworkUtils.getNetworkType()) {
            case 4:
                netImage.setImageResource(R.drawable.net_4g);
                break;
            case 3:
                netImage.setImageResource(R.drawable.net_3g);
                break;
            case 2:
                netImage.setImageResource(R.drawable.net_2g);
                break;
            case 1:
                netImage.setImageResource(R.drawable.net_wifi);
                break;
            case 0:
                netImage.setImageResource(R.drawable.net_no);
                break;
        }

    }

    /**
     * Only closes the DLNA/speed popup; it is called when switching to half screen.
     */
    public final void hideLoadingView(){
        if (dlnaPresenter !=null && dlnaPresenter.isShowing()){
            dlnaPresenter.dismiss();
        }
    }

    public final void initViews(View controllerView, PlayerControlsController controller) {
        // topHeight and topView are filled here because onVerticalOffset uses them.
        topHeight = context.getResources().getDimensionPixelSize(R.dimen.album_media_controller_top_height);
        topView = controllerView.findViewById(R.id.album_media_controller_top);
        topNetFrame = controllerView.findViewById(R.id.media_controller_top_net_frame);
        netImage = controllerView.findViewById(R.id.media_controller_net);
        batteryImage = controllerView.findViewById(R.id.media_controller_battery);
        timeText = controllerView.findViewById(R.id.media_controller_time);
        backButton = controllerView.findViewById(R.id.media_controller_back);
        // The half-screen back button is looked up in the player layout, not in the controls view.
        halfBackButton = player.playerLayout.findViewById(R.id.player_half_controller_back_forver);
        titleText = controllerView.findViewById(R.id.media_controller_title);
        sourceTitleText = controllerView.findViewById(R.id.media_controller_sourcetitle);
        topButtonContain = controllerView.findViewById(R.id.media_controller_top_button_contain);
        topButtonFrame = controllerView.findViewById(R.id.media_controller_top_button_frame);
        downloadButton = controllerView.findViewById(R.id.media_controller_download);
        downloadButton.setEnabled(true);
        dlnaButton = controllerView.findViewById(R.id.media_controller_dlna);
        halfDlnaButton = controllerView.findViewById(R.id.media_controller_halfscreen_dlna);
        speedText = controllerView.findViewById(R.id.media_controller_currentspeed);

        // Created before the click listeners are set, so onSpeedClick and onBackPressed can use it
        // once the views respond.
        dlnaPresenter = new DlnaPresenter(player);

        backButton.setOnClickListener(this);
        halfBackButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        dlnaButton.setOnClickListener(this);
        halfDlnaButton.setOnClickListener(this);
        speedText.setOnClickListener(this);

        dlnaPresenter.setStateListener(new DlnaPresenter.DlnaStateListener() {
            @Override
            public void onStateChanged(boolean isDlnaConnected) {
                // While DLNA is connected, gesture touch input is turned off. On disconnect it
                // comes back only if the play control is not locked, so a lock stays in force.
                if (isDlnaConnected) {
                    setViewHighlighted(speedText, true);
                    controller.gestureHelper.setTouchEnabled(false);
                } else {
                    setViewHighlighted(speedText, false);
                    if (!player.getPlayControl().isLocked()) {
                        controller.gestureHelper.setTouchEnabled(true);
                    }
                }
            }
        });

        this.updateTime();
        this.updateSpeedText();

    }

    public final void registerBatteryReceiver() {
        if (batteryReceiver != null) {
            return;
        }
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state soon after it is registered, not only on later changes.
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                Logger.info("TopControl", "收到广播：" + action);
                boolean isUpdate = TextUtils.equals(Intent.ACTION_BATTERY_CHANGED, action);
                if (isUpdate) {
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                    // The level is converted to a percentage: level 90 on scale 200 gives 90 × 100
                    // / 200 = 45. Missing extras default to level 0 on scale 100.
                    int level = intent.getExtras().getInt(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getExtras().getInt(BatteryManager.EXTRA_SCALE, 100);
                    setBatteryLevel(status, level);
                }
            }
        };
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            context.registerReceiver(batteryReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setBatteryLevel(int status, int level) {
        // Charging always shows the charge icon. Otherwise the level picks an icon in steps of 20:
        // 45 gives battery3 and 10 gives battery1. A negative level leaves the icon unchanged.
        if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
            batteryImage.setImageResource(R.drawable.battery_charge);
        } else if (level >= 80) {
            batteryImage.setImageResource(R.drawable.battery5);
        } else if (level >= 60) {
            batteryImage.setImageResource(R.drawable.battery4);
        } else if (level >= 40) {
            batteryImage.setImageResource(R.drawable.battery3);
        } else if (level >= 20) {
            batteryImage.setImageResource(R.drawable.battery2);
        } else if (level >= 0) {
            batteryImage.setImageResource(R.drawable.battery1);
        }
    }


    @Override
    public void updateBackButton(boolean vaild) {
        // Passing true makes the full-screen back button INVISIBLE in half screen when not in
        // preview, so it keeps its layout space.
        updateBackViewStatus(vaild, true);
    }

    @Override
    public void onFullScreen() {
        refreshBackVisibility();
        // While casting, the status and button frames are not forced visible in full screen.
        if (!player.isDlnaMode) {
            topNetFrame.setVisibility(View.VISIBLE);
            topButtonFrame.setVisibility(View.VISIBLE);
            topButtonContain.setVisibility(View.VISIBLE);
        }
        halfDlnaButton.setVisibility(View.GONE);

        //预览模式下头部重新调整
        if (isPreviewMode()){
            RelativeLayout.LayoutParams titleParam = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
            titleParam.leftMargin = 0;
            RelativeLayout.LayoutParams sourcetitleParams =(RelativeLayout.LayoutParams) sourceTitleText.getLayoutParams();
            sourcetitleParams.leftMargin = 0;
        }

        RelativeLayout.LayoutParams topButtonsParams = (RelativeLayout.LayoutParams) topButtonContain.getLayoutParams();
        // A rule value of 0 removes ALIGN_PARENT_RIGHT, so in full screen the buttons follow their
        // other layout rules; onHalfScreen adds the rule back.
        topButtonsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
        topButtonContain.setLayoutParams(topButtonsParams);
    }
    @Override
    public void onHalfScreen() {
        refreshBackVisibility();
        topNetFrame.setVisibility(View.GONE);
        topButtonFrame.setVisibility(View.GONE);

        // The half-screen DLNA button is shown only when the source allows DLNA and the device is
        // not a tablet. The preview branch below hides it again.
        if (updateDlnaVisibility() && !ToastUtils2.isTablet(context)) {
            halfDlnaButton.setVisibility(View.VISIBLE);
        }
        // The preview branch runs after the DLNA check, so preview mode always hides the
        // half-screen DLNA button.
        if (isPreviewMode()){//预览模式下隐藏返回键，重新调整头部位置
            backButton.setVisibility(View.GONE);
            titleText.stopScroll();
            RelativeLayout.LayoutParams titleParam = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
            titleParam.leftMargin = ToastUtils2.dipToPx(10.0F);
            halfDlnaButton.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams topButtonsParams = (RelativeLayout.LayoutParams) topButtonContain.getLayoutParams();
        topButtonsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        topButtonContain.setLayoutParams(topButtonsParams);
        hideLoadingView();
    }

    /**
     * 更新dlna按钮显示结果，返回当前 dlna是否可用
     */
    public final boolean updateDlnaVisibility(){
        ClosurePlayBaseFlow flow = player.getFlow();
        // With no flow, both buttons keep their visibility and DLNA is reported as available.
        if (flow == null){
            return true;
        }

        //是否dlna显示
        dlnaButton.setVisibility(CollectionUtils.getSourceType(flow.source) == 15
                ? View.GONE : View.VISIBLE);
        halfDlnaButton.setVisibility(CollectionUtils.getSourceType(flow.source) == 15
                || ToastUtils2.isTablet(context) || isPreviewMode() ? View.GONE : View.VISIBLE);
        return !(CollectionUtils.getSourceType(flow.source) == 15);
    }

    public final void updateBackViewStatus(boolean vaild, boolean notserise){
        Logger.debug("BackView", "media updateBackViewStatue isfull=", ToastUtils2.isFullScreen());
        // In preview mode only the full-screen back button can show, and only in full screen.
        // Otherwise full screen shows the full back button, and half screen shows the half back
        // button, with the full one set by notserise and vaild.
        if (isPreviewMode()){
            halfBackButton.setVisibility(View.GONE);
            backButton.setVisibility(ToastUtils2.isFullScreen()?View.VISIBLE:View.GONE);
        }else {
            if (ToastUtils2.isFullScreen()){
                halfBackButton.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
            }else {
                halfBackButton.setVisibility(View.VISIBLE);
                if (notserise){
                    backButton.setVisibility(View.INVISIBLE);
                }else {
                    backButton.setVisibility(vaild?View.VISIBLE:View.GONE);
                }
            }
        }
    }

    /**
     * 恢复返回按钮状态
     */
    public final void refreshBackVisibility(){
        // Passing false lets canShowBack() decide between VISIBLE and GONE for the full-screen
        // back button in half screen.
        updateBackViewStatus(canShowBack(), false);
    }


    /**
     * @Description: 数据源名字。
     */
    public void setSourceTitle(String sourceStr){
        // Nothing changes without a flow or with an empty name, so the previous source text stays.
        if (player.getFlow() == null || TextUtils.isEmpty(sourceStr)) {
            return;
        }
        String str = "来源:"+sourceStr;
        sourceTitleText.setData(str);
    }

    public void setTitle(String title){
        if (player.getFlow() == null){
            return;
        }
        player.getFlow();
        titleText.setData(title);
    }

    public void setDownloadVisible(boolean isVisible) {
        if (isVisible) {
            downloadButton.setVisibility(View.VISIBLE);
        } else {
            downloadButton.setVisibility(View.GONE);
        }
    }

    public float getPlaybackSpeed() {
        return playbackSpeed;
    }

    public void setPlaybackSpeed(float playbackSpeed) {
        // The speed is stored first and then applied to the first core found, in this order:
        // Aliyun, then ExoPlayer, then VideoView. With no play fragment it is only stored.
        Logger.info("SpeedControl","倍速:"+playbackSpeed);
        this.playbackSpeed = playbackSpeed;
        // 阿里云播放器
        if (player.playFragment != null && player.playFragment.isAliyunCore()) {
            AliyunRenderView aliVideo = player.playFragment.getAlivcPlayCore();
            if (null != aliVideo) {
                aliVideo.setSpeed(playbackSpeed);
            }
        } else // ExoPlayer播放器
            if (player.playFragment != null && player.playFragment.isExoCore()) {
                ExoPlayerManeger exoVideo = player.playFragment.getExoPlayCore();
                if (null != exoVideo) {
                    exoVideo.setSpeed(playbackSpeed);
                }
            }else if (player.playFragment != null && player.playFragment.getVideoView() !=null){
                VideoView videoView = player.playFragment.getVideoView();
                if (videoView !=null){
                    videoView.setSpeed(playbackSpeed);
                }
            }
    }

    public void updateSpeedText() {
        float currentSpeed = this.getPlaybackSpeed();
        // The speed is printed as a float, so 1.5 shows "倍速1.5X" and 1.0 shows "倍速1.0X".
        speedText.setText("倍速" + currentSpeed + "X");
    }
    /**
     * The buffer, size, ready, error, completion, prepare, pause and progress callbacks do nothing
     * in the top bar.
     */
    @Override
    public void onBufferEnd() {

        }
    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {

    }
    @Override
    public void onPlayWhenReady(boolean playWhenReady, boolean showControllerWhenReady) {

    }

    @Override
    public void onPlayError() {

    }
    @Override
    public void onBufferStart() {

    }
    @Override
    public void onPlayComplete() {

    }

    @Override
    public void onPrepared(boolean vaild) {

    }
    @Override
    public void pause() {

    }
    @Override
    public void onProgressUpdate(int currentPlayedTime, int totalPlayTime, boolean isOpenOrPure) {

    }

}
