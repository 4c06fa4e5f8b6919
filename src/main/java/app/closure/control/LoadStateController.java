/*
 * Bridges the player and its ClosureLoadLayout overlay. The constructor creates the layout and
 * adds it to the player view, and the PlayerActions methods show the loading, request-error and
 * jump-error views on it. After each such change, updateErrorFlag copies whether the error view is
 * showing into the LoadError flag of the player's error-top controller. Once bindLoadCallback
 * registers this object, the layout's buttons come back through onRefresh, onReload and
 * onBackClick, and refresh restarts the current play flow. release clears pending handler work and
 * hides every view.
 */
package app.closure.control;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.quavolin.android.client.component.activity.BaseNewWebActivity;
import com.quavolin.android.client.component.config.WebViewActivityConfig;
import com.quavolin.android.client.component.view.PlayLoadLayout;
import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.quavolin.android.closureLib.controller.ClosureErrorTopController;
import com.quavolin.android.closureLib.player.ClosurePlayer;
import com.quavolin.android.closureLib.view.ClosureLoadLayout;
import com.quavolin.core.bean.VideoBean;
import com.quavolin.core.messagebus.message.BBMessage;

import java.util.HashMap;

import app.closure.stats.PlayErrorReporter;
import app.helper.DeviceUtils;
import app.messagebus.bus.MessageBus;
import app.player.control.PlayerActions;

public class LoadStateController implements PlayLoadLayout.LoadCallback, PlayerActions {
    public ClosureLoadLayout loadLayout;
    public ClosurePlayer player;
    /**
     * Bound to the looper of the thread that constructs the controller.
     */
    public Handler handler = new Handler();

    public LoadStateController(ClosurePlayer player) {
        this.player = player;
        // The layout is created on the player's activity and added to the player's view here, so
        // it exists from construction onward.
        loadLayout = new ClosureLoadLayout(player.activity);
        loadLayout.setPlayer(player);
        this.player.playerView.addLoadLayout(loadLayout);
    }

    @Override
    public void showLoading() {
        showLoading(true, null, false);
    }

    @Override
    public boolean isLoading() {
        // Returns false when no layout is attached.
        return null != loadLayout ? loadLayout.isLoading() : false;
    }

    @Override
    public boolean isPlayFinished() {
        // Reports whether the layout's error view is currently showing, or false without a layout;
        // updateErrorFlag uses this to set or clear LoadError.
        return null != loadLayout ? loadLayout.isErrorShowing() : false;
    }

    @Override
    public void onPrepared() {
        // Opens the current video's jumpLink through WebViewActivityConfig; nothing happens when
        // there is no play flow or the flow has no video.
        if (player.getFlow() == null) {
            return;
        }
        VideoBean bean = player.getFlow().videoBean;
        if (bean == null) {
            return;
        }
        new WebViewActivityConfig(player.activity).launch(bean.jumpLink, true, false, 16);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onReload() {
        // Only posts message 102 with the activity on the shared MessageBus; whichever subscriber
        // receives it performs the reload.
        MessageBus.getInstance().sendMessage(new BBMessage(102, player.activity));
    }

    @Override
    public void onBackClick() {
        // Back is handled only for a non-inline player hosted by ClosurePlayActivity; otherwise
        // the click is ignored.
        if (null != player && !player.isInline()) {
            if (player.activity instanceof ClosurePlayActivity) {
                ((ClosurePlayActivity) player.activity).handleBack(true, true);
            }
        }
    }

    @Override
    public void finish() {
        if (null != loadLayout) {
            loadLayout.hideAll();
        }
        // The flag is recomputed after hiding, so LoadError follows what the layout now shows.
        updateErrorFlag();
    }

    @Override
    public void onPayClick() {
    }

    @Override
    public void showTip(String code, String desc, boolean isPay) {
        if (loadLayout != null) {
            loadLayout.getJumpErrorView().showJump(code, desc, isPay);
        }
        updateErrorFlag();
    }

    @Override
    public void onCloseClick() {

    }

    @Override
    public void showError(String type, String code, String typeInfo) {
        if (loadLayout != null) {
            // Three cases: an empty type shows the default error, a type without a code uses the
            // two-argument form, and a type with a code passes all three values.
            if (TextUtils.isEmpty(type)) {
                loadLayout.getRequestErrorView().showDefault();
            } else {
                if (TextUtils.isEmpty(code)) {
                    loadLayout.getRequestErrorView().showError(type, typeInfo);
                } else {
                    loadLayout.getRequestErrorView().showError(type, code, typeInfo);
                }
            }
        }
        updateErrorFlag();

    }

    @Override
    public void showJump(int orientation) {
        if (loadLayout != null) {
            // -1 selects the default jump view; any other value is passed on as a code.
            if (orientation == -1) {
                loadLayout.getJumpErrorView().showDefault();
            } else {
                loadLayout.getJumpErrorView().showCode(orientation);
            }
        }
        updateErrorFlag();
    }

    @Override
    public void openJumpLink() {
        if (player.getFlow() == null) {
            return;
        }
        VideoBean bean = player.getFlow().videoBean;
        if (bean == null) {
            return;
        }
        // The jump link is formatted by DeviceUtils before it is handed to the web activity as the
        // url extra.
        String jumpUrl = DeviceUtils.formatUrl(bean.jumpLink);

        Intent intent = new Intent();
        intent.putExtra("url", jumpUrl);

        intent.putExtra("loadType", bean.title);
        intent.putExtra("jumpType", 1);
        // The header map is copied into a HashMap so it can go in as a Serializable extra; with no
        // headers the extra is left out.
        if (bean.jumpLinkHeader != null)
            intent.putExtra("playHeader",
                    new HashMap<String, String>(bean.jumpLinkHeader));
        intent.setClass(player.activity, BaseNewWebActivity.class);
        player.activity.startActivity(intent);
    }

    @Override
    public void refresh() {
        // Does nothing until a play flow exists.
        if (null != player.getFlow()) {
            player.getFlow().restartPlay();
        }
    }

    @Override
    public void reportError(String errorType, String errorCode, String errorCodeInfo) {
        // Playback stops before the error view appears, and then the error code is reported
        // together with the current flow.
        if (player != null && player.playFragment != null) {
            player.playFragment.stopPlayback();
        }
        showError(errorType, errorCode, errorCodeInfo);
        PlayErrorReporter.reportPlayError(errorCode, player.getFlow());
    }

    public final void updateErrorFlag() {
        // Keeps the error-top controller's LoadError flag equal to isPlayFinished; skipped when
        // the player has no error-top controller.
        ClosureErrorTopController controller = player.errorTopController;
        if (controller == null) {
            return;
        }
        if (isPlayFinished()) {
            controller.addFlag(ClosureErrorTopController.AlbumErrorFlag.LoadError);
        } else {
            controller.removeFlag(ClosureErrorTopController.AlbumErrorFlag.LoadError);
        }
    }

    /**
     * show player loading view
     */
    public void showLoading(boolean show, String name, boolean isVertical) {
        if (null != loadLayout) {
            loadLayout.getLoadingView().show(show, name, isVertical);
        }
        updateErrorFlag();
    }

    public void startLoading() {
        showLoading();
    }

    public void release() {
        // Passing null removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        loadLayout.hideAll();
    }

    public void setLayoutHidden(boolean hide) {
        loadLayout.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void bindLoadCallback() {
        // Clears the loading title and registers this object, so the layout's refresh, reload,
        // back and other button callbacks land in the methods above.
        loadLayout.getLoadingView().setTitle(null);
        loadLayout.setCallBack(this);
    }

    public void reset() {
    }
}
