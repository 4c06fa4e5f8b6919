/*
 * Reports playback failures to Umeng analytics. getFlowErrorCode prefixes a player error code
 * according to the play flow's stage. reportPlayError, also reached through report, sends one
 * error event and one finish event for the flow; a null flow sends nothing.
 */
package app.closure.stats;

import com.quavolin.android.closureLib.ClosurePlayFlow;
import com.quavolin.core.bean.VideoBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import app.helper.StringUtils;

public class PlayErrorReporter {

    public static String getFlowErrorCode(String playerErrorCode, ClosurePlayFlow flow) {
        String code = "";
        if (flow == null || StringUtils.isEmpty(playerErrorCode))
            return code;

        // For example, player code "12" at the ContentView stage becomes "50012". A stage not
        // listed here, a null flow or an empty code yields an empty string.
        if (flow.stage == ClosurePlayFlow.FlowStage.RequestVideoUrl || flow.stage == ClosurePlayFlow.FlowStage.ADPlaying) {
            code = "300" + playerErrorCode; // 300前缀: 请求播放地址或广告播放阶段的错误
        } else if (flow.stage == ClosurePlayFlow.FlowStage.ADFinished) {
            code = "400" + playerErrorCode; // 400前缀: 广告播放结束阶段的错误
        } else if (flow.stage == ClosurePlayFlow.FlowStage.ContentView) {
            code = "500" + playerErrorCode; // 500前缀: 正片播放阶段的错误
        }

        return code;
    }

    public static void report(String errorCode, ClosurePlayFlow flow) {
        reportPlayError(errorCode, flow);
    }

    public static void reportPlayError(String errorCode, ClosurePlayFlow flow) {
        if (flow == null) {
            return;
        }
        // The source defaults to the flow's default source and is replaced by the current video
        // bean's source when one is set.
        String source = "" + flow.defaultSource;
        VideoBean curVideo = flow.videoBean;
        if (curVideo != null) {
            source = curVideo.source;
        }
        Map<String, String> params = new HashMap<>();
        params.put("vid", flow.vid);
        params.put("pid", flow.pid);
        params.put("uuid", flow.playInfo != null ? flow.playInfo.uuid : "-");
        params.put("source", source);
        params.put("title", flow.title);
        params.put("error_type", "" + errorCode);
        MobclickAgent.onEvent(flow.context, "play_flow_error_global", params);

        Map<String, String> params2 = new HashMap<>();
        params2.put("vid", flow.vid);
        params2.put("pid", flow.pid);
        params2.put("uuid", flow.playInfo != null ? flow.playInfo.uuid : "-");
        params2.put("title", flow.title);
        params2.put("source", source);
        // Played duration is divided by 1000 with integer truncation, so 65432 becomes "65".
        // Without play info, both events report uuid "-" and this one reports "0".
        params2.put("played_duration", flow.playInfo != null ? new Long(flow.playInfo.playedDuration / 1000).toString() : "0");
        params2.put("finish_type", "fail_play");
        MobclickAgent.onEvent(flow.context, "play_flow_finish", params2);
    }
}
