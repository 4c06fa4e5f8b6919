package quavovex.connector;

import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.yunos.tvhelper.support.api.MtopPublic;

import cast.sdk.core.CastReporter;
import cast.sdk.core.CastUtils;

import mtop.DeviceInfoResp;

public final class DeviceInfoListener implements MtopPublic.IMtopListener {
    @Override
    public final void onMtopFailed(MtopPublic.MtopBaseReq request, MtopPublic.MtopErr error) {
        int errcode = 0;
        String errmsg = "";
        if(error != null) {
            LogEx.i("CloudCastMtopManagerV2",error.toString());
            errcode = error.getErrCode();
            errmsg +=error.getErrCode()+","+error.getErrMsg();
        }
        CastReporter.getInstance().reportMtopResult(true, 4, -422000, errcode, errmsg);
    }

    @Override
    public final void onMtopSucc(MtopPublic.MtopBaseReq request, MtopPublic.IMtopDo mtopDo, MtopPublic.MtopDataSource source) {
        DeviceInfoResp response = (DeviceInfoResp)mtopDo;
        LogEx.i("CloudCastMtopManagerV2",response.toString());
        CastUtils.onMtopSuccess();
        CastReporter.getInstance().reportMtopResult(true, 4, -423999, -1, null);
    }
}
